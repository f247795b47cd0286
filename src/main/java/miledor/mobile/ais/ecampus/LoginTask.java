/*
 * Logs a user in on a background thread and stores what the login response returns. doInBackground
 * sends a GET to uri[0] and reads the body as JSON. It writes each menu entry into the local
 * database and saves the user id and the server token into Preferences. It then subscribes the
 * device to the push server, using uri[1] as the registration id. onPostExecute shows a failure
 * toast, or saves the user, sets the login flag, opens MainActivity and finishes the calling
 * activity. The constructor clears the stored menus before any request is sent.
 */
package miledor.mobile.ais.ecampus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import miledor.mobile.ais.ecampus.model.AisMenu;
import miledor.mobile.ais.ecampus.model.User;
import miledor.mobile.ais.ecampus.util.Constants;
import miledor.mobile.ais.ecampus.util.DatabaseHelper;
import miledor.mobile.ais.ecampus.util.Preferences;
import miledor.mobile.ais.polbangtanmanokwari.R;

public class LoginTask extends AsyncTask<String,String,String> {

    SparseArray<AisMenu> menus;

    ProgressDialog progressDoalog;
    Context context;

    /**
     * onPostExecute reaches the activity through this reference to show the toast, start
     * MainActivity and finish the login screen.
     */
    private WeakReference<Activity> activityReference;

    String token;

    /**
     * Filled in doInBackground and read in onPostExecute to build the MainActivity extras and the
     * saved user.
     */
    User user;

    DatabaseHelper db;

    Preferences preferences;

    public LoginTask(Activity context,Preferences preferences){
        this.context = context;
        this.preferences = preferences;
        activityReference = new WeakReference<>(context);
        db = new DatabaseHelper(context);
        // Menus from an earlier login are deleted here, before the request runs, so they are gone
        // even if this login then fails.
        db.clearMenu();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled by the user, so it stays until onPostExecute dismisses it
        // on either the failure or the success branch.
        progressDoalog = new ProgressDialog(context);
        progressDoalog.setMessage("Mohon tunggu sedang memproses..");
        progressDoalog.setCancelable(false);
        progressDoalog.show();
    }

    /**
     * Runs synchronously on the calling thread, here the background thread of doInBackground.
     * subscriber carries the server token and regid carries the device token, each URL-encoded as
     * UTF-8. An IOException goes back to the caller, which only logs it.
     */
    private void uniqushSubscribe(String token,String userToken) throws IOException {
        OkHttpClient client = new OkHttpClient();

        String url = "http://"+Constants.HOST_UNIQUSH+":"+Constants.PORT_UNIQUSH+"/"+Constants.PATH_SUBSCRIBE_UNIQUSH+"?service=" + URLEncoder.encode(Constants.serviceName, "utf-8") + "&subscriber=" + URLEncoder.encode(userToken, "utf-8") + "&pushservicetype=" + URLEncoder.encode(Constants.pushservicetype, "utf-8") + "&regid=" + URLEncoder.encode(token, "utf-8");
        Log.d(Common.TAG,"uniqush-push subcribe request : " + Constants.PATH_SUBSCRIBE_UNIQUSH);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Host", Constants.HOST_UNIQUSH+":"+Constants.PORT_UNIQUSH)
                .addHeader("accept-encoding", "gzip, deflate")
                .addHeader("Connection", "keep-alive")
                .addHeader("cache-control", "no-cache")
                .build();

        Response response = client.newCall(request).execute();
        // Reading the body fully is needed to log the push server's reply, and it also consumes
        // the response.
        Log.d(Common.TAG,"uniqush-push subcribe result : " + response.body().string());

    }


