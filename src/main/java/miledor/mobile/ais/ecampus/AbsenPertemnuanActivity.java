/*
 * Reads the meeting id from the launching intent and shows it, then on each button press sends a
 * GET built from the stored server address, the meeting id and the stored user id, and replaces
 * the shown text with the server's reply. The request runs synchronously through OkHttp's
 * execute(), so the click handler returns only after the reply or a failure.
 */
package miledor.mobile.ais.ecampus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import miledor.mobile.ais.ecampus.util.Constants;
import miledor.mobile.ais.ecampus.util.Preferences;
import miledor.mobile.ais.polbangtanmanokwari.R;

/**
 * Records the logged-in user's attendance for the meeting in Constants.PERTEMUAN_ID and shows the
 * server's answer.
 */
public class AbsenPertemnuanActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and used both for the heading and as a path segment of the request, so
     * absen() depends on onCreate having run.
     */
    String pertemuanId;
    TextView textViewJawaban;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absen_pertemuan);

        // The intent must carry extras, and getString yields null when the key is absent, which
        // would then show as "Pertemuan null".
        pertemuanId = getIntent().getExtras().getString(Constants.PERTEMUAN_ID);
        // The same view serves as heading and answer area, so a reply overwrites the "Pertemuan 7"
        // text.
        textViewJawaban = findViewById(R.id.textViewBody);
        textViewJawaban.setText("Pertemuan " + pertemuanId);

        findViewById(R.id.buttonAbsen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absen();
            }
        });
    }

    void absen() {
        Preferences preferences = new Preferences();
        // Falls back to 0 when no user id is stored, so the path then ends in "/0".
        int userId = preferences.getInt(getApplicationContext(), Constants.KEY_USER_ID, 0);
        // Example: meeting "7" and user 11 give server + PATH_SIMPAN_ABSEN + "7/11".
        String url = preferences.getServer(getApplicationContext()) + Constants.PATH_SIMPAN_ABSEN + pertemuanId + "/" + userId;

        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            // The whole reply body is shown as is; pressing again sends the request again, and the
            // server's answer decides what is shown.
            textViewJawaban.setText(response.body().string());
            response.close();
        } catch (IOException e) {
            // Only IOException is caught; the shown text then stays as it was.
            Toast.makeText(this, "Gagal menghubungi server", Toast.LENGTH_SHORT).show();
        }
    }
}
