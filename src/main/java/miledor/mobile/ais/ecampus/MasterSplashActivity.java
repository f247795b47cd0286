/*
 * Shows an image built in code, makes sure a server address is stored, then after SPLASH_TIME
 * routes by the stored login flag: to MainActivity with the stored user as an extra, or else to
 * LoginActivity. It then finishes itself so Back does not return to the splash.
 */
package miledor.mobile.ais.ecampus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import miledor.mobile.ais.ecampus.util.Constants;
import miledor.mobile.ais.ecampus.util.Preferences;
import miledor.mobile.ais.polbangtanmanokwari.R;

/**
 * The start shared by every institution's SplashActivity: shows the splash image, then opens the
 * main screen for a logged-in user, else the login screen.
 */
public class MasterSplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, so 2000 means two seconds.
     */
    static final int SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setImageResource(R.drawable.ic_launcher_splah2);
        setContentView(splash);

        final Preferences preferences = new Preferences();
        // The default server is written only when none is stored, so an address saved earlier is
        // kept.
        if (preferences.getServer(getApplicationContext()) == null) {
            preferences.setServer(getApplicationContext(), Constants.currentServer());
        }

        // The login flag is read when the delay ends, not during onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (preferences.getLogin(getApplicationContext())) {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra(Constants.KEY_USER, preferences.getUser(getApplicationContext()));
                } else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME);
    }
}
