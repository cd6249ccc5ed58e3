/*
 * Asks the user to type again the password passed in the "password" extra. On a match, it saves
 * the password in shared preferences, opens Main and closes itself; otherwise it shows a mismatch
 * toast and stays open for another try.
 */
package dev.smart.batterypro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ConfirmPassword extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String password="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        sharedPreferences=getSharedPreferences(Models.SHAREPREFERENCE,MODE_PRIVATE);
        editor=sharedPreferences.edit();
        password=getIntent().getStringExtra("password");
        final EditText edt_confirm=(EditText)findViewById(R.id.editText2);
        final Button confirm=(Button)findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match ignores case and surrounding spaces. If the extra is missing, password
                // is null and no input matches.
                if(edt_confirm.getText().toString().trim().equalsIgnoreCase(password)){
                    // The value stored is the extra, not the typed text, so the original case and
                    // spacing are kept.
                    editor.putString(Models.PASSWORD,password);
                    // commit writes synchronously, so the password is saved before Main is
                    // started.
                    editor.commit();
                    Intent intent =new Intent(getApplicationContext(),Main.class);
                    startActivity(intent);
                    // finish removes this screen, so going back from Main does not return to the
                    // confirmation.
                    finish();
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Success),Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Passwords_do),Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
