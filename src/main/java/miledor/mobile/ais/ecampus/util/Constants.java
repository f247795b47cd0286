/*
 * Static configuration: relative server paths, push-service settings, preference keys, and
 * currentServer, which picks the base server URL from the package id. currentServer checks
 * getPackageId against each known id in sequence. Every match overwrites serverHost, and an id
 * that matches nothing keeps the first default.
 */
package miledor.mobile.ais.ecampus.util;

/**
 * Holds server paths and preference keys.
 */
public class Constants {

    public static String KEY_MAIN_MENU = "MAIN_MENU";
    /**
     * The login and attendance paths start and end with a slash, whereas the base URLs returned by
     * currentServer do not end with one.
     */
    public static String PATH_LOGIN = "/resources/elearning/masuk/";
    public static String PATH_LOGIN_TOKEN = "/resources/elearning/masuk_token/";
    public static String PATH_SIMPAN_ABSEN = "/resources/elearning/simpan_absen/";
    /**
     * Unlike the server paths above, these subscription paths carry no slashes.
     */
    public static String PATH_SUBSCRIBE_UNIQUSH = "subscribe";
    public static String PATH_UNSUBSCRIBE_UNIQUSH = "unsubscribe";
    public static String KEY_USER = "USER";
    public static String PERTEMUAN_ID = "PERTEMUAN_ID";

    /**
     * Host and port are held as separate strings.
     */
    public static String HOST_UNIQUSH = "203.0.113.10";
    public static String PORT_UNIQUSH = "8080";

    public static String serviceName = "YOUR_PUSH_SERVICE_NAME";
    public static String pushservicetype = "fcm";
    /**
     * The preference key under which the user id is read by both the messaging service and
     * DatabaseHelper.getAllPesan.
     */
    public static final String KEY_USER_ID = "user_id";

    /**
     * Since getPackageId returns a fixed value, only the final comparison matches, so its URL is
     * always the one returned.
     */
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
     * The package id is a fixed string here rather than being read from a Context, so changing it
     * selects a different branch in currentServer.
     */
    public static String getPackageId()
    {
        return "miledor.mobile.ais.polbangtanmanokwari";
    }

}
