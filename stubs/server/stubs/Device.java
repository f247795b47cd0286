package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import java.util.function.BooleanSupplier;

import miledor.mobile.ais.ecampus.LoginActivity;
import miledor.mobile.ais.ecampus.MainActivity;
import miledor.mobile.ais.ecampus.util.Constants;
import miledor.mobile.ais.ecampus.util.Preferences;
import miledor.mobile.ais.polbangtanmanokwari.R;
import miledor.mobile.ais.polbangtanmanokwari.SplashActivity;

/**
 * The device's part of a run under Robolectric: points the app at a CampusServer on this machine,
 * starts the activities that the app starts, and lets the app's background tasks finish.
 */
public class Device {

    public static CampusServer startServer() throws Exception {
        CampusServer server = new CampusServer(0);
        Constants.HOST_UNIQUSH = "127.0.0.1";
        Constants.PORT_UNIQUSH = String.valueOf(server.port());
        new Preferences().setServer(RuntimeEnvironment.getApplication(), server.url());
        return server;
    }

    /** Starts the launcher and returns the screen that it opens once the splash has been shown. */
    public static <T extends Activity> T launch() throws ClassNotFoundException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return next(splash);
    }

    /**
     * Types the user name and password on the login screen and presses its button. Returns the main
     * screen with its drawer and profile picture loaded, or null when the login screen stays.
     */
    public static MainActivity login(LoginActivity login, String username, String password) throws Exception {
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(username);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        waitUntil(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        if (!login.isFinishing()) {
            return null;
        }
        MainActivity main = next(login);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        waitUntil(() -> drawer.getMenu().findItem(MainActivity.ACTION_LOGOUT) != null
                && !ShadowDialog.getLatestDialog().isShowing()
                && ((ImageView) drawer.getHeaderView(0).findViewById(R.id.imageViewProfile)).getDrawable() != null);
        return main;
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
