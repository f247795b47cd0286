/*
 * Tests the app's start and login against the stub campus server that AppTest sets up, driving the
 * screens with the Device helpers. The first two tests cover which screen the splash opens: login
 * on a first start, or the main screen once a login is saved. The rest check what one press of the
 * login button leads to for a right password, an empty field, a wrong password, a reply that is
 * not login data, and a push server that cannot be reached.
 */
package miledor.mobile.ais.ecampus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import miledor.mobile.ais.ecampus.util.Constants;
import miledor.mobile.ais.polbangtanmanokwari.R;
import miledor.mobile.ais.polbangtanmanokwari.SplashActivity;
import stubs.Device;

public class StartAndLoginTest extends AppTest {

    @Test
    public void firstStartShowsSplashSavesServerAndOpensLogin() throws Exception {
        // Clearing the saved server makes this a first start, so the splash itself must store
        // Constants.currentServer(), which is checked below.
        preferences.setServer(app(), null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash image is taken as the first child of the content root, so a layout that wraps
        // it in another view breaks this cast.
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.ic_launcher_splah2, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(Constants.currentServer(), preferences.getServer(app()));
        // Advancing the main looper three seconds lets the splash's delayed step run, the same
        // wait that Device.launch uses.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Device.next builds whatever activity the splash asked for last, so any other screen
        // fails the instanceof.
        assertTrue(Device.next(splash) instanceof LoginActivity);
    }

    @Test
    public void startAfterLoginOpensMainWithSavedUserAndServer() throws Exception {
        logIn("budi", "rahasia");
        MainActivity main = Device.launch();
        idle();
        TextView name = main.navigationView.getHeaderView(0).findViewById(R.id.username_info);
        assertEquals("Budi Santoso", name.getText().toString());
        assertEquals(server.url(), preferences.getServer(app()));
    }

    @Test
    public void rightPasswordOpensMainAndSubscribesWithFcmToken() throws Exception {
        preferences.saveTokenLocal(app(), "fcm-1");
        assertNotNull(logIn("budi", "rahasia"));
        assertTrue(preferences.getLogin(app()));
        assertEquals("fcm-1", server.subscriptions.get(preferences.getLocalServerToken(app())));
        assertArrayEquals(new String[]{"budi", "rahasia"}, preferences.getUserNamePassword(app()));
    }

    @Test
    public void emptyFieldIsRefusedAndSendsNothing() throws Exception {
        // An empty password must be refused before anything is sent, so the app's own toast is
        // shown and no dialog ever appears.
        assertNull(logIn("budi", ""));
        assertEquals("Username dan password harus diisi", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsFailureAndStays() throws Exception {
        LoginActivity login = Device.launch();
        // The stub server answers a wrong password with its LOGIN_GAGAL text, and the app must
        // show respGagal for it.
        assertNull(Device.login(login, "budi", "salah"));
        assertEquals(app().getString(R.string.respGagal), ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.getLogin(app()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void replyThatIsNoLoginDataShowsFailureAndStays() throws Exception {
        LoginActivity login = Device.launch();
        // Every request under this base has lama as its first path segment, which the stub server
        // matches to no route and answers with 404 and plain text.
        preferences.setServer(app(), server.url() + "/lama");
        assertNull(Device.login(login, "budi", "rahasia"));
        assertEquals(app().getString(R.string.respGagal), ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.getLogin(app()));
    }

    @Test
    public void unreachablePushServerDoesNotStopLogin() throws Exception {
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so the
        // push subscription fails while the campus server still answers.
        ServerSocket closed = new ServerSocket(0);
        Constants.PORT_UNIQUSH = String.valueOf(closed.getLocalPort());
        closed.close();
        assertNotNull(logIn("budi", "rahasia"));
        assertTrue(preferences.getLogin(app()));
    }
}
