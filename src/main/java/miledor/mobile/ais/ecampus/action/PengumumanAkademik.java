/*
 * A fragment that only inflates its fixed layout, with no arguments or state; its nested interface
 * declares one Uri callback.
 */
package miledor.mobile.ais.ecampus.action;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import miledor.mobile.ais.polbangtanmanokwari.R;

public class PengumumanAkademik extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_pengumuman_akademik, container, false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
