/*
 * Tests received push messages end to end: deliver() feeds a data bundle straight into
 * MyFirebaseMessagingService, finds the one notification it added and returns the intent behind
 * it, whose idPesan extra names the stored row. The tests then check the stored row's fields, the
 * token the next login subscribes with, the list screen's rows and read state, that another user
 * sees none of these messages, and that opening a message marks it read and loads its URL only
 * when it has one.
 */
package miledor.mobile.ais.ecampus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import miledor.mobile.ais.ecampus.model.PesanDiterima;
import miledor.mobile.ais.ecampus.service.MyFirebaseMessagingService;
import miledor.mobile.ais.ecampus.util.DatabaseHelper;
import miledor.mobile.ais.polbangtanmanokwari.R;
import stubs.Device;

public class PesanTest extends AppTest {

    /**
     * Created fresh before each test by setupService.
     */
    MyFirebaseMessagingService service;

    @Before
    public void createService() {
        // setupService creates the service and runs its onCreate.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** Delivers a data message as Firebase would and returns the intent of its notification. */
    Intent deliver(String title, String body, String url) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("body", body);
        // The url key is left out rather than set to null, so the message arrives without a link.
        if (url != null) {
            data.putString("url", url);
        }
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        // A snapshot taken before delivery lets earlier notifications be removed from the list
        // that follows.
        List<Notification> shown = new ArrayList<>(notifications.getAllNotifications());
        service.onMessageReceived(new RemoteMessage(data));
        List<Notification> now = new ArrayList<>(notifications.getAllNotifications());
        now.removeAll(shown);
        // Exactly one new notification per delivered message.
        assertEquals(1, now.size());
        // contentIntent is a PendingIntent; its shadow gives back the Intent it was built from.
        return shadowOf(now.get(0).contentIntent).getSavedIntent();
    }

    NotifikasiListActivity openList(MainActivity main) throws Exception {
        main.navigationView.getMenu().performIdentifierAction(MainActivity.ACTION_NOTIFIKASI, 0);
        return Device.next(main);
    }

    /**
     * Builds a fresh row view, with null convertView, for the given position and reads one of its
     * text views.
     */
    static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageIsStoredForUserAndNotified() throws Exception {
        logIn("budi", "rahasia");
        Intent intent = deliver("Kuliah pengganti", "Senin jam 8", server.url() + "/page/1");
        assertEquals(NotifikasiActivity.class.getName(), intent.getComponent().getClassName());
        // -1 as the default makes a missing idPesan extra fail the lookup instead of matching a
        // row.
        PesanDiterima pesan = new DatabaseHelper(app()).getPesanById((int) intent.getLongExtra("idPesan", -1));
        assertEquals("Kuliah pengganti", pesan.getTitle());
        // The user id is stored as text, so it compares as "11".
        assertEquals("11", pesan.getUserId());
        // A newly received message starts unread.
        assertEquals(0, pesan.getIsDibaca());
    }

    @Test
    public void newTokenIsWhatTheNextLoginSubscribesWith() throws Exception {
        // The token arrives before login, and the next login must subscribe with it.
        service.onNewToken("fcm-baru");
        logIn("budi", "rahasia");
        // server.subscriptions maps the server-side token stored by the app to the push token it
        // subscribed with.
        assertEquals("fcm-baru", server.subscriptions.get(preferences.getLocalServerToken(app())));
    }

    @Test
    public void listShowsMessagesUnreadAndOpensOneOnTap() throws Exception {
        MainActivity main = logIn("budi", "rahasia");
        deliver("Pesan satu", "Isi satu", server.url() + "/page/1");
        deliver("Pesan dua", "Isi dua", null);
        NotifikasiListActivity list = openList(main);
        ListView listView = list.findViewById(R.id.listViewNotifikasi);
        // Both messages are listed in delivery order, so the second is at position 1.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("Pesan dua", row(listView, 1, R.id.textViewTitle));
        assertEquals("Isi dua", row(listView, 1, R.id.textViewBody));
        assertEquals("Belum dibaca", row(listView, 1, R.id.textViewStatus));
        assertEquals(View.GONE, list.findViewById(R.id.textViewTidakAdaPesan).getVisibility());

        // Taps position 0, the first message, which has a URL.
        listView.performItemClick(null, 0, 0);
        NotifikasiActivity read = Device.next(list);
        assertEquals("Pesan satu", ((TextView) read.findViewById(R.id.textViewTitle)).getText().toString());
        // Opening the list again runs onResume, which reloads rows and shows the first message as
        // read.
        assertEquals("Sudah dibaca", row(openList(main).findViewById(R.id.listViewNotifikasi), 0, R.id.textViewStatus));
    }

    @Test
    public void anotherUserSeesNoneOfTheMessages() throws Exception {
        MainActivity main = logIn("budi", "rahasia");
        deliver("Untuk Budi", "Isi", null);
        // Logs budi out, then logs in as sari from the login screen that opens next.
        main.logout();
        main = Device.login(Device.next(main), "sari", "kampus123");
        NotifikasiListActivity list = openList(main);
        // Budi's message must not be listed for sari, so the list is empty and the placeholder
        // shows.
        assertEquals(0, ((ListView) list.findViewById(R.id.listViewNotifikasi)).getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.textViewTidakAdaPesan).getVisibility());
    }

    @Test
    public void readingMessageMarksItReadAndOpensItsUrlIfAny() throws Exception {
        logIn("budi", "rahasia");
        Intent withUrl = deliver("Pengumuman", "Lihat halaman", server.url() + "/page/4");
        // Builds the message screen straight from the notification's intent, as tapping the
        // notification would.
        NotifikasiActivity read = Robolectric.buildActivity(NotifikasiActivity.class, withUrl).setup().get();
        assertEquals("Lihat halaman", ((TextView) read.findViewById(R.id.textViewBody)).getText().toString());
        assertEquals(server.url() + "/page/4", ((WebView) read.findViewById(R.id.web1)).getUrl());
        DatabaseHelper db = new DatabaseHelper(app());
        assertEquals(1, db.getPesanById((int) withUrl.getLongExtra("idPesan", -1)).getIsDibaca());

        Intent withoutUrl = deliver("Info", "Tanpa tautan", null);
        read = Robolectric.buildActivity(NotifikasiActivity.class, withoutUrl).setup().get();
        // Without a url the WebView is never loaded, yet the message is still marked read.
        assertNull(((WebView) read.findViewById(R.id.web1)).getUrl());
        assertEquals(1, db.getPesanById((int) withoutUrl.getLongExtra("idPesan", -1)).getIsDibaca());
    }
}
