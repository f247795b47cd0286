/*
 * Robolectric tests of attendance: they log in, call the page's "Android" JavaScript interface
 * directly to open AbsenPertemnuanActivity, press its button and check both the stub server's
 * records and the text shown.
 */
package miledor.mobile.ais.ecampus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import miledor.mobile.ais.ecampus.action.ELearning;
import miledor.mobile.ais.polbangtanmanokwari.R;
import stubs.Device;

public class AbsenTest extends AppTest {

    /** Calls the page's JavaScript interface as a menu page would and returns the screen it opens. */
    AbsenPertemnuanActivity openFromPage(String pertemuanId) throws Exception {
        // Logging in stores the user id that the attendance request later sends.
        MainActivity main = logIn("budi", "rahasia");
        WebView web = main.findViewById(R.id.web1);
        ((ELearning.PageInterface) shadowOf(web).getJavascriptInterface("Android")).absen(pertemuanId);
        // The screen opened by the interface call is taken from the device stub.
        return Device.next(main);
    }

    /**
     * Reads the one text view that shows first the heading and then the server's reply.
     */
    static String answer(AbsenPertemnuanActivity absen) {
        return ((TextView) absen.findViewById(R.id.textViewBody)).getText().toString();
    }

    @Test
    public void pageOpensAttendanceAndButtonRecordsIt() throws Exception {
        AbsenPertemnuanActivity absen = openFromPage("7");
        assertEquals("Pertemuan 7", answer(absen));
        absen.findViewById(R.id.buttonAbsen).performClick();
        // "7/11" is the meeting id followed by the user id stored after logging in as budi.
        assertTrue(server.attendance.contains("7/11"));
        assertEquals("Absen pertemuan 7 berhasil disimpan", answer(absen));
    }

    @Test
    public void secondAttendanceIsAnsweredAsAlreadyRecorded() throws Exception {
        AbsenPertemnuanActivity absen = openFromPage("7");
        absen.findViewById(R.id.buttonAbsen).performClick();
        absen.findViewById(R.id.buttonAbsen).performClick();
        assertEquals("Anda sudah absen pada pertemuan 7", answer(absen));
        // Two presses leave one record, so the second request is answered without adding another.
        assertEquals(1, server.attendance.size());
    }
}
