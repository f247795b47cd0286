/*
 * A fragment made by newInstance that loads the given URL in a JavaScript-enabled WebView and
 * exposes PageInterface as "Android", so a page script calling Android.absen(id) makes the hosting
 * MainActivity open attendance for that meeting. Back-key navigation inside the page relies on the
 * host passing key events to myOnKeyDown.
 */
package miledor.mobile.ais.ecampus.action;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import miledor.mobile.ais.ecampus.MainActivity;
import miledor.mobile.ais.ecampus.util.MyWebChromeClient;
import miledor.mobile.ais.polbangtanmanokwari.R;

/**
 * Shows a menu's page. The page reaches the app through the "Android" JavaScript interface.
 */
public class ELearning extends Fragment {

    /**
     * Bundle keys used by newInstance and read back in onCreateView.
     */
    private static final String ARG_NAME = "name";
    private static final String ARG_URL = "url";

    WebView webView;

    /**
     * The values go into the arguments bundle, so onCreateView reads them from there rather than
     * from fields.
     */
    public static ELearning newInstance(String name, String url) {
        ELearning fragment = new ELearning();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elearning, container, false);
        webView = view.findViewById(R.id.web1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.addJavascriptInterface(new PageInterface(), "Android");
        // getArguments() is non-null only when the fragment came from newInstance, which is what
        // makes this call work.
        webView.loadUrl(getArguments().getString(ARG_URL));
        return view;
    }

    /**
     * Returns true when the back key was used to go back a page; false tells the host to handle
     * the key itself, for example to leave.
     */
    public boolean myOnKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Calls from page JavaScript arrive here; the cast to MainActivity means the fragment must be
     * hosted by MainActivity.
     */
    public class PageInterface {

        /**
         * Without this annotation the method would not be visible to page JavaScript.
         */
        @JavascriptInterface
        public void absen(String pertemuanId) {
            ((MainActivity) getActivity()).openAbsenActivity(pertemuanId);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
