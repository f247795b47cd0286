/*
 * Base class for the Robolectric tests: before each test it starts a stub CampusServer through
 * Device and stops it afterwards, and it gives subclasses helpers to log in, run queued
 * main-looper work and get the application context.
 */
package miledor.mobile.ais.ecampus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import miledor.mobile.ais.ecampus.util.Preferences;
import stubs.CampusServer;
import stubs.Device;

/** Runs each test against a fresh stub server that the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    CampusServer server;
    /**
     * Used by subclasses to read stored state such as the login flag and tokens.
     */
    Preferences preferences = new Preferences();

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Launches the app through Device and logs in, returning the resulting MainActivity.
     */
    MainActivity logIn(String username, String password) throws Exception {
        return Device.login(Device.launch(), username, password);
    }

    static void idle() {
        // Runs tasks already queued on the main looper so their effects are visible before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
