/*
 * Handles JavaScript alerts by logging each message and confirming it at once, and returns true so
 * the WebView shows no dialog of its own.
 */
package miledor.mobile.ais.ecampus.util;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.d("alert", message);
        result.confirm();
        return true;
    }
}
