/*
 * One button toggles a live broadcast, using the broadcaster's isConnected() as the only state.
 * When not connected it reads the stream name, notifies the server and starts publishing; when
 * connected it stops publishing, notifies the server and resets the label. Both server calls build
 * their URL from the shared streamName field and the stored user id, and they are synchronous GETs
 * whose reply is discarded.
 */
package miledor.mobile.ais.ecampus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import io.antmedia.android.broadcaster.LiveVideoBroadcaster;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import miledor.mobile.ais.ecampus.util.Constants;
import miledor.mobile.ais.ecampus.util.Preferences;
import miledor.mobile.ais.polbangtanmanokwari.R;

/**
 * Broadcasts a live class: start tells the server and publishes to RTMP_BASE_URL + stream name,
 * stop ends both.
 */
public class LiveVideoBroadcasterActivity extends AppCompatActivity {

    LiveVideoBroadcaster broadcaster = new LiveVideoBroadcaster();
    EditText editTextStreamName;
    Button buttonSiaran;
    /**
     * Kept between clicks so the stop request names the stream that was started, even if the field
     * was edited meanwhile.
     */
    String streamName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_broadcaster);

        editTextStreamName = findViewById(R.id.editTextStreamName);
        buttonSiaran = findViewById(R.id.buttonSiaran);
        buttonSiaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBroadcast();
            }
        });
    }

    void toggleBroadcast() {
        // The library's connection state picks the branch, so the button label only follows it and
        // is never read.
        if (broadcaster.isConnected()) {
            broadcaster.stopBroadcasting();
            sendToServer(MainActivity.STOP_LIVE_BASE_URL);
            buttonSiaran.setText("Mulai");
            return;
        }

        streamName = editTextStreamName.getText().toString().trim();
        // A name that is empty after trimming shows a toast and sends nothing.
        if (streamName.isEmpty()) {
            Toast.makeText(this, "Nama siaran harus diisi", Toast.LENGTH_SHORT).show();
            return;
        }

        // The server is told before publishing begins; if that call fails, only a toast appears
        // and broadcasting still starts.
        sendToServer(MainActivity.SIMPAN_LIVE_BASE_URL);
        broadcaster.startBroadcasting(MainActivity.RTMP_BASE_URL + streamName);
        buttonSiaran.setText("Berhenti");
    }

    private void sendToServer(String path) {
        Preferences preferences = new Preferences();
        int userId = preferences.getInt(getApplicationContext(), Constants.KEY_USER_ID, 0);
        // Example: user 11 and name "kelas-a" give server + path + "11/kelas-a".
        String url = preferences.getServer(getApplicationContext()) + path + userId + "/" + streamName;

        try {
            // The response is closed at once because only reaching the server matters here.
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        } catch (IOException e) {
            Toast.makeText(this, "Gagal menghubungi server", Toast.LENGTH_SHORT).show();
        }
    }
}
