/*
 * Expects the extras url, title and idPesan. It loads the message by id from DatabaseHelper, sets
 * its read flag to 1 and writes it back before showing it, so the list shows it as read on return.
 */
package miledor.mobile.ais.ecampus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import miledor.mobile.ais.ecampus.model.PesanDiterima;
import miledor.mobile.ais.ecampus.util.DatabaseHelper;
import miledor.mobile.ais.polbangtanmanokwari.R;

/**
 * Shows one stored message, marks it read and opens its url, if it has one.
 */
public class NotifikasiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi);

        Bundle extra = getIntent().getExtras();
        String url = extra.getString("url");
        long idPesan = extra.getLong("idPesan");

        DatabaseHelper db = new DatabaseHelper(this);
        // The long extra is narrowed to int for the lookup.
        PesanDiterima pesan = db.getPesanById((int) idPesan);
        pesan.setIsDibaca(1);
        db.updatePesan(pesan);

        ((TextView) findViewById(R.id.textViewTitle)).setText(extra.getString("title"));
        ((TextView) findViewById(R.id.textViewBody)).setText(pesan.getBody());

        // With a null or empty url the WebView is never loaded, so its getUrl stays null.
        if (url != null && !url.isEmpty()) {
            WebView webView = findViewById(R.id.web1);
            // A WebViewClient keeps page navigation inside this WebView.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        }
    }
}
