package stubs;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import miledor.mobile.ais.ecampus.LoginActivity;
import miledor.mobile.ais.ecampus.MainActivity;

/**
 * The start's host part: starts the stub server, points the app at it, launches the launcher
 * activity under Robolectric and prints what each screen shows. Given app.user and app.password,
 * it types them on the login screen and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        CampusServer server = Device.startServer();
        Activity screen = Device.launch();
        show(screen);
        String user = System.getProperty("app.user");
        if (user != null && screen instanceof LoginActivity) {
            MainActivity main = Device.login((LoginActivity) screen, user, System.getProperty("app.password", ""));
            if (main == null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                show(main);
            }
        }
        server.stop();
    }

    static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    static void print(View view, String indent) {
        if (view instanceof NavigationView) {
            System.out.println(indent + "drawer:");
            print(((NavigationView) view).getHeaderView(0), indent + "  ");
            printMenu(((NavigationView) view).getMenu(), indent + "  ");
        } else if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "image");
        } else if (view instanceof WebView) {
            System.out.println(indent + "page: " + ((WebView) view).getUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    static void printMenu(Menu menu, String indent) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println(indent + "- " + item.getTitle() + (item.getIcon() != null ? " (icon)" : ""));
            if (item.hasSubMenu()) {
                printMenu(item.getSubMenu(), indent + "  ");
            }
        }
    }
}
