/*
 * Defines TAG, one app-wide constant string, here "ECAMPUS".
 */
package miledor.mobile.ais.ecampus;

public class Common {

    public static final String TAG = "ECAMPUS";
}
