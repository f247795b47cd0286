/*
 * Each press of Play builds an RTMP URI from RTMP_BASE_URL plus the trimmed stream name, hands it
 * to the VideoView and starts playback.
 */
package miledor.mobile.ais.ecampus;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import miledor.mobile.ais.polbangtanmanokwari.R;

/**
 * Plays the live class named in the stream name field from RTMP_BASE_URL.
 */
public class LiveVideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_player);

        // Final so the click listener can capture these views.
        final EditText editTextStreamName = findViewById(R.id.editTextStreamName);
        final VideoView videoView = findViewById(R.id.videoView);
        findViewById(R.id.buttonPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field yields RTMP_BASE_URL alone; "kelas-a" yields RTMP_BASE_URL +
                // "kelas-a".
                videoView.setVideoURI(Uri.parse(MainActivity.RTMP_BASE_URL + editTextStreamName.getText().toString().trim()));
                videoView.start();
            }
        });
    }
}
