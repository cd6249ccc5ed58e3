package dev.smart.batterypro;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Reads and changes the screen brightness through the system settings and the activity's window.
 */
public class BrightnessTools {

    public static boolean isAutoBrightness(ContentResolver contentResolver) {
        return Settings.System.getInt(contentResolver,Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /** 0 to 255. */
    public static int getScreenBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,0);
    }

    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /** Sets this window's brightness only, in percent; below 0 it follows the system again. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
        lp.screenBrightness=brightness/100f;
        activity.getWindow().setAttributes(lp);
    }

    /** 0 to 255, as the system keeps it. */
    public static void saveBrightness(ContentResolver resolver, int brightness) {
        Settings.System.putInt(resolver,Settings.System.SCREEN_BRIGHTNESS,brightness);
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),null);
    }
}
