/*
 * Tests the broadcaster and player screens opened from MainActivity buttons. A named broadcast is
 * registered on the stub server under user "11" and starts the library at RTMP_BASE_URL plus the
 * name, and a second press clears both. An empty name is refused with a toast and sends nothing,
 * and the player gives the built URI to the VideoView and starts it.
 */
package miledor.mobile.ais.ecampus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Collections;

import miledor.mobile.ais.polbangtanmanokwari.R;
import stubs.Device;

public class LiveTest extends AppTest {

    LiveVideoBroadcasterActivity openBroadcaster() throws Exception {
        MainActivity main = logIn("budi", "rahasia");
        main.findViewById(R.id.buttonBroadcast).performClick();
        return Device.next(main);
    }

    @Test
    public void broadcastStartsAndStopsOnServerAndLibrary() throws Exception {
        LiveVideoBroadcasterActivity live = openBroadcaster();
        ((EditText) live.findViewById(R.id.editTextStreamName)).setText("kelas-a");
        live.findViewById(R.id.buttonSiaran).performClick();
        // server.live maps a user id to the set of stream names that user is broadcasting.
        assertEquals(Collections.singleton("kelas-a"), server.live.get("11"));
        assertTrue(live.broadcaster.isConnected());
        assertEquals(MainActivity.RTMP_BASE_URL + "kelas-a", live.broadcaster.getRtmpUrl());

        // A second press takes the stop branch because the library now reports a connection.
        live.findViewById(R.id.buttonSiaran).performClick();
        assertTrue(server.live.get("11").isEmpty());
        assertFalse(live.broadcaster.isConnected());
    }

    @Test
    public void emptyStreamNameIsRefused() throws Exception {
        LiveVideoBroadcasterActivity live = openBroadcaster();
        // The name field is left empty, so the press must stop at the empty-name check.
        live.findViewById(R.id.buttonSiaran).performClick();
        assertEquals("Nama siaran harus diisi", ShadowToast.getTextOfLatestToast());
        assertFalse(live.broadcaster.isConnected());
        // No request reached the server, so it holds no entry at all.
        assertTrue(server.live.isEmpty());
    }

    @Test
    public void playerPlaysNamedStream() throws Exception {
        MainActivity main = logIn("budi", "rahasia");
        main.findViewById(R.id.buttonTonton).performClick();
        LiveVideoPlayerActivity player = Device.next(main);
        ((EditText) player.findViewById(R.id.editTextStreamName)).setText("kelas-a");
        player.findViewById(R.id.buttonPlay).performClick();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(MainActivity.RTMP_BASE_URL + "kelas-a", video.getVideoURIString());
        // The VideoView shadow reports START once start() has been called.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
