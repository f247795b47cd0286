/*
 * Hosts the main screen after login. onCreate reads the user from the intent extras and loads the
 * menus that LoginTask stored in the database. It shows the first menu in an ELearning fragment
 * and lets LoadIcons fill the navigation drawer and its header. A drawer selection either swaps
 * the fragment to the menu whose code matches the item id, or opens notifications or logs out
 * through two reserved ids. Logout clears the login flag, unsubscribes from the push server with
 * the tokens saved at login, and returns to LoginActivity. Key events go to the current fragment
 * first.
 */
package miledor.mobile.ais.ecampus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import miledor.mobile.ais.ecampus.action.ELearning;
import miledor.mobile.ais.ecampus.action.PengumumanAkademik;
import miledor.mobile.ais.ecampus.action.SPMB;
import miledor.mobile.ais.ecampus.model.AisMenu;
import miledor.mobile.ais.ecampus.model.User;
import miledor.mobile.ais.ecampus.util.Constants;
import miledor.mobile.ais.ecampus.util.DatabaseHelper;
import miledor.mobile.ais.ecampus.util.Preferences;
import miledor.mobile.ais.polbangtanmanokwari.R;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PengumumanAkademik.OnFragmentInteractionListener, SPMB.OnFragmentInteractionListener, ELearning.OnFragmentInteractionListener {


    /**
     * These reserved ids mark the fixed drawer entries. onNavigationItemSelected treats any id of
     * 100 or more as a fixed entry, so only server menu codes below 100 can open content.
     */
    public static final int ACTION_NOTIFIKASI = 100;
    public static final int ACTION_LOGOUT = 101;

    public static final String RTMP_BASE_URL = "rtmp://live.streaming.example/live/";
    public static final String SIMPAN_LIVE_BASE_URL = "/resources/elearning/simpan_live/";
    public static final String STOP_LIVE_BASE_URL = "/resources/elearning/stop_live/";

    ArrayList<AisMenu> menus = new ArrayList<>();

    NavigationView navigationView;

    User user;

    Preferences preferences;

    String server;

    DatabaseHelper db;

    /**
     * Holds the ELearning fragment currently in the container, so onKeyDown can forward key events
     * to it.
     */
    ELearning fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name in the package given by Constants.getPackageId, not
        // through R.layout.
        setContentView(getResources().getIdentifier("activity_main","layout", Constants.getPackageId()));

        // The thread policy is relaxed so that network work on the main thread is allowed, which
        // the synchronous unsubscribe call in logout depends on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        preferences = new Preferences();

        server = preferences.getServer(getApplicationContext());

        Bundle extra = getIntent().getExtras();

        // Without extras, user stays null. It is later passed unchanged to LoadIcons for the
        // drawer header.
        if (extra != null){
            user = extra.getParcelable(Constants.KEY_USER);
        }

        db = new DatabaseHelper(this);

        menus = db.getAllMenus();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);

        navigationView.setItemIconTintList(null);

        // With no stored menus there is no fragment and no drawer population. The drawer's
        // selection listener is also not set, because only showMenus sets it.
        if (menus.size() > 0){
            // The first menu in database order is the one shown at startup.
            AisMenu menu = menus.get(0);

            String url = menu.getUrl();

            Log.d("TARGET",url);
            fragment = ELearning.newInstance(menu.getName(),url);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();

            getSupportActionBar().setTitle(menu.getName());

            new LoadIcons(this,navigationView,menus,user,server).execute();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            logout();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the UI thread. It clears the login flag first, then makes the unsubscribe request
     * synchronously and only logs its failure, and then opens LoginActivity and finishes this
     * activity.
     */
    public void logout(){

        preferences.setLogin(getApplicationContext(),false);

        String tokenLocal = preferences.getLocalToken(getApplicationContext());
        String tokenServer = preferences.getLocalServerToken(getApplicationContext());

        try {
            uniqushUnsubscribe(tokenLocal,tokenServer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent loginIntent = new Intent(getApplicationContext(),LoginActivity.class);

        startActivity(loginIntent);

        finish();

    }

    /**
     * Mirrors LoginTask.uniqushSubscribe with the unsubscribe path. regid is the locally saved
     * device token and subscriber is the server token saved at login.
     */
    private void uniqushUnsubscribe(String token,String userToken) throws IOException {
        OkHttpClient client = new OkHttpClient();

        String url = "http://"+Constants.HOST_UNIQUSH+":"+Constants.PORT_UNIQUSH+"/"+Constants.PATH_UNSUBSCRIBE_UNIQUSH+"?service=" + URLEncoder.encode(Constants.serviceName, "utf-8") + "&subscriber=" + URLEncoder.encode(userToken, "utf-8") + "&pushservicetype=" + URLEncoder.encode(Constants.pushservicetype, "utf-8") + "&regid=" + URLEncoder.encode(token, "utf-8");
        Log.d(Common.TAG,"uniqush-push subcribe request : " + Constants.PATH_UNSUBSCRIBE_UNIQUSH);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Host", Constants.HOST_UNIQUSH+":"+Constants.PORT_UNIQUSH)
                .addHeader("accept-encoding", "gzip, deflate")
                .addHeader("Connection", "keep-alive")
                .addHeader("cache-control", "no-cache")
                .build();

        Response response = client.newCall(request).execute();
        Log.d(Common.TAG,"uniqush-push subcribe result : " + response.body().string());

    }



    public void openAbsenActivity(String pertemuanId){
        Intent absenIntent = new Intent(getApplicationContext(),AbsenPertemnuanActivity.class);
        Bundle bundle = new Bundle();
        // The id travels in the extras under Constants.PERTEMUAN_ID for AbsenPertemnuanActivity to
        // read.
        bundle.putString(Constants.PERTEMUAN_ID,pertemuanId);
        absenIntent.putExtras(bundle);

        startActivity(absenIntent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // An id of 100 or more that is neither reserved id does nothing except close the drawer.
        if (id >= ACTION_NOTIFIKASI){
            if (id == ACTION_NOTIFIKASI){
                startActivity(new Intent(getApplicationContext(),NotifikasiListActivity.class));
            }

            if (id == ACTION_LOGOUT){
                logout();
            }

        }else {
            Log.d("Main","ID : " + id);
            // Every menu with a matching code replaces the fragment and the title. If two menus
            // share code 5, the later one in the list is the one left showing.
            for (int i=0;i<menus.size();i++){
                AisMenu menu = menus.get(i);
                if (menu.getCode() == id){
                    String url = menu.getUrl();
                    Log.d("TARGET",url);
                    fragment = ELearning.newInstance(menu.getName(),url);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();

                    ft.replace(R.id.container, fragment);
                    ft.commit();

                    getSupportActionBar().setTitle(menu.getName());
                }
            }
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes after any selection, and returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    public void openVideoBroadcaster(View view) {
        Intent intent = new Intent(this,LiveVideoBroadcasterActivity.class);
        startActivity(intent);
    }

    public void openVideoPlayer(View view) {
        Intent intent = new Intent(this,LiveVideoPlayerActivity.class);
        startActivity(intent);
    }

    //Meneruskan key event ke fragment
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){


        // The fragment gets the event first. If it returns true, the event is consumed and the
        // default handling is skipped.
        if (fragment != null && fragment.myOnKeyDown(keyCode,event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * doInBackground does no work. All drawer building happens in onPostExecute on the UI thread,
     * between showing and dismissing the dialog.
     */
    private static class LoadIcons extends AsyncTask<Void,Void,Void>{

        ProgressDialog progressDoalog;
        Context context;
        NavigationView navigationView;
        ArrayList<AisMenu> menus;
        User user;
        String server;

        private WeakReference<MainActivity> activityReference;

        LoadIcons(MainActivity context, NavigationView navigationView, ArrayList<AisMenu> menus, User user, String server){
            this.context = context;
            this.navigationView = navigationView;
            this.menus = menus;
            this.user = user;
            this.server = server;

            activityReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            Log.d("ICON","Load icons");
            progressDoalog = new ProgressDialog(activityReference.get());
            progressDoalog.setMessage("Mohon tunggu sedang memproses..");
            progressDoalog.setCancelable(false);
            progressDoalog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showMenus();
            progressDoalog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        // Changes the menu and the header views, so it runs on the UI thread, from onPostExecute.
        private void showMenus() {

            Menu menu = navigationView.getMenu();

            // Items are added in list order. A child's parent must already have been added earlier
            // in the list, or findItem returns null and the child is skipped.
            for(int i=0;i<menus.size();i++){

                if (menus.get(i).getUrlIcon() != null){
                    final AisMenu aisMenu = menus.get(i);
                    if (aisMenu.getParent() == 0){
                        // A top-level entry without a target url becomes a submenu header, so it
                        // can receive children. findItem then fetches its item by code to set the
                        // icon.
                        if (aisMenu.getUrl() == null){
                            menu.addSubMenu(0,aisMenu.getCode(),0,aisMenu.getName());
                            final MenuItem item = menu.findItem(aisMenu.getCode());
                            // showMenus already runs on the UI thread from onPostExecute, so this
                            // Runnable runs at once.
                            activityReference.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    item.setIcon(new BitmapDrawable(context.getResources(),aisMenu.getIcon()));
                                }
                            });

                        }else {
                            menu.add(0,aisMenu.getCode(),0,aisMenu.getName());

                            // The item just added is the last one in the menu, which is why index
                            // size minus one is used.
                            final MenuItem item = menu.getItem(menu.size() - 1);

                            activityReference.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    item.setIcon(new BitmapDrawable(context.getResources(),aisMenu.getIcon()));
                                }
                            });


                        }

                    }else{

                        // findItem also searches inside submenus, so a parent can itself be a
                        // nested item.
                        MenuItem itemParent  = menu.findItem(aisMenu.getParent());

                        if(itemParent != null){
                            Log.d("SUB","Try add submenu to " + itemParent.getTitle());

                            SubMenu sub = itemParent.getSubMenu();

                            Log.d("SUB","sub menu " + sub);

                            final MenuItem subItem = sub.add(0,aisMenu.getCode(),0,aisMenu.getName());

                            activityReference.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    subItem.setIcon(new BitmapDrawable(context.getResources(),aisMenu.getIcon()));
                                }
                            });

                        }

                    }

                }else {
                    // An entry without an icon URL is added by title only, so it gets item id 0
                    // and no icon.
                    menu.add(menus.get(i).getName());
                }

            }

            // The notification and logout entries are always appended after all server menus.
            final MenuItem item = menu.add(0,ACTION_NOTIFIKASI,0,"Notifikasi");
            activityReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   item.setIcon(R.drawable.ic_notifikasi);
                }
            });

            final MenuItem item2 = menu.add(0, ACTION_LOGOUT,0,"Logout");
            activityReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    item2.setIcon(R.drawable.ic_logout);
                }
            });





            View headerView =  navigationView.getHeaderView(0);

            final TextView namaInfo = headerView.findViewById(R.id.username_info);
            final TextView email = headerView.findViewById(R.id.textViewEmail);
            final ImageView imageViewProfile   = headerView.findViewById(R.id.imageViewProfile);

            if (namaInfo != null){
                namaInfo.setText(user.getNama());

                String sEmail = "";
                if (user.getEmail() != null){
                    sEmail = user.getEmail().split(",")[0];
                }
                email.setText(sEmail);


                String url = user.getUrlProfile();

                // The profile image is fetched on a plain thread. onFinish runs on that thread, so
                // the bitmap is set through post on the view, and a null result clears the image.
                new Thread(new GetBitmapTask(url, new GetBitmapTask.Callback() {
                    @Override
                    public void onFinish(final Bitmap result) {
                        if (result != null){
                            Log.d("BITMAP","bitmamp != null");
                        }
                        imageViewProfile.post(new Runnable() {
                            @Override
                            public void run() {
                                imageViewProfile.setImageBitmap(result);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("BITMAP","Ambil bitmap error");
                    }
                })).start();
            }


            // The drawer reacts to selections only from this point, after its items exist.
            navigationView.setNavigationItemSelectedListener(activityReference.get());
        }


    }
    /**
     * Downloads and decodes an image on whatever thread calls run, and calls exactly one callback
     * on that same thread. A malformed URL is an IOException, so it reaches onError. Undecodable
     * data gives a null bitmap passed to onFinish.
     */
    public static class GetBitmapTask implements Runnable {

        private final String uri;
        private final Callback callback;


        public interface Callback {

            public void onFinish(Bitmap result);

            public void onError(Throwable e);
        }

        public GetBitmapTask(String uri, Callback callback) {
            this.uri = uri;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(uri);

                InputStream in = url.openConnection().getInputStream();
                Bitmap bmp = BitmapFactory.decodeStream(in);
                in.close();

                callback.onFinish(bmp);
            } catch (IOException e) {
                callback.onError(e);
            }
        }
    }

}
