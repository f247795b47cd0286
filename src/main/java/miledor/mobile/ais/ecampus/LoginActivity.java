/*
 * Prefills both fields from Preferences, then on Login checks them, saves them back to Preferences
 * and hands LoginTask a login URL made from URL-encoded credentials together with the locally
 * stored token. The credentials are saved before the request is sent, so they are prefilled next
 * time whatever the login outcome.
 */
package miledor.mobile.ais.ecampus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import miledor.mobile.ais.ecampus.util.Constants;
import miledor.mobile.ais.ecampus.util.Preferences;
import miledor.mobile.ais.polbangtanmanokwari.R;

public class LoginActivity extends AppCompatActivity {

    EditText editTextUsername;
    EditText editTextPassword;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        preferences = new Preferences();
        editTextUsername = findViewById(R.id.editTextUsername);
        editTextPassword = findViewById(R.id.editTextPassword);

        // The array holds the username at index 0 and the password at index 1.
        String[] userPass = preferences.getUserNamePassword(getApplicationContext());
        editTextUsername.setText(userPass[0]);
        editTextPassword.setText(userPass[1]);

        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    void login() {
        // Only the username is trimmed; spaces in the password are kept.
        String username = editTextUsername.getText().toString().trim();
        String password = editTextPassword.getText().toString();

        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Username dan password harus diisi", Toast.LENGTH_SHORT).show();
            return;
        }

        preferences.setUserNamePassword(getApplicationContext(), username, password);

        try {
            // URLEncoder turns "/" into "%2F" and a space into "+", so each credential stays a
            // single path segment; "budi"/"rahasia" gives server + PATH_LOGIN + "budi/rahasia".
            String url = preferences.getServer(getApplicationContext()) + Constants.PATH_LOGIN
                    + URLEncoder.encode(username, "utf-8") + "/" + URLEncoder.encode(password, "utf-8");
            // LoginTask receives the URL and the local token as its two parameters.
            new LoginTask(this, preferences).execute(url, preferences.getLocalToken(getApplicationContext()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