    /**
     * Returns null when the download throws IOException, and BitmapFactory.decodeStream also
     * yields null when the bytes cannot be decoded.
     */
    private Bitmap getIcon(String url){

        try {
            URL url1 = new URL(url);

            InputStream in = url1.openConnection().getInputStream();
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();

            return bmp;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected String doInBackground(String... uri) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(uri[0])
                .build();

        String responseString = "";

        try {
            Response response = client.newCall(request).execute();

            responseString = response.body().string();

            response.close();

            // Known failure replies are compared with string resources, and parsing is skipped for
            // them. onPostExecute checks the same three strings, so they still end on the failure
            // branch.
            if (responseString.trim().equals(context.getString(R.string.respGagal)) || responseString.trim().equals(context.getString(R.string.loginGagal)) || responseString.trim().contains(context.getString(R.string.maintenace))) return responseString;

            menus = new SparseArray<>();

            user = new User();

            try {
                // If any required key is missing, a JSONException returns an empty string, but
                // menus already inserted into the database before the throw stay stored.
                JSONObject json = new JSONObject(responseString);
                // info10 holds the menu array as a JSON string, so it is read as text first and
                // then parsed again with JSONArray.
                String arraymenu = json.getString("info10");
                Log.d(Common.TAG, arraymenu);
                JSONArray jsonArray = new JSONArray(arraymenu);
                Log.d(Common.TAG, "" + jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {
                    AisMenu aisMenu = new AisMenu();


                    aisMenu.setCode(jsonArray.getJSONObject(i).getInt("kode"));
                    aisMenu.setName(jsonArray.getJSONObject(i).getString("nama"));

                    String url = jsonArray.getJSONObject(i).getString("icon");

                    if (!url.startsWith("http")) {
                        url = preferences.getServer(context) + url;
                    }

                    aisMenu.setUrlIcon(url);
                    // Each icon is downloaded one after another on this thread, so login takes
                    // longer as the menu grows, and a failed download stores a null icon.
                    aisMenu.setIcon(getIcon(url));

                    // An entry without url keeps no target. MainActivity's drawer turns such a
                    // top-level entry into a submenu header.
                    if (jsonArray.getJSONObject(i).has("url")) {
                        String urlTarget = jsonArray.getJSONObject(i).getString("url");

                        if (urlTarget.startsWith("http")) {
                            aisMenu.setUrl(urlTarget);
                        } else {
                            aisMenu.setUrl(preferences.getServer(context) + urlTarget);
                        }

                    }

                    // Without parent, the entry keeps AisMenu's default parent. The drawer treats
                    // parent 0 as a top-level item.
                    if (jsonArray.getJSONObject(i).has("parent")) {
                        aisMenu.setParent(jsonArray.getJSONObject(i).getInt("parent"));
                    }

                    db.insertMenu(aisMenu);
                }
                preferences.saveInt(context, "user_id", Integer.parseInt(json.getString("id")));

                user.setNama(json.getString("info1"));
                user.setUrlProfile(json.getString("info6"));
                user.setEmail(json.getString("info5"));

                String serverToken = json.getString("info14");

                // The token is saved before subscribing, so MainActivity.logout can read it back
                // for the unsubscribe call.
                preferences.saveServerTokenLocal(context, serverToken);

                // A failed subscription is only logged, and the login still counts as successful.
                try {
                    uniqushSubscribe(uri[1], serverToken);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }

            return responseString;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";

    }



    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);



        // Empty result means the request failed
        if (result.trim().isEmpty() || result.trim().equals(context.getString(R.string.respGagal)) || result.trim().equals(context.getString(R.string.loginGagal)) || result.trim().contains(context.getString(R.string.maintenace))){
            // Every failure kind shows the same respGagal text.
            Toast.makeText(activityReference.get().getApplicationContext(),context.getString(R.string.respGagal),Toast.LENGTH_SHORT).show();
            progressDoalog.dismiss();
        }else {
            // onPostExecute already runs on the UI thread, so runOnUiThread executes this Runnable
            // at once.
            activityReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent mainIntent = new Intent(activityReference.get().getApplicationContext(), MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(Constants.KEY_USER, user);

                    preferences.saveUser(context,user);

                    mainIntent.putExtras(bundle);
                    progressDoalog.dismiss();

                    new Preferences().setLogin(context, true);
                    activityReference.get().startActivity(mainIntent);
                    activityReference.get().finish();
                }
            });
        }


    }
}
