/*
 * Tests MainActivity after logging in against the stub server: the drawer's menu titles, icons and
 * submenu, the header's name, email and picture, the toolbar title and the first page URL. It also
 * covers switching pages from the menu, the back key stepping through page history before leaving,
 * and logout from the toolbar or the drawer, which removes the push subscription and returns to
 * the login screen.
 */
package miledor.mobile.ais.ecampus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import miledor.mobile.ais.polbangtanmanokwari.R;
import stubs.Device;

public class MainScreenTest extends AppTest {

    @Test
    public void drawerHeaderAndFirstPageComeFromLogin() throws Exception {
        MainActivity main = logIn("budi", "rahasia");
        // Runs queued main-looper work so the drawer and header are filled before they are read.
        idle();
        Menu menu = main.navigationView.getMenu();
        // The five top-level entries in the order the drawer must show them.
        String[] titles = {"Beranda", "Akademik", "Kelas Online", "Notifikasi", "Logout"};
        assertEquals(titles.length, menu.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle());
            assertNotNull(menu.getItem(i).getIcon());
        }
        // The second entry is a group whose items come from its submenu.
        Menu group = menu.getItem(1).getSubMenu();
        assertEquals("Jadwal Kuliah", group.getItem(0).getTitle());
        assertEquals("Nilai", group.getItem(1).getTitle());
        assertNotNull(group.getItem(1).getIcon());

        View header = main.navigationView.getHeaderView(0);
        assertEquals("Budi Santoso", ((TextView) header.findViewById(R.id.username_info)).getText().toString());
        assertEquals("budi@kampus.example", ((TextView) header.findViewById(R.id.textViewEmail)).getText().toString());
        assertNotNull(((ImageView) header.findViewById(R.id.imageViewProfile)).getDrawable());

        assertEquals("Beranda", main.getSupportActionBar().getTitle());
        // The first page shown is the one at "/page/1", titled "Beranda".
        assertEquals(server.url() + "/page/1", ((WebView) main.findViewById(R.id.web1)).getUrl());
    }

    @Test
    public void choosingMenuShowsItsPageAndTitle() throws Exception {
        MainActivity main = logIn("budi", "rahasia");
        // Choosing menu id 3 shows its title and loads "/page/3".
        main.navigationView.getMenu().performIdentifierAction(3, 0);
        idle();
        assertEquals("Jadwal Kuliah", main.getSupportActionBar().getTitle());
        assertEquals(server.url() + "/page/3", ((WebView) main.findViewById(R.id.web1)).getUrl());
    }

    @Test
    public void backKeyGoesBackInPageThenLeavesMain() throws Exception {
        MainActivity main = logIn("budi", "rahasia");
        WebView web = main.findViewById(R.id.web1);
        // Two history entries make canGoBack true, so the first back key is used by the page.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        shadowOf(web).pushEntryToHistory(server.url() + "/page/1?hal=2");
        // The first back goes one page back and the activity stays open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(server.url() + "/page/1", web.getUrl());
        assertFalse(main.isFinishing());
        // History is now at its start, so myOnKeyDown returns false and the default back handling,
        // which acts on key up, finishes the activity; hence the down and up pair.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void singleEmailIsShownInHeader() throws Exception {
        // Logs in as a second user whose header must show that user's email.
        MainActivity main = logIn("sari", "kampus123");
        idle();
        View header = main.navigationView.getHeaderView(0);
        assertEquals("sari@kampus.example", ((TextView) header.findViewById(R.id.textViewEmail)).getText().toString());
    }

    @Test
    public void logoutFromToolbarUnsubscribesAndOpensLogin() throws Exception {
        MainActivity main = logIn("budi", "rahasia");
        // Each login adds one push subscription on the server.
        assertEquals(1, server.subscriptions.size());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the toolbar handled the logout item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0));
        assertTrue(server.subscriptions.isEmpty());
        // Logout clears the stored login flag.
        assertFalse(preferences.getLogin(app()));
        LoginActivity login = Device.next(main);
        // The username is still prefilled because the stored credentials survive logout.
        assertEquals("budi", ((EditText) login.findViewById(R.id.editTextUsername)).getText().toString());
    }

    @Test
    public void logoutFromDrawerOpensLogin() throws Exception {
        MainActivity main = logIn("budi", "rahasia");
        // Logout chosen from the drawer must finish MainActivity and open the login screen.
        main.navigationView.getMenu().performIdentifierAction(MainActivity.ACTION_LOGOUT, 0);
        assertTrue(main.isFinishing());
        assertTrue(Device.next(main) instanceof LoginActivity);
        assertTrue(server.subscriptions.isEmpty());
    }
}
