/*
 * Lets the user silence the charger alarm by retyping the saved password. A match cancels the
 * alarm notification, stops and releases the shared player, cancels the vibration and then closes
 * the screen; any other input only shows a toast.
 */
package dev.smart.batterypro;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Opened from the charger alarm's notification. The saved password, matched as ConfirmPassword
 * matches it, silences the alarm; any other input leaves it sounding.
 */
public class CloseNotificaion extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // Read once, when the screen is created. With no password saved this is null, and
        // equalsIgnoreCase(null) is false for every input.
        final String password=getSharedPreferences(Models.SHAREPREFERENCE,MODE_PRIVATE).getString(Models.PASSWORD,null);
        final EditText edt_confirm=(EditText)findViewById(R.id.editText2);
        final Button confirm=(Button)findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed and compared ignoring case, so " ABC " matches a saved
                // "abc".
                if(edt_confirm.getText().toString().trim().equalsIgnoreCase(password)){
                    ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(Models.NOTIFICATION_CHARGER);
                    if(Main.player!=null){
                        Main.player.stop();
                        Main.player.release();
                        // Cleared so that any code checking Main.player for null sees no alarm
                        // sounding.
                        Main.player=null;
                    }
                    if(Models.CHECK_VIBRATE!=0) {
                        Main.v.cancel();
                        // Reset so a later unlock does not cancel the vibrator a second time.
                        Models.CHECK_VIBRATE=0;
                    }
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Success),Toast.LENGTH_LONG).show();
                    finish();
                }
                else {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Passwords_do),Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
