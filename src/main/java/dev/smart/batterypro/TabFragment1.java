/*
 * Shows a battery dashboard. An inner receiver, registered on the activity from onCreateView until
 * onDestroyView, updates the charge arc, temperature, voltage and status image. Two tappable rows
 * act as toggles. One flips the CHARGER preference, which Changer reads, and stops any playing
 * alarm when turned off. The other starts or stops the FullChanging service, and the row's colour
 * shows whether that service is running. The ad view is paused, resumed and destroyed in step with
 * the fragment.
 */
package dev.smart.batterypro;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class TabFragment1 extends Fragment implements View.OnClickListener {
    ArcProgress arcProgress;
    SharedPreferences sharedPreferences;
    private NotificationManager notificationManager;
    private TextView textTemperature;
    LinearLayout theft_alarm;
    LinearLayout full;
    private TextView tv_theft,tv_full;
    private TextView textVol;
    private ImageView imageStatus;
    private String statusString;
    private String chargingMethod;
    private AdView mAdView;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_fragment_1, container, false);
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        sharedPreferences=getActivity().getSharedPreferences(Models.SHAREPREFERENCE,Context.MODE_PRIVATE);
        notificationManager= (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        editor=sharedPreferences.edit();
        textTemperature = (TextView) rootView.findViewById(R.id.template);
        textVol = (TextView) rootView.findViewById(R.id.textVol);
        imageStatus = (ImageView) rootView.findViewById(R.id.status);
        arcProgress = (ArcProgress) rootView.findViewById(R.id.arcprogess);

         /*  theft alarm */
        theft_alarm=(LinearLayout)rootView.findViewById(R.id.theft_alarm);
        theft_alarm.setOnClickListener(this);

        /*FULL BATERY alarm*/
        full=(LinearLayout)rootView.findViewById(R.id.full);
        full.setOnClickListener(this);
        tv_full=(TextView)rootView.findViewById(R.id.tv_full);
        tv_theft=(TextView)rootView.findViewById(R.id.tv_theft);
        // The colour comes from whether the service is actually running, not from a stored
        // setting, so it stays correct after the service is restarted or stopped elsewhere.
        if(isMyServiceRunning(FullChanging.class)==true){
            tv_full.setTextColor(getResources().getColor(R.color.colorAccent));
        }else {
            tv_full.setTextColor(getResources().getColor(R.color.textcolor));
        }
        // The default of true matches the one Changer uses, so an unset preference shows as armed.
        if(sharedPreferences.getBoolean(Models.CHARGER,true)==true){
            tv_theft.setTextColor(getResources().getColor(R.color.colorAccent));
        }else {
            tv_theft.setTextColor(getResources().getColor(R.color.textcolor));
        }

        batteryBroadcastReceiver1 = new BatteryBroadcastReceiver1();

        // Registered on the activity, so onDestroyView must unregister on that same activity.
        // Battery-changed is sticky, so the view fills in at once.
        getActivity().registerReceiver(batteryBroadcastReceiver1, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        return rootView;
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.theft_alarm:
               if(sharedPreferences.getBoolean(Models.CHARGER,true)==true){
                   editor.putBoolean(Models.CHARGER,false);
                   editor.commit();
                   tv_theft.setTextColor(getResources().getColor(R.color.textcolor));
                   // Changer's alarm notification is ongoing and cannot be swiped away, so
                   // cancelling it here is how it goes away.
                   notificationManager.cancel(Models.NOTIFICATION_CHARGER);
                   // The player is stopped only while it is playing; releasing it and setting it
                   // to null lets Changer or FullChanging create a new one next time. A player
                   // that exists but has finished is left as it is.
                   if(Main.player!=null&&Main.player.isPlaying()){
                       Main.player.stop();
                       Main.player.release();
                       Main.player=null;
                   }
                   // Main.v is assigned only when a vibrating alarm started, so the flag guards
                   // this cancel.
                   if(Models.CHECK_VIBRATE!=0) {
                       Main.v.cancel();
                       Models.CHECK_VIBRATE=0;
                   }
                   editor.putBoolean(Models.CHECK_SERVICE, true);
                   editor.commit();
                   Log.i("thanhnv","CHARGER false");
               }else {
                   editor.putBoolean(Models.CHARGER,true);
                   editor.commit();
                   tv_theft.setTextColor(getResources().getColor(R.color.colorAccent));
                   editor.putBoolean(Models.CHECK_SERVICE, false);
                   editor.commit();
                   Log.i("thanhnv","CHARGER true");
               }

               break;
           case R.id.full:
               Intent service=new Intent(getActivity(),FullChanging.class);
               // This uses the same running check as the row colour. Stopping the service runs its
               // onDestroy, which unregisters its receiver, and the foreground notification goes
               // with it.
               if(isMyServiceRunning(FullChanging.class)){
                   getActivity().stopService(service);
                   tv_full.setTextColor(getResources().getColor(R.color.textcolor));

                   if(Main.player!=null&&Main.player.isPlaying()){
                       Main.player.stop();
                       Main.player.release();
                       Main.player=null;
                   }
                   if(Models.CHECK_VIBRATE!=0) {
                       Main.v.cancel();
                       Models.CHECK_VIBRATE=0;
                   }
                   Log.i("thanhnv","stopService");
               }else{
                   // Starting the service registers its battery receiver, and the sticky battery
                   // broadcast makes it check the target percent right away.
                   getActivity().startService(service);
                   Log.i("thanhnv","startService");
                   tv_full.setTextColor(getResources().getColor(R.color.colorAccent));
               }
               break;
           default:
               break;
       }

    }
    /**
     * Assigned in onCreateView and read in onDestroyView to unregister the same instance.
     */
    private BatteryBroadcastReceiver1 batteryBroadcastReceiver1;

    public class BatteryBroadcastReceiver1 extends BroadcastReceiver {
        private int mCurrentPower;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int vol = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                // For example, level 60 with scale 100 gives 60; integer division truncates any
                // fraction.
                mCurrentPower = level * 100 / scale;


                arcProgress.setProgress(mCurrentPower);
                DecimalFormat df=new DecimalFormat("0.0");
                // The battery reports temperature in tenths of a degree Celsius and voltage in
                // millivolts. For example, 312 becomes 31.2 °C, and 4123 becomes 4.123, which the
                // "0.0" format shows as "4.1".
                double doubleTemp=temp*0.1;
                double doubleVol=vol*0.001;
                textTemperature.setText(df.format(doubleTemp)+"\u2103");
                textVol.setText(df.format(doubleVol)+"V");
                setStatus(status);
                setHealth(health);
                // The result is kept only in the chargingMethod field.
                charginMethod(plugged);

            }

        }
    }
    /**
     * Walks the services reported by ActivityManager and compares their fully qualified class
     * names with the one given. It returns true at the first match and false if none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Other values leave the image unchanged.
     */
    public void setStatus(int batteryStatus) {
        statusString="";
        switch (batteryStatus) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                imageStatus.setImageResource(R.drawable.emtry);
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                imageStatus.setImageResource(R.drawable.charging1);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                imageStatus.setImageResource(R.drawable.dis_charging1);
                break;
            // Not charging uses the same image as discharging.
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                imageStatus.setImageResource(R.drawable.dis_charging1);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                imageStatus.setImageResource(R.drawable.full_charging);
                break;
        }

    }
    public void setHealth(int health) {

        switch (health) {
            default:
                return;
        }
    }
    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, matching the
        // fragment's lifecycle.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    @Override
    public void onDestroyView() {
        // The receiver is unregistered on the same activity it was registered on in onCreateView.
        getActivity().unregisterReceiver(batteryBroadcastReceiver1);
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }
    /**
     * Other values leave chargingMethod unchanged.
     */
    public void charginMethod(int plugged) {

        // AC and USB map to their names; any other value, including 0 for unplugged, keeps the
        // previous value.
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                chargingMethod = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                chargingMethod = "USB";
                break;
            default:

        }

    }
}
