/*
 * Exercises the settings tab. A battery broadcast fills in the details, and the seek bar sets the
 * full-alarm target. The vibrate, repeat and full-alarm switches change their stored settings. The
 * Bluetooth, Wi-Fi and brightness switches act on the device through Robolectric's shadows.
 */
package dev.smart.batterypro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

public class TabFragment2Test extends AppTest {
    private Main main;
    private View settings;

    /**
     * Builds a new Main on each call, so a second call shows the switches as read back from the
     * stored settings.
     */
    private void startSettings() {
        main = startMain();
        settings = tab(main, TabFragment2.class).getView();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((Switch) settings.findViewById(id)).isChecked();
    }

    @Test
    public void batteryBroadcastFillsTheDetails() {
        startSettings();
        // Plugged into AC, in good health and charging; each of these shows as a word.
        broadcast(battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD,
                BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("31.2\u2103", text(R.id.tv_temperature));
        assertEquals("Li-ion", text(R.id.tv_technology));
        assertEquals("4.1V", text(R.id.tv_vol));
        assertEquals("AC", text(R.id.tv_charging_method));
        assertEquals("Good", text(R.id.tv_health));
        assertEquals("Charging", text(R.id.tv_status));

        // Status 0 matches no known status and leaves the field empty; a plug value of 0 reads as
        // None.
        broadcast(battery(45, 0, BatteryManager.BATTERY_HEALTH_OVERHEAT, 0));
        assertEquals("None", text(R.id.tv_charging_method));
        assertEquals("Overheat", text(R.id.tv_health));
        assertEquals("", text(R.id.tv_status));
    }

    @Test
    public void seekBarSetsTheTargetLevel() {
        startSettings();
        // With no target stored, the seek bar starts at 100 percent.
        assertEquals("100%", text(R.id.tv_power));
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(75);
        // Moving the bar saves the target and updates the label at once.
        assertEquals(75, prefs().getInt(Models.VALUESPOWER, 0));
        assertEquals("75%", text(R.id.tv_power));
    }

    @Test
    public void vibrateAndRepeatSwitchesFlipTheirSettings() {
        startSettings();
        // Vibrate counts as on when no setting is stored.
        assertTrue(checked(R.id.sw_vibrate));
        settings.findViewById(R.id.sw_vibrate).performClick();
        settings.findViewById(R.id.sw_repeat).performClick();
        assertFalse(prefs().getBoolean(Models.VIBRATE, true));
        assertFalse(prefs().getBoolean(Models.REPEAT, true));
        // A second click turns repeat back on, so each click toggles the stored value.
        settings.findViewById(R.id.sw_repeat).performClick();
        assertTrue(prefs().getBoolean(Models.REPEAT, false));
    }

    @Test
    public void fullAlarmSwitchArmsTheAlarmAndShowsItArmed() {
        startSettings();
        // Unchecked by default; clicking stores PIN_YEU false, which is the armed state.
        assertFalse(checked(R.id.sw_pinyeu));
        settings.findViewById(R.id.sw_pinyeu).performClick();
        assertFalse(prefs().getBoolean(Models.PIN_YEU, true));

        // A new tab reads the stored setting back and shows the switch checked.
        startSettings();
        assertTrue(checked(R.id.sw_pinyeu));
        // With the service running and the alarm armed, a full battery at the default target of
        // 100 sounds the alarm.
        Robolectric.buildService(FullChanging.class).create();
        broadcast(battery(50, BatteryManager.BATTERY_STATUS_FULL, 0, 0));
        assertTrue(Main.player.isPlaying());
    }

    @Test
    public void bluetoothSwitchTurnsTheAdapterOnAndOffOrSaysThereIsNone() {
        // The adapter starts disabled, so the first click must turn it on and show a toast.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        startSettings();
        settings.findViewById(R.id.switch_bluetooth).performClick();
        assertTrue(adapter.isEnabled());
        assertEquals("Bluetooth on", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.switch_bluetooth).performClick();
        assertFalse(adapter.isEnabled());
        // Turning it off also leaves the switch unchecked.
        assertFalse(checked(R.id.switch_bluetooth));

        // With no Bluetooth on the device, the switch only reports that in a toast.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        startSettings();
        settings.findViewById(R.id.switch_bluetooth).performClick();
        assertEquals("This device has no Bluetooth", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiSwitchTurnsWifiOnAndOff() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is off before the tab is built, so the switch starts unchecked.
        wifi.setWifiEnabled(false);
        startSettings();
        assertFalse(checked(R.id.sw_wifi));
        settings.findViewById(R.id.sw_wifi).performClick();
        assertEquals(WifiManager.WIFI_STATE_ENABLED, wifi.getWifiState());
        assertEquals("Wi-Fi on", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.sw_wifi).performClick();
        assertEquals(WifiManager.WIFI_STATE_DISABLED, wifi.getWifiState());
    }

    @Test
    public void brightnessSwitchDimsAndLetsGoWhenTurnedOff() {
        // Starts in automatic mode, so the switch must also turn that mode off.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        startSettings();
        settings.findViewById(R.id.sw_brightness).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // 26 of 255 in the system setting and 0.1 for the window are each about a tenth of full
        // brightness.
        assertEquals(26, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(0.1f, main.getWindow().getAttributes().screenBrightness, 0.0001f);

        settings.findViewById(R.id.sw_brightness).performClick();
        // A negative window brightness hands control back to the system setting.
        assertTrue(main.getWindow().getAttributes().screenBrightness < 0);
    }
}
