/*
 * The click listener is set once in onCreate, while the list is reloaded from
 * DatabaseHelper.getAllPesan() in every onResume, so returning from a message shows its new read
 * state. A tap passes the message's url, title and id as extras to NotifikasiActivity, which reads
 * the row again by id. An empty result shows a placeholder text instead of rows.
 */
package miledor.mobile.ais.ecampus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import miledor.mobile.ais.ecampus.model.PesanDiterima;
import miledor.mobile.ais.ecampus.util.DatabaseHelper;
import miledor.mobile.ais.polbangtanmanokwari.R;

/**
 * Lists the logged-in user's stored messages; a tap opens the message.
 */
public class NotifikasiListActivity extends AppCompatActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi_list);
        listView = findViewById(R.id.listViewNotifikasi);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the PesanDiterima objects themselves, so the item at the
                // tapped position is the message.
                PesanDiterima pesan = (PesanDiterima) parent.getItemAtPosition(position);
                Intent intent = new Intent(getApplicationContext(), NotifikasiActivity.class);
                intent.putExtra("url", pesan.getUrl());
                intent.putExtra("title", pesan.getTitle());
                // Put as long because NotifikasiActivity reads it with getLong, and a Bundle
                // returns the default 0 when the stored type differs.
                intent.putExtra("idPesan", (long) pesan.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh DatabaseHelper and adapter on each resume replace the previous list contents.
        ArrayList<PesanDiterima> pesan = new DatabaseHelper(this).getAllPesan();
        // The placeholder is shown only when there are no messages and is removed otherwise.
        findViewById(R.id.textViewTidakAdaPesan).setVisibility(pesan.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<PesanDiterima>(this, R.layout.row_item, pesan) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given, and otherwise inflates a new one
                // without attaching it.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.row_item, parent, false);
                // The status text is "Sudah dibaca" only when is_dibaca is 1; any other value
                // shows "Belum dibaca".
                PesanDiterima item = getItem(position);
                ((TextView) row.findViewById(R.id.textViewTitle)).setText(item.getTitle());
                ((TextView) row.findViewById(R.id.textViewBody)).setText(item.getBody());
                ((TextView) row.findViewById(R.id.textViewStatus)).setText(item.getIsDibaca() == 1 ? "Sudah dibaca" : "Belum dibaca");
                return row;
            }
        });
    }
}
