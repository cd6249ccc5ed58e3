/*
 * Plays an alarm when the device's power state changes. When a charger is connected, it posts a
 * short notification whose text depends on whether the alarm is armed, and removes it ten seconds
 * later. On any other action it receives, it starts an alarm only if the CHARGER preference is on
 * and no alarm is already playing. The alarm is a sound on the shared Main.player, an optional
 * repeating vibration through Main.v, and an ongoing notification. TabFragment1 stops that sound
 * and vibration and cancels the notification.
 */
package dev.smart.batterypro;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class Changer extends BroadcastReceiver {
    private NotificationManager notificationManager;
    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(final Context context, Intent intent) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RingtoneManager.getRingtone(context, notification);
        // This must be assigned before noti runs, because noti reads the field rather than taking
        // the preferences as a parameter.
        sharedPreferences=context.getSharedPreferences(Models.SHAREPREFERENCE,Context.MODE_PRIVATE);

        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            noti(context);
            // Remove the "charger connected" notification after ten seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A failure here is only printed, so an exception in the delayed task cannot
                    // escape onto the main thread.
                    try {

                        notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(Models.NOTIFICATION_CANCEL);

                    }catch (Exception e){
                       e.printStackTrace();
                    }

                }
            }, 10000);
        }else {
            // The default of true means the alarm is armed until the user has turned it off once.
            if(sharedPreferences.getBoolean(Models.CHARGER,true)==true){
                Log.i("thanhnv","====");
                // The null check keeps this to one alarm at a time: a second event while
                // Main.player is set does nothing. TabFragment1 sets it back to null when it stops
                // the sound.
                if(Main.player==null) {
                    Main.player = MediaPlayer.create(context,R.raw.song1);
                    Main.player.setVolume(1, 1);
                    if (sharedPreferences.getBoolean(Models.REPEAT, true)) {
                        Main.player.setLooping(true);
                    } else {
                        Main.player.setLooping(false);
                    }
                    Main.player.start();
                    if (sharedPreferences.getBoolean(Models.VIBRATE, true)) {
                        Main.v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // With repeat index 0, this loops from the start until cancelled: 0 ms
                        // delay, 1000 ms on, 500 ms off, so one cycle every 1.5 s.
                        long[] pattern = {0, 1000, 500};
                        Main.v.vibrate(pattern, 0);
                        // This marks that Main.v now holds a vibrating Vibrator, so TabFragment1
                        // knows it must cancel it and reset the flag.
                        Models.CHECK_VIBRATE=1;
                    }
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.icon_alarm)
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(context.getResources().getString(R.string.click_di));
                    // Tapping the notification opens CloseNotificaion, carrying the extra key
                    // "BroadcastChanger" with the same string as its value.
                    Intent intents = new Intent(context, CloseNotificaion.class);
                    intents.putExtra("BroadcastChanger","BroadcastChanger");
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intents,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // Being ongoing, the user cannot swipe it away; TabFragment1 removes it by
                    // cancelling Models.NOTIFICATION_CHARGER.
                    mBuilder.setOngoing(true);
                    mBuilder.setContentIntent(resultPendingIntent);
                    mBuilder.setSound(notification);
                    notificationManager.notify(Models.NOTIFICATION_CHARGER, mBuilder.build());
                }
            }
        }

    }
    /**
     * Builds the charger-connected notice. Its text says whether the alarm is armed: started_alarm
     * when CHARGER is on, start_alarm otherwise. Tapping it opens Main.
     */
    public void noti(Context context) {
        String notia;
        if(sharedPreferences.getBoolean(Models.CHARGER,true)==true){
            notia=context.getResources().getString(R.string.started_alarm);
        }else {
            notia=context.getResources().getString(R.string.start_alarm);
        }
        final NotificationCompat.Builder mBuilder1 = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.charging)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentText(notia);
        notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intents = new Intent(context, Main.class);
        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent for Main and
        // updates its extras instead of creating a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intents,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder1.setOngoing(true);
        // From Android 8 the system also removes it after ten seconds, in case this process ends
        // before the delayed cancel in onReceive runs.
        mBuilder1.setTimeoutAfter(10000);
        mBuilder1.setContentIntent(resultPendingIntent);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder1.setSound(notification);
        // The id NOTIFICATION_CANCEL is the one the delayed task in onReceive cancels, and posting
        // it again replaces any copy still shown.
        notificationManager.notify(Models.NOTIFICATION_CANCEL, mBuilder1.build());
    }
}
