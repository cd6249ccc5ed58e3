/*
 * Drives the dashboard tab through battery broadcasts and its two alarm buttons. The gauge,
 * temperature, voltage and charging image follow each broadcast. The charger-alarm button flips
 * the CHARGER setting and its label colour and silences a sounding alarm. The full-alarm button
 * starts or stops FullChanging.
 */
package dev.smart.batterypro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Collections;

public class TabFragment1Test extends AppTest {
    /**
     * Root view of the dashboard, kept for the lookups made by colour.
     */
    private View dashboard;

    private View startDashboard() {
        dashboard = tab(startMain(), TabFragment1.class).getView();
        return dashboard;
    }

    private int colour(int id) {
        return ((TextView) dashboard.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void batteryBroadcastFillsTheDashboard() {
        startDashboard();
        broadcast(battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD, 1));
        // Level 45 of scale 50 puts the gauge at 90.
        assertEquals(90, ((ArcProgress) dashboard.findViewById(R.id.arcprogess)).progress);
        assertEquals("31.2\u2103", ((TextView) dashboard.findViewById(R.id.template)).getText().toString());
        assertEquals("4.1V", ((TextView) dashboard.findViewById(R.id.textVol)).getText().toString());
        ImageView status = dashboard.findViewById(R.id.status);
        assertEquals(R.drawable.charging1, shadowOf(status.getDrawable()).getCreatedFromResId());

        // A full status with nothing plugged in shows the full-charge image instead.
        broadcast(battery(50, BatteryManager.BATTERY_STATUS_FULL, 0, 0));
        assertEquals(R.drawable.full_charging, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void chargerAlarmToggleFlipsAndSilences() {
        startDashboard();
        // The accent colour marks an armed alarm, and the text colour marks a disarmed one.
        int on = app.getResources().getColor(R.color.colorAccent);
        assertEquals(on, colour(R.id.tv_theft));
        // Sets the alarm sounding so the next click has something to silence.
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));

        // Disarming while the alarm sounds also stops the song, the vibration and the alarm
        // notification.
        dashboard.findViewById(R.id.theft_alarm).performClick();
        assertFalse(prefs().getBoolean(Models.CHARGER, true));
        assertEquals(app.getResources().getColor(R.color.textcolor), colour(R.id.tv_theft));
        assertNull(Main.player);
        assertFalse(vibrator().isVibrating());
        assertNull(notification(Models.NOTIFICATION_CHARGER));

        // A second click arms the alarm again and restores the accent colour.
        dashboard.findViewById(R.id.theft_alarm).performClick();
        assertTrue(prefs().getBoolean(Models.CHARGER, false));
        assertEquals(on, colour(R.id.tv_theft));
    }

    @Test
    public void fullAlarmToggleStartsAndStopsTheService() {
        startDashboard();
        dashboard.findViewById(R.id.full).performClick();
        assertEquals(FullChanging.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getResources().getColor(R.color.colorAccent), colour(R.id.tv_full));

        // Listing FullChanging among the running services makes the next click stop it rather than
        // start it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FullChanging.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Sets an alarm sounding first, to check that stopping the service also silences it.
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        dashboard.findViewById(R.id.full).performClick();
        assertEquals(FullChanging.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getResources().getColor(R.color.textcolor), colour(R.id.tv_full));
        assertNull(Main.player);
        assertFalse(vibrator().isVibrating());
    }
}
