/*
 * Checks the charger alarm from end to end. Plugging in posts a notice that says whether the alarm
 * is armed and clears itself after a delay. Pulling the plug starts a looping song, vibration and
 * an ongoing notification, and does so only once. The tests also cover the repeat and vibrate
 * settings, the disarmed case, and silencing the alarm through CloseNotificaion with the saved
 * password.
 */
package dev.smart.batterypro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ChangerTest extends AppTest {

    private String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void connectedNoticeTellsAlarmStateAndGoesAfterTenSeconds() {
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals("Charger alarm is on", text(notification(Models.NOTIFICATION_CANCEL)));
        // Advancing the main looper's clock by ten seconds runs the delayed removal of the notice.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(notification(Models.NOTIFICATION_CANCEL));

        // No CHARGER value was stored before this point, so the alarm counted as on by default;
        // storing false changes the notice text.
        prefs().edit().putBoolean(Models.CHARGER, false).commit();
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals("Charger alarm is off", text(notification(Models.NOTIFICATION_CANCEL)));
    }

    @Test
    public void pulledOutSoundsTheAlarmOnce() {
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Kept so it can be compared with Main.player after the second disconnect.
        MediaPlayer player = Main.player;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(song(R.raw.song1), shadowOf(player).getDataSource());
        assertTrue(vibrator().isVibrating());
        // No delay, then 1000 ms on and 500 ms off, since a vibration pattern alternates between
        // off and on.
        assertArrayEquals(new long[]{0, 1000, 500}, vibrator().getPattern());
        Notification alarm = notification(Models.NOTIFICATION_CHARGER);
        assertNotEquals(0, alarm.flags & Notification.FLAG_ONGOING_EVENT);
        // Tapping the notification opens CloseNotificaion.
        assertEquals(CloseNotificaion.class.getName(),
                shadowOf(alarm.contentIntent).getSavedIntent().getComponent().getClassName());

        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // A second disconnect while a player exists keeps that same player instead of starting
        // another one.
        assertSame(player, Main.player);
    }

    @Test
    public void repeatAndVibrateOffPlayOnceWithoutVibrating() {
        prefs().edit().putBoolean(Models.REPEAT, false).putBoolean(Models.VIBRATE, false).commit();
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(Main.player.isPlaying());
        assertFalse(Main.player.isLooping());
        assertFalse(vibrator().isVibrating());
        // With vibrate off the flag stays at zero, so CloseNotificaion will not cancel the
        // vibrator.
        assertEquals(0, Models.CHECK_VIBRATE);
    }

    @Test
    public void pulledOutWithAlarmOffDoesNothing() {
        prefs().edit().putBoolean(Models.CHARGER, false).commit();
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(Main.player);
        assertFalse(vibrator().isVibrating());
        assertNull(notification(Models.NOTIFICATION_CHARGER));
    }

    @Test
    public void onlyTheSavedPasswordSilencesTheAlarmFromItsNotification() {
        prefs().edit().putString(Models.PASSWORD, "abc").commit();
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Intent open = shadowOf(notification(Models.NOTIFICATION_CHARGER).contentIntent).getSavedIntent();
        // Built from the notification's own intent, just as a tap would open it.
        CloseNotificaion close = Robolectric.buildActivity(CloseNotificaion.class, open).setup().get();
        EditText typed = close.findViewById(R.id.editText2);

        // One wrong letter: the toast appears, and the song, the vibration and the notification
        // all continue.
        typed.setText("abd");
        close.findViewById(R.id.confirm).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        assertTrue(Main.player.isPlaying());
        assertTrue(vibrator().isVibrating());
        assertNotNull(notification(Models.NOTIFICATION_CHARGER));

        // The spaces and case differ from "abc" yet still match, because the input is trimmed and
        // compared ignoring case.
        typed.setText(" ABC ");
        close.findViewById(R.id.confirm).performClick();
        assertNull(Main.player);
        assertFalse(vibrator().isVibrating());
        assertNull(notification(Models.NOTIFICATION_CHARGER));
        assertTrue(close.isFinishing());
    }
}
