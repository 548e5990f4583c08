/*
 * Robolectric tests of the home screen, run against a local HTTP server that answers the app's
 * remote lists of apps, banners and ads. setUp clears the static configuration and ad counters in
 * AppConfig and SplashActivity, because the activities read and write those statics and they would
 * otherwise carry over between tests. Network work runs on real background threads, so tests poll
 * with idleUntil, which alternates idling the main looper with short sleeps until a condition
 * holds. startOnline brings the screen to its fully loaded state; the other tests tap its buttons
 * and check the intents started, the dialogs shown and the behaviour offline or when the server
 * fails.
 */
package com.ralviria.magicbrush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.ralviria.magicbrush.activities.*;
import com.ralviria.magicbrush.common.AppConfig;
import com.ralviria.magicbrush.gcm_notification.*;
import com.ralviria.magicbrush.network.ads.AdItem;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.function.BooleanSupplier;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started fresh for each test in setUp and closed in tearDown; requests records what reached
     * it.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // All static state the home screen touches is reset, links null, ads off and lists empty,
        // so results do not depend on test order.
        AppConfig.moreAppsLink = AppConfig.privacyLink = null;
        AppConfig.adsEnabled = "false";
        AppConfig.adItems = new ArrayList();
        AppConfig.appList = new ArrayList();
        AppConfig.bannerList = new ArrayList();
        SplashActivity.adIndex = SplashActivity.adShownCount = 0;
        // adShown is not accessible from here, so it is reset through reflection, with null as the
        // receiver because the field is static.
        Field adShown = SplashActivity.class.getDeclaredField("adShown");
        adShown.setAccessible(true);
        adShown.set(null, false);
        // The lists name http://127.0.0.1:8099 (the base_url setting); the proxy answers them.
        server = new LocalServer().serveDir(new File("stubs/server")).asHttpProxy();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Launches the splash screen with a MAIN/LAUNCHER intent, as a launcher would, and runs it
     * through resume.
     */
    private SplashActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /**
     * A connectivity change broadcast is what makes the home screen check the network and refresh.
     */
    private void send() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 15 seconds: each round runs queued main looper work, then sleeps 20 ms so
     * background threads progress; the final assert fails with "timed out" if the condition still
     * does not hold.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * True once the first count rows exist and each shows an icon drawable; with count 0 it is
     * trivially true, and any missing row or icon gives false so polling continues.
     */
    private static boolean iconsShown(RecyclerView list, int count) {
        for (int i = 0; i < count; i++) {
            if (list.getChildCount() < count || ((ImageView) list.getChildAt(i).findViewById(R.id.ivAppIcon)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null while the ads list has no item at index i or that item has no bitmap yet, so it can be
     * polled before the ads arrive.
     */
    private static Bitmap adBitmap(int i) {
        return AppConfig.adItems.size() > i ? ((AdItem) AppConfig.adItems.get(i)).getBitmap() : null;
    }

    /**
     * Fully loaded means three app icons drawn, two banners and bitmaps for the first two ads.
     */
    private SplashActivity startOnline() throws InterruptedException {
        SplashActivity a = start();
        send();
        RecyclerView list = a.findViewById(R.id.rvApplist);
        idleUntil(() -> iconsShown(list, 3) && AppConfig.bannerList.size() == 2 && adBitmap(0) != null && adBitmap(1) != null);
        return a;
    }

    /**
     * Takes the next started activity from the shadow's queue, so successive calls see successive
     * launches; it must be ACTION_VIEW, and its data string is returned.
     */
    private static String nextView(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void startRegistersForPush() throws Exception {
        // Starting the home screen starts RegistrationIntentService; its intent is run
        // synchronously, then the test waits for the receiver to log the token the service stored
        // in RemoteConfig under gcm_token.
        start();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        String token = RemoteConfig.getInstance(app).getString("gcm_token");
        // Earlier tests' home screens are still registered too.
        idleUntil(() -> ShadowLog.getLogsForTag("RegistrationReceiver").stream().anyMatch(l -> l.msg.equals("push token: " + token)));
    }

    @Test
    public void onlineRefreshFillsTheHomeScreen() throws Exception {
        // Every part of the screen comes from the served data: app names, both links, the cached
        // splash1_json, a 300 pixel wide second ad, an animated ad image and a native ad title.
        SplashActivity a = startOnline();
        RecyclerView list = a.findViewById(R.id.rvApplist);
        assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("market://search?q=pub:Ralviria", AppConfig.moreAppsLink);
        assertEquals("http://127.0.0.1:8099/privacy.html", AppConfig.privacyLink);
        assertTrue(RemoteConfig.getInstance(app).getString("splash1_json").contains("Collage Maker"));
        assertEquals(300, adBitmap(1).getWidth());
        View adImage = a.findViewById(R.id.ivAd);
        assertTrue(adImage.getVisibility() == View.VISIBLE && adImage.getAnimation() != null);
        assertEquals("Test ad: native_fb_placement", ((TextView) a.findViewById(R.id.native_ad_title)).getText().toString());
    }

    @Test
    public void offlineHidesOnlinePartsAndListsTheKeptApps() throws Exception {
        // A cached splash1_json with two apps is stored before launch; with no active network the
        // refresh must fall back to it.
        RemoteConfig.getInstance(app).putString("splash1_json", "{\"ac_link\":\"market://kept\",\"data\":["
                + "{\"name\":\"One\",\"link\":\"market://one\"},{\"name\":\"Two\",\"link\":\"market://two\"}]}");
        SplashActivity a = start();
        // Clearing the active network makes the broadcast report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send();
        idle();
        for (int id : new int[]{R.id.ivAd, R.id.native_ad_container, R.id.ll_More}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
        assertEquals("market://kept", AppConfig.moreAppsLink);
        // A privacy link is set by hand so that the offline toast, not a missing link, is what
        // stops the tap.
        AppConfig.privacyLink = "http://127.0.0.1:8099/privacy.html";
        for (int id : new int[]{R.id.ll_More, R.id.txtPrivacyPolicy}) {
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        }
        // No activity was started and the server saw no request, so offline mode makes no network
        // calls.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void tappingAnAppOpensItsLink() throws Exception {
        SplashActivity a = startOnline();
        ((RecyclerView) a.findViewById(R.id.rvApplist)).getChildAt(1).performClick();
        assertEquals("market://details?id=com.ralviria.collage", nextView(a));
    }

    @Test
    public void moreOpensTheMoreAppsLink() throws Exception {
        SplashActivity a = startOnline();
        a.findViewById(R.id.ll_More).performClick();
        assertEquals("market://search?q=pub:Ralviria", nextView(a));
    }

    @Test
    public void privacyPolicyOpensThePageInTheWebView() throws Exception {
        SplashActivity a = startOnline();
        // The web activity is built from the intent the tap started; its WebView loads the privacy
        // URL, and its client handles further links itself, returning true and loading them in the
        // same view.
        a.findViewById(R.id.txtPrivacyPolicy).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("http://127.0.0.1:8099/privacy.html", shadowOf(view).getLastLoadedUrl());
        String link = "http://127.0.0.1:8099/terms.html";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
    }

    /**
     * The menu opens in its own window; after idling, the last window added to the window manager
     * is searched for its ListView and the item at position is clicked there.
     */
    private static void tapMenuItem(SplashActivity a, int position) {
        a.findViewById(R.id.menu).performClick();
        idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews();
        findList(windows.get(windows.size() - 1)).performItemClick(null, position, position);
    }

    /**
     * Depth-first search that returns the first ListView found and stops as soon as one is; null
     * if there is none.
     */
    private static ListView findList(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findList(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    @Test
    public void menuItemsShareRateAndOpenMoreApps() throws Exception {
        // Position 0 starts a chooser wrapping ACTION_SEND, 1 opens the app's own store page and 2
        // opens moreAppsLink, which is set after start so it is read at tap time.
        SplashActivity a = start();
        AppConfig.moreAppsLink = "market://more";
        tapMenuItem(a, 0);
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tapMenuItem(a, 1);
        assertEquals("market://details?id=com.ralviria.magicbrush", nextView(a));
        tapMenuItem(a, 2);
        assertEquals("market://more", nextView(a));
    }

    /**
     * Returns the bitmap shown in the ad dialog's set_banner image.
     */
    private static Bitmap banner(Dialog dialog) {
        return ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.set_banner)).getDrawable()).getBitmap();
    }

    @Test
    public void adImageWaitsOnceThenShowsTheAdsInTurn() throws Exception {
        // The first tap shows a progress dialog and adShownCount is 1 once it closes; later taps
        // show the ads in turn. Clicking an ad opens its link and closes the dialog, moving
        // adIndex from 0 to 1; dismissing the second of the two ads moves adIndex back to 0, so
        // the cycle wraps.
        SplashActivity a = startOnline();
        View adImage = a.findViewById(R.id.ivAd);
        adImage.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait ...", shadowOf(progress).getMessage().toString());
        idleUntil(() -> !progress.isShowing());
        assertEquals(1, SplashActivity.adShownCount);

        adImage.performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertSame(adBitmap(0), banner(ad));
        ad.findViewById(R.id.set_banner).performClick();
        assertEquals("market://details?id=com.ralviria.collage", nextView(a));
        idle();
        assertFalse(ad.isShowing());
        assertEquals(1, SplashActivity.adIndex);

        adImage.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertSame(adBitmap(1), banner(second));
        second.dismiss();
        idle();
        assertEquals(0, SplashActivity.adIndex);
    }

    @Test
    public void backAsksAndOnlyYesFinishesTheHomeScreen() throws Exception {
        // Runs twice, first with No, then with Yes. Back starts ExitActivity with request code 2;
        // its banner list loads two icons and opens a link on tap, and either button finishes it.
        // Its result code is fed back to the home screen, which finishes only after Yes.
        SplashActivity a = startOnline();
        for (int button : new int[]{R.id.btnNo, R.id.btnYes}) {
            a.onBackPressed();
            ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(2, ask.requestCode);
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, ask.intent).setup().get();
            RecyclerView banners = exit.findViewById(R.id.rvExitBanners);
            idleUntil(() -> iconsShown(banners, 2));
            banners.getChildAt(1).performClick();
            assertEquals("market://details?id=com.ralviria.sketch", nextView(exit));
            exit.findViewById(button).performClick();
            assertTrue(exit.isFinishing());
            shadowOf(a).receiveResult(ask.intent, shadowOf(exit).getResultCode(), null);
            assertEquals(button == R.id.btnYes, a.isFinishing());
        }
    }

    @Test
    public void myCreationShowsEverySavedImage() throws Exception {
        // Two PNGs of widths 40 and 80 and one text file are written; the screen must list only
        // the two images, in file name order.
        File dir = MyCreationActivity.creationDir(app);
        dir.mkdirs();
        for (int i = 1; i <= 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "creation" + i + ".png"))) {
                Bitmap.createBitmap(40 * i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        new File(dir, "notes.txt").createNewFile();
        SplashActivity a = start();
        a.findViewById(R.id.ll_Mycreation).performClick();
        MyCreationActivity mine = Robolectric.buildActivity(MyCreationActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ViewGroup list = mine.findViewById(R.id.ll_creations);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(40 * (i + 1), ((BitmapDrawable) ((ImageView) list.getChildAt(i)).getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void serverErrorsChangeNothingShown() throws Exception {
        // A server closed right after opening leaves a port nobody listens on; pointing the system
        // HTTP proxy there makes every request fail. The test waits for two AdsRepository log
        // entries and one SplashActivity entry, then checks that nothing shown or stored changed.
        LocalServer down = new LocalServer();
        down.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(down.port()));
        SplashActivity a = start();
        send();
        idleUntil(() -> ShadowLog.getLogsForTag("AdsRepository").size() >= 2 && !ShadowLog.getLogsForTag("SplashActivity").isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.ivAd).getVisibility());
        assertNull(((RecyclerView) a.findViewById(R.id.rvApplist)).getAdapter());
        assertTrue(AppConfig.moreAppsLink == null && AppConfig.adItems.isEmpty() && AppConfig.bannerList.isEmpty() && AppConfig.adsEnabled.equals("false"));

        // The ads list arrives but its image does not: the ad keeps no bitmap.
        try (LocalServer adsOnly = new LocalServer()) {
            // Only the ads list is answered, and its image URL has no entry on this server; the ad
            // item is still stored, with a null bitmap.
            adsOnly.put("/ads/magicbrush", 200, "{\"ads_enabled\":\"true\",\"data\":[{\"image\":\"http://127.0.0.1:8099/no.png\"}]}");
            adsOnly.asHttpProxy();
            send();
            idleUntil(() -> ShadowLog.getLogsForTag("SplashActivity").stream().anyMatch(l -> l.msg.startsWith("ad image failed")));
            assertEquals(1, AppConfig.adItems.size());
            assertNull(adBitmap(0));
        }
    }
}
