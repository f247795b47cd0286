/*
 * Stores and reads the app's settings in one private SharedPreferences file, whose name and keys
 * are all PACKAGE_NAME plus a suffix. No instance is cached: each method opens the file from the
 * Context it is given. Server, credentials and login flag are written with apply(); tokens, user
 * fields and ints are written with commit(). When a key is missing, reads return null, false, ""
 * or the caller's default.
 */
package miledor.mobile.ais.ecampus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import miledor.mobile.ais.ecampus.model.User;

public class Preferences {

    /**
     * The key constants below are built once, at class load, by plain concatenation with no
     * separator, e.g. PREFERENCES_SERVER is PACKAGE_NAME followed directly by "ecampus_server".
     * None is final, and reassigning PACKAGE_NAME later leaves the derived keys unchanged.
     */
    public static String PACKAGE_NAME = "miledor.mobile.ais.polbangtanmanokwari";
    public static String PREFERENCES_ECAMPUS = PACKAGE_NAME + "ecampus_pref";
    public static String PREFERENCES_SERVER = PACKAGE_NAME + "ecampus_server";
    public static String PREFERENCES_TOKEN = PACKAGE_NAME + "ecampus_token";
    public static String PREFERENCES_TOKEN_SERVER = PACKAGE_NAME + "ecampus_token_server";
    public static String PREFERENCES_LOGIN = PACKAGE_NAME + "ecampus_login";
    public static String PREFERENCES_USERNAME = PACKAGE_NAME + "ecampus_username";
    public static String PREFERENCES_PASSWORD = PACKAGE_NAME + "ecampus_password";
    public static String PREFERENCES_USER_NAMA = PACKAGE_NAME + "ecampus_user_nama";
    public static String PREFERENCES_USER_PROFILE = PACKAGE_NAME + "ecampus_user_profile";
    public static String PREFERENCES_USER_EMAIL = PACKAGE_NAME + "ecampus_user_email";

    public String getServer(Context context) {
        Log.d("PREFERENCES", PREFERENCES_ECAMPUS);
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        // Returns null until setServer has stored a value.
        return sharedPreferences.getString(PREFERENCES_SERVER, null);
    }

    public void setServer(Context context, String server) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() updates memory at once and writes to disk in the background, so a getServer
        // right after already sees the new value.
        editor.putString(PREFERENCES_SERVER, server);
        editor.apply();
    }

    public String[] getUserNamePassword(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        // Index 0 is the username and index 1 the password; either may be null on its own, but the
        // array itself is never null.
        return new String[]{sharedPreferences.getString(PREFERENCES_USERNAME, null),
                sharedPreferences.getString(PREFERENCES_PASSWORD, null)};
    }

    public void setUserNamePassword(Context context, String username, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_USERNAME, username);
        editor.putString(PREFERENCES_PASSWORD, password);
        editor.apply();
    }

    public boolean getLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        // False when the flag was never written, so a fresh install reads as logged out.
        return sharedPreferences.getBoolean(PREFERENCES_LOGIN, false);
    }

    public void setLogin(Context context, boolean isLogged) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREFERENCES_LOGIN, isLogged);
        editor.apply();
    }

    public void saveTokenLocal(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_TOKEN, token);
        // Unlike the apply() calls above, commit() writes synchronously on the calling thread, and
        // its success result is discarded.
        editor.commit();
    }

    public String getLocalToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        // Defaults to an empty string rather than null as in getServer, so callers must test for
        // emptiness, not null.
        return sharedPreferences.getString(PREFERENCES_TOKEN, "");
    }

    public void saveServerTokenLocal(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_TOKEN_SERVER, token);
        editor.commit();
    }

    public String getLocalServerToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        return sharedPreferences.getString(PREFERENCES_TOKEN_SERVER, "");
    }

    public void saveUser(Context context, User user) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // user must be non-null; all three fields go into one commit and are stored together.
        editor.putString(PREFERENCES_USER_NAMA, user.getNama());
        editor.putString(PREFERENCES_USER_PROFILE, user.getUrlProfile());
        editor.putString(PREFERENCES_USER_EMAIL, user.getEmail());
        editor.commit();
    }

    public User getUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        // Always returns a new User, never null. Missing fields become "", so a user never saved
        // looks the same as one saved with empty fields.
        User user = new User();
        user.setNama(sharedPreferences.getString(PREFERENCES_USER_NAMA, ""));
        user.setUrlProfile(sharedPreferences.getString(PREFERENCES_USER_PROFILE, ""));
        user.setEmail(sharedPreferences.getString(PREFERENCES_USER_EMAIL, ""));
        return user;
    }

    public void saveInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Caller keys share the same file as the fixed keys above, so reusing one of them
        // overwrites that setting.
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(Context context, String key, int default_value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_ECAMPUS, context.MODE_PRIVATE);
        // default_value is returned only when the key is absent; Android throws ClassCastException
        // if the key holds a non-int value.
        return sharedPreferences.getInt(key, default_value);
    }
}
