/*
 * Shows the battery's live state and a panel of switches for vibration, a setting stored under
 * PIN_YEU, repeat, Bluetooth, Wi-Fi and screen brightness, plus a seek bar whose value is kept in
 * shared preferences. onCreateView wires everything: it loads a banner and an interstitial ad,
 * reads saved preferences and radio states into the views, attaches listeners that write back to
 * preferences or the system, and registers an inner receiver for battery broadcasts. The receiver
 * parses each broadcast and hands its numbers to setHealth, charginMethod and setStatus, which
 * fill text views. The lifecycle methods pause, resume and destroy the banner, and unregister the
 * receiver when the view goes.
 */
package dev.smart.batterypro;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

public class TabFragment2 extends Fragment {
    private WifiManager wifiManager = null;
    /**
     * getDefaultAdapter returns null on a device without Bluetooth, so every use of this field
     * below checks for null first.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    SeekBar seekBar;
    Switch sw_vibrate, sw_pinyeu, sw_repeat, switch_bluetooth, sw_wifi, sw_brightness;
    TextView tv_power, tv_temperature, tv_health, tv_technology, tv_vol, tv_charging_method, tv_status;
    InterstitialAd mInterstitialAd;
    private String chargingMethod = "";
    private AdView mAdView;
    private BatteryBroadcastReceiver2 batteryBroadcastReceiver2;
    private String statusString;
    /**
     * Set by onStart to a brightness band: 1 when auto brightness is on, otherwise 2, 3 or 4 as
     * the scaled level rises.
     */
    private  int num = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_2, container, false);
        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the interstitial as soon as it finishes loading, so it appears once
        // the tab is created without waiting for any user action.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
        // The same preference file and Models keys back every switch and the seek bar, so values
        // written here persist across views and launches.
        sharedPreferences = getActivity().getSharedPreferences(Models.SHAREPREFERENCE, Context.MODE_PRIVATE);
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        editor = sharedPreferences.edit();
        tv_power = (TextView) view.findViewById(R.id.tv_power);
        tv_power.setText(sharedPreferences.getInt(Models.VALUESPOWER, 100) + "%");
        tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);
        tv_health = (TextView) view.findViewById(R.id.tv_health);
        tv_technology = (TextView) view.findViewById(R.id.tv_technology);
        tv_vol = (TextView) view.findViewById(R.id.tv_vol);
        tv_charging_method = (TextView) view.findViewById(R.id.tv_charging_method);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        sw_vibrate = (Switch) view.findViewById(R.id.sw_vibrate);
        // The switch shows the stored flag directly and defaults to checked when no value has been
        // saved yet.
        sw_vibrate.setChecked(sharedPreferences.getBoolean(Models.VIBRATE, true));
        sw_pinyeu = (Switch) view.findViewById(R.id.sw_pinyeu);
        // This switch is shown inverted: it is checked when PIN_YEU is false, and a missing key
        // (default true) leaves it unchecked.
        sw_pinyeu.setChecked(!sharedPreferences.getBoolean(Models.PIN_YEU, true));
        sw_repeat = (Switch) view.findViewById(R.id.sw_repeat);
        sw_repeat.setChecked(sharedPreferences.getBoolean(Models.REPEAT, true));
        switch_bluetooth = (Switch) view.findViewById(R.id.switch_bluetooth);
        // With no adapter the switch keeps whatever state the layout gives it.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                switch_bluetooth.setChecked(true);
            } else if (!bluetoothAdapter.isEnabled()) {
                switch_bluetooth.setChecked(false);
            }
        }
        sw_wifi = (Switch) view.findViewById(R.id.sw_wifi);
        // Only WIFI_STATE_DISABLED unchecks the switch; enabling, enabled, disabling and unknown
        // all show it as checked.
        int status = wifiManager.getWifiState();
        if (status == WifiManager.WIFI_STATE_DISABLED) {
            sw_wifi.setChecked(false);
        } else {
            sw_wifi.setChecked(true);
        }
        sw_brightness = (Switch) view.findViewById(R.id.sw_brightness);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        // The progress is set before the listener is attached, so restoring the saved value does
        // not trigger a redundant write back to preferences.
        seekBar.setProgress(sharedPreferences.getInt(Models.VALUESPOWER, 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_power.setText(i + "%");
                // commit writes synchronously on every progress step while dragging, so the saved
                // value always matches the last shown percentage.
                editor.putInt(Models.VALUESPOWER, i);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        batteryBroadcastReceiver2 = new BatteryBroadcastReceiver2();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // state at once and the views fill without waiting for a change. The receiver is removed
        // in onDestroyView.
        getActivity().registerReceiver(batteryBroadcastReceiver2, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        sw_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The new state comes from flipping the stored flag, not from b, so the preference
                // tracks the switch only while both start out in step.
                if (sharedPreferences.getBoolean(Models.VIBRATE, true) == true) {
                    editor.putBoolean(Models.VIBRATE, false);
                    editor.commit();
                } else {
                    editor.putBoolean(Models.VIBRATE, true);
                    editor.commit();
                }
            }
        });
        sw_pinyeu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the inverse of the switch state, matching the inverted display set up
                // when the view was created.
                if (b == true) {
                    editor.putBoolean(Models.PIN_YEU, false);
                    editor.commit();
                } else {
                    editor.putBoolean(Models.PIN_YEU, true);
                    editor.commit();
                }
            }
        });
        sw_repeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Like the vibrate switch, this flips the stored REPEAT flag on each change
                // instead of reading b.
                if (sharedPreferences.getBoolean(Models.REPEAT, true) == true) {
                    editor.putBoolean(Models.REPEAT, false);
                    editor.commit();
                } else {
                    editor.putBoolean(Models.REPEAT, true);
                    editor.commit();
                }
            }
        });
        switch_bluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The branch depends on the adapter's current state rather than on b, and after
                // enabling or disabling it sets the switch to match and shows a toast.
                if (bluetoothAdapter == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.No_bluetooth), Toast.LENGTH_SHORT).show();
                } else if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.disable();
                    switch_bluetooth.setChecked(false);
                    Toast.makeText(getActivity(), getResources().getString(R.string.Stop_Bluetooth), Toast.LENGTH_SHORT).show();
                } else if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                    switch_bluetooth.setChecked(true);
                    Toast.makeText(getActivity(), getResources().getString(R.string.Start_Bluetooth), Toast.LENGTH_SHORT).show();
                }
            }
        });

        sw_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Only the settled DISABLED and ENABLED states act; during ENABLING, DISABLING or
                // UNKNOWN nothing is changed, no toast appears, and the switch keeps its new
                // position.
                int status = wifiManager.getWifiState();
                if (status == WifiManager.WIFI_STATE_DISABLED) {
                    wifiManager.setWifiEnabled(true);
                    Toast.makeText(getActivity(), getResources().getString(R.string.Start_Wifi), Toast.LENGTH_SHORT).show();
                } else if (status == WifiManager.WIFI_STATE_ENABLED) {
                    wifiManager.setWifiEnabled(false);
                    Toast.makeText(getActivity(), getResources().getString(R.string.Close_Wifi), Toast.LENGTH_SHORT).show();
                }
            }
        });
        sw_brightness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on stops auto brightness, then calls setBrightness with 10
                // and saveBrightness with 26; turning it off passes -1 to setBrightness and leaves
                // the auto mode as it is.
                if (b) {
                    BrightnessTools.stopAutoBrightness(getActivity());
                    BrightnessTools.setBrightness(getActivity(), 10);
                    BrightnessTools.saveBrightness(getActivity().getContentResolver(), 26);
                } else {
                    BrightnessTools.setBrightness(getActivity(), -1);
                }
            }
        });
        return view;
    }

    private void showInterstitial() {
        // The isLoaded guard keeps show from running when the ad has not finished loading.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public class BatteryBroadcastReceiver2 extends BroadcastReceiver {
        /**
         * Battery charge as a percentage of the broadcast's scale, recomputed on each broadcast.
         */
        private int mCurrentPower;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits this action, and the check keeps the parsing from running on
            // any other intent delivered here.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int vol = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                String tech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                // Integer percentage: a level of 45 on a scale of 50 gives 45 * 100 / 50 = 90. The
                // scale extra defaults to 100 so a missing value still yields a plain percentage.
                mCurrentPower = level * 100 / scale;
                DecimalFormat df = new DecimalFormat("0.0");
                // The temperature extra is in tenths of a degree Celsius, so 325 becomes 32.5 and
                // is shown with one decimal place and a Celsius sign.
                tv_temperature.setText(df.format(temp * 0.1) + "\u2103");
                tv_technology.setText(tech);
                // Voltage arrives in millivolts; 4012 times 0.001 is 4.012, which the one-decimal
                // format renders as 4.0V.
                tv_vol.setText(df.format(vol * 0.001) + "V");
                setHealth(health);
                charginMethod(plugged);
                setStatus(status);
            }
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call so ad work stops while the fragment is
        // not in the foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The banner resumes only after the superclass has resumed the fragment, the reverse of
        // the order in onPause.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroyView(){
        // This pairs with the registration in onCreateView; a fresh receiver is registered each
        // time the view is recreated, so each one is removed here.
        getActivity().unregisterReceiver(batteryBroadcastReceiver2);
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    public void setStatus(int status) {
        // statusString is reset each call, so any status code not listed below clears the text
        // view.
        statusString = "";
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = getResources().getString(R.string.charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusString = getResources().getString(R.string.discharging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = getResources().getString(R.string.full);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = getResources().getString(R.string.not_charging);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                statusString = getResources().getString(R.string.unknown);
                break;
        }
        tv_status.setText(statusString);
    }

    public void charginMethod(int plugged) {
        // Only AC and USB are mapped; any other plugged value, including 0 when the device is
        // unplugged, leaves the string empty and the view shows None.
        chargingMethod = "";
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                chargingMethod = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                chargingMethod = "USB";
                break;
        }
        if (chargingMethod.equalsIgnoreCase("")) {
            tv_charging_method.setText("None");
        } else {
            tv_charging_method.setText(chargingMethod);
        }
    }

    public void setHealth(int health) {
        // A health code outside the listed cases leaves the string empty, so the view is cleared.
        String healthString = "";
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = getResources().getString(R.string.Dead);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = getResources().getString(R.string.Good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = getResources().getString(R.string.Overheat);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = getResources().getString(R.string.Voltage);
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthString = getResources().getString(R.string.unknown);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = getResources().getString(R.string.Unspecified_failure);
                break;
        }
        tv_health.setText(healthString);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The raw brightness is scaled with 255 as full scale and truncated to a percentage: 128
        // gives 128 * 100 / 255 = 50.19, which becomes 50.
        int bright = BrightnessTools.getScreenBrightness(getActivity());
        double bright1 = ((double) bright * 100) / 255;
        bright = (int) bright1;
        // Auto brightness takes priority; only in manual mode do the percentage bands apply, so
        // with the 50 above num becomes 3, while 49 gives 2 and 100 gives 4.
        if (BrightnessTools.isAutoBrightness(getActivity().getContentResolver()) == true) {
            num = 1;
        } else {
            if (bright < 50) {
                num = 2;
            } else if (bright >= 50 && bright < 100) {
                num = 3;
            } else {
                num = 4;
            }
        }
        // The raw value is fetched and logged again rather than the scaled percentage computed
        // above.
        Log.e("bright", String.valueOf(BrightnessTools.getScreenBrightness(getActivity())));
    }
}
