/*
 * Takes the first entry of a new password and passes it, trimmed, to ConfirmPassword in the
 * "password" extra. It then finishes, so Back does not return to this screen.
 */
package dev.smart.batterypro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * First step of setting a password. The typed value goes to ConfirmPassword in the "password"
 * extra.
 */
public class Password extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password);
        final EditText edt_password=(EditText)findViewById(R.id.editText1);
        final Button next=(Button)findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getApplicationContext(),ConfirmPassword.class);
                // Trimmed here, so " Abc " arrives as "Abc"; an empty field passes an empty string
                // on.
                intent.putExtra("password",edt_password.getText().toString().trim());
                startActivity(intent);
                finish();
            }
        });
    }
}
