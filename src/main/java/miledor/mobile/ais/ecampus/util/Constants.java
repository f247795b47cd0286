package miledor.mobile.ais.ecampus.util;

import miledor.mobile.ais.polbangtanmanokwari.R;

/**
 * Holds aliases for resource ids of the generated R class, plus server paths and preference keys.
 * Renaming a resource means updating its alias here.
 */
public class Constants {

    public static final int STRING_default_notification_channel_id = R.string.default_notification_channel_id;
    public static final int id_nav_view = R.id.nav_view;
    public static final int id_drawer_layout = R.id.drawer_layout;
    public static final int id_toolbar = R.id.toolbar;
    public static final int activity_main = R.layout.activity_main;
    /**
     * Same id as id_drawer_layout.
     */
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int ID_textViewTitle = R.id.textViewTitle;
    public static final int ID_textViewBody = R.id.textViewBody;
    public static final int ID_textViewStatus = R.id.textViewStatus;
    public static final int id_listViewNotifikasi = R.id.listViewNotifikasi;
    public static final int LAYOUT_ROW_ITEM = R.layout.row_item;
    public static final int drawable_ic_notifikasi = R.drawable.ic_notifikasi;
    public static final int drawable_ic_logout = R.drawable.ic_logout;
    public static final int menu_main = R.menu.main;
    public static final int id_action_logout = R.id.action_logout;
    public static final int id_textViewTidakAdaPesan = R.id.textViewTidakAdaPesan;
    public static final int activity_notifikasi_list = R.layout.activity_notifikasi_list;

    public static final int string_navigation_drawer_open = R.string.navigation_drawer_open;
    public static final int string_navigation_drawer_close = R.string.navigation_drawer_close;

    public static final int fragment_elearning = R.layout.fragment_elearning;
    public static final int fragment_spmb = R.layout.fragment_spmb;
    public static final int fragment_pengumuman_akademik = R.layout.fragment_pengumuman_akademik;

    public static final int ID_web1 = R.id.web1;
    public static final int ID_web2 = R.id.web2;
    /**
     * ID_web and ID_web2 both point to R.id.web2. R.id.web1 is reached only through ID_web1.
     */
    public static final int ID_web = R.id.web2;
    public static final int ic_launcher_splah2 = R.drawable.ic_launcher_splah2;
    public static final int id_username_info = R.id.username_info;
    public static final int id_textViewEmail = R.id.textViewEmail;
    public static final int id_imageViewProfile = R.id.imageViewProfile;
    /**
     * Taken from the io.antmedia.android library's R, not the app's own R.
     */
    public static final int id_container = io.antmedia.android.R.id.container;

    public static final int ID_progressBar = R.id.progressBar;
    public static String KEY_MAIN_MENU = "MAIN_MENU";
    public static String PATH_LOGIN = "/resources/elearning/masuk/";
    public static String PATH_LOGIN_TOKEN = "/resources/elearning/masuk_token/";
    public static String PATH_SIMPAN_ABSEN = "/resources/elearning/simpan_absen/";
    public static String PATH_SUBSCRIBE_UNIQUSH = "subscribe";
    public static String PATH_UNSUBSCRIBE_UNIQUSH = "unsubscribe";
    public static String KEY_USER = "USER";
    public static String PERTEMUAN_ID = "PERTEMUAN_ID";

    /**
     * Host and port are kept as strings.
     */
    public static String HOST_UNIQUSH = "203.0.113.10";
    public static String PORT_UNIQUSH = "8080";

    public static String serviceName = "YOUR_PUSH_SERVICE_NAME";
    public static String pushservicetype = "fcm";
    /**
     * Preference key for the logged-in user's id. Readers use 0 as the default when it is absent.
     */
    public static final String KEY_USER_ID = "user_id";

    public static String currentServer()
    {
        String serverHost = "http://site1.example/app1";
        if ("miledor.mobile.ais.demo".equals(getPackageId())) {
            serverHost = "http://site1.example/app1";
        }
        if ("miledor.mobile.ais.gowa".equals(getPackageId())) {
            serverHost = "http://site2.example/app2";
        }
        if ("miledor.mobile.ais.ic".equals(getPackageId())) {
            serverHost = "http://site3.example/app3";
        }
        if ("miledor.mobile.ais.icbs".equals(getPackageId())) {
            serverHost = "http://site4.example/app4";
        }
        if ("miledor.mobile.ais.kssn".equals(getPackageId())) {
            serverHost = "http://site5.example/app5";
        }
        if ("miledor.mobile.ais.perguruanthawalib".equals(getPackageId())) {
            serverHost = "http://site6.example/app6";
        }
        if ("miledor.mobile.ais.stkipm".equals(getPackageId())) {
            serverHost = "http://site7.example/app7";
        }
        if ("miledor.mobile.ais.stmikindonesia".equals(getPackageId())) {
            serverHost = "http://site8.example/app8";
        }
        if ("miledor.mobile.ais.umj".equals(getPackageId())) {
            serverHost = "http://site9.example/app9";
        }
        if ("miledor.mobile.ais.iainbatusangkar".equals(getPackageId())) {
            serverHost = "http://site10.example/app10";
        }
        if ("miledor.mobile.ais.unb".equals(getPackageId())) {
            serverHost = "http://site11.example/app11";
        }
        if ("miledor.mobile.ais.polbangtanmanokwari".equals(getPackageId())) {
            serverHost = "http://site12.example/app12";
        }
        return serverHost;
    }
    /**
     * Returns a fixed string and does not read the installed package name. Building for another
     * package id means editing this literal.
     */
    public static String getPackageId()
    {
        String packageId = "miledor.mobile.ais.polbangtanmanokwari";
        return packageId;
    }

}
