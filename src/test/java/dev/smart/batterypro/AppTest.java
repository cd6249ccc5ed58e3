/*
 * Base for the app's Robolectric tests. Before each test it clears the static alarm state in Main
 * and Models and registers the two alarm songs. It also offers helpers that send and deliver a
 * broadcast, build a battery intent, read preferences, notifications and the vibrator, and start
 * Main past the password step.
 */
package dev.smart.batterypro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

/** What the tests share: the app, its preferences, the alarm's state and broadcasts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;

    @Before
    public void resetAlarm() {
        app = RuntimeEnvironment.getApplication();
        // Main and Models keep the alarm in static fields that outlive a test, so each test starts
        // with no player, no vibrator and the vibration flag at zero.
        Main.player = null;
        Main.v = null;
        Models.CHECK_VIBRATE = 0;
        // Robolectric plays only media it has been told about, as a device plays what it decodes.
        ShadowMediaPlayer.addMediaInfo(song(R.raw.song1), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(song(R.raw.song2), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Builds the resource URI that a raw song is played from, so it matches both the registered
     * media info and getDataSource in the assertions.
     */
    static DataSource song(int id) {
        return DataSource.toDataSource("android.resource://dev.smart.batterypro/" + id);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(Models.SHAREPREFERENCE, Context.MODE_PRIVATE);
    }

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper; idling it delivers the broadcast before the caller
        // makes its assertions.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The scale is 50, so the tests read level 45 as 90 percent and level 50 as full. The screens
     * show temperature 312 and voltage 4123 as 31.2℃ and 4.1V.
     */
    static Intent battery(int level, int status, int health, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    ShadowVibrator vibrator() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** Main as a user with a saved password sees it. */
    Main startMain() {
        // Uses commit, not apply, so the password is already stored when Main's onCreate reads it
        // and the password step is skipped.
        prefs().edit().putString(Models.PASSWORD, "abc").commit();
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    static <T extends Fragment> T tab(Main main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test when Main has not added a fragment of the requested type.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
