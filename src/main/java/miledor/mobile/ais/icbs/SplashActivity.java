/*
 * Subclass of MasterSplashActivity whose onCreate only delegates to the parent, so all its
 * behavior is inherited.
 */
package miledor.mobile.ais.icbs;

import android.os.Bundle;

import miledor.mobile.ais.ecampus.MasterSplashActivity;

public class SplashActivity extends MasterSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
