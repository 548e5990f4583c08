/*
 * Runs the app as a device would and prints what its home screen shows, for a manual look rather
 * than as an assertion. It finds the launcher activity in the manifest, starts it, runs the
 * service that start queued and sends a connectivity broadcast so the home screen refreshes. It
 * then idles the main looper for up to 20 seconds until every listed app shows an icon, and prints
 * each button's label with hidden and blinking marks, followed by the app names.
 */
package com.ralviria.magicbrush;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.net.*;

import testsupport.LocalServer;

/**
 * Starts the app as the host would and prints its home screen:
 * mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 * It serves stubs/server on the port of the base_url setting, unless a server already runs there
 * (e.g. python3 -m http.server 8099 --bind 127.0.0.1 in stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The port comes from the base_url string, so the app's requests reach this server; a
        // BindException means the port is taken, and the running server is used instead, with
        // server left null so it is not closed.
        URL base = new URL(app.getString(R.string.base_url));
        LocalServer server = null;
        try {
            server = new LocalServer(base.getPort()).serveDir(new File("stubs/server"));
        } catch (BindException e) {
            System.out.println("Using the server already at " + base);
        }
        // The host's part: the manifest's launcher activity, the service it starts, the network.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity matching MAIN/LAUNCHER in this package is launched by class name, as
        // the host would.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        Activity home = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // Takes the service the launch started and runs its intent synchronously.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName()).asSubclass(IntentService.class), service)
                .create().handleIntent();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        RecyclerView apps = home.findViewById(R.id.rvApplist);
        // Stops when all icons are shown or after 20 seconds, without failing, so the printout
        // shows whatever had loaded.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !iconsShown(apps); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(launcher.activityInfo.name + " against " + base + "\nButtons shown:");
        int[] buttons = {R.id.menu, R.id.ivAd, R.id.ll_Start, R.id.ll_Mycreation, R.id.ll_More, R.id.txtPrivacyPolicy};
        for (int id : buttons) {
            View view = home.findViewById(id);
            // For a group the first child serves as its label; a TextView prints its text,
            // anything else prints its resource entry name in brackets.
            View label = view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view;
            System.out.println("  " + (label instanceof TextView ? ((TextView) label).getText() : "[" + app.getResources().getResourceEntryName(id) + "]")
                    + (view.isShown() ? "" : " (hidden)")
                    + (view.getAnimation() != null ? " (blinking)" : ""));
        }
        System.out.println("Apps listed:");
        for (int i = 0; i < apps.getChildCount(); i++) {
            View item = apps.getChildAt(i);
            System.out.println("  " + ((TextView) item.findViewById(R.id.tvAppName)).getText()
                    + (((ImageView) item.findViewById(R.id.ivAppIcon)).getDrawable() != null ? " [icon]" : ""));
        }
        if (server != null) {
            server.close();
        }
    }

    /**
     * False for an empty list, so the wait does not end before any row exists.
     */
    private static boolean iconsShown(RecyclerView apps) {
        boolean shown = apps.getChildCount() > 0;
        for (int i = 0; i < apps.getChildCount(); i++) {
            shown &= ((ImageView) apps.getChildAt(i).findViewById(R.id.ivAppIcon)).getDrawable() != null;
        }
        return shown;
    }
}
