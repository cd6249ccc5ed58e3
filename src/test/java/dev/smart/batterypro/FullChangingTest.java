/*
 * Starts the FullChanging service with a target of 90 percent. A battery broadcast at exactly that
 * level must sound song2 with vibration and a foreground notification, while another level or a
 * disarmed setting must leave it silent.
 */
package dev.smart.batterypro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.BatteryManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FullChangingTest extends AppTest {

    private FullChanging startService(boolean armed) {
        // PIN_YEU true means disarmed, hence the negation.
        prefs().edit().putBoolean(Models.PIN_YEU, !armed).putInt(Models.VALUESPOWER, 90).commit();
        return Robolectric.buildService(FullChanging.class).create().get();
    }

    @Test
    public void soundsAtExactlyTheTargetLevel() {
        FullChanging service = startService(true);
        // Level 45 of scale 50 is exactly 90 percent.
        broadcast(battery(45, BatteryManager.BATTERY_STATUS_FULL, 0, 0));
        assertTrue(Main.player.isPlaying());
        assertEquals(song(R.raw.song2), shadowOf(Main.player).getDataSource());
        assertTrue(vibrator().isVibrating());
        assertEquals(Models.NOTIFICATION_FULL, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void staysSilentAtAnotherLevelOrWhenDisarmed() {
        FullChanging service = startService(true);
        // 44 of 50 is 88 percent; an id of zero means no foreground notification was posted.
        broadcast(battery(44, BatteryManager.BATTERY_STATUS_CHARGING, 0, 0));
        assertNull(Main.player);
        assertEquals(0, shadowOf(service).getLastForegroundNotificationId());

        // Setting PIN_YEU while the service runs disarms it for the next broadcast.
        prefs().edit().putBoolean(Models.PIN_YEU, true).commit();
        broadcast(battery(45, BatteryManager.BATTERY_STATUS_FULL, 0, 0));
        assertNull(Main.player);
    }
}
