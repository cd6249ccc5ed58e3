/*
 * Runs in the background and raises an alarm when the battery reaches a target percent. The
 * battery receiver is registered in onCreate and unregistered in onDestroy, so it listens only
 * while the service runs. On each battery-changed broadcast, it alarms if the PIN_YEU preference
 * is false, the percent equals VALUESPOWER, and no alarm is already playing. The alarm is optional
 * vibration, a sound on the shared Main.player, and a foreground notification. It shares
 * Main.player, Main.v and Models.CHECK_VIBRATE with Changer and TabFragment1, which stops the
 * service and the sound.
 */
package dev.smart.batterypro;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

public class FullChanging extends Service {
    String TAG = "FullChanging";
    private NotificationManager notificationManager;

    private int flashes=1000;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; TabFragment1 controls the service with startService and
        // stopService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which
        // re-registers the battery receiver in onCreate.
        return Service.START_STICKY;
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                SharedPreferences sharedPreferences=context.getSharedPreferences(Models.SHAREPREFERENCE,MODE_PRIVATE);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Converts the raw level to a percent using integer division, which truncates. For
                // example, level 45 with scale 50 gives 90, and level 199 with scale 200 gives 99.
                int 	 mCurrentPower=level * 100 / scale;
                // With a default of true, nothing fires until PIN_YEU has been stored as false.
                if(sharedPreferences.getBoolean(Models.PIN_YEU,true)==false){
                    // The match is exact, so the alarm fires only at the stored percent, which
                    // defaults to 100. Later broadcasts at the same percent are held off by the
                    // player check below.
                    if(mCurrentPower==sharedPreferences.getInt(Models.VALUESPOWER,100)){
                        // Main.player stays non-null until TabFragment1 releases it, so one alarm
                        // is raised per stop.
                        if(Main.player==null) {
                            if (sharedPreferences.getBoolean(Models.FLASH, true)) {

                            }
                            if (sharedPreferences.getBoolean(Models.VIBRATE, true)) {
                                Main.v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                // The flag is set so TabFragment1 knows Main.v must be cancelled
                                // when the alarm is turned off.
                                Models.CHECK_VIBRATE = 1;
                                long[] pattern = {0, 1000, 500};
                                Main.v.vibrate(pattern, 0);
                            }
                            Main.player = MediaPlayer.create(context,R.raw.song2);
                            Main.player.setVolume(100, 100);
                            if (sharedPreferences.getBoolean(Models.REPEAT, true)) {
                                Main.player.setLooping(true);
                            } else {
                                Main.player.setLooping(false);
                            }
                            Main.player.start();
                            // The application context is passed, but noti still calls
                            // startForeground on this service.
                            noti(getApplicationContext());
                        }
                    }
                }
            }
        }
    };
    /**
     * Builds the full-battery notification, which opens Main when tapped. It makes the service run
     * in the foreground under that notification.
     */
    public void noti(Context mContext) {
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.charging)
                .setContentTitle(mContext.getResources().getString(R.string.app_name))
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentText(getResources().getString(R.string.click_di));
        notificationManager= (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intents = new Intent(mContext, Main.class);
        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intents,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setOngoing(true);

        mBuilder.setContentIntent(resultPendingIntent);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notification);
        // Moving to the foreground keeps this notification shown while the service runs; stopping
        // the service removes it.
        startForeground(Models.NOTIFICATION_FULL, mBuilder.build());
    }
    @Override
    public void onCreate() {
        super.onCreate();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Low and okay broadcasts are delivered too, but onReceive acts only on
        // ACTION_BATTERY_CHANGED.
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        // Battery-changed is a sticky broadcast, so the current level arrives right after
        // registration and the target check runs at once.
        registerReceiver(broadcastReceiver, intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; without it, the receiver would outlive the
        // destroyed service.
        unregisterReceiver(broadcastReceiver);
    }


}
