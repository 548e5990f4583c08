package com.ralviria.magicbrush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.magicbrush.activities.ExitActivity;
import com.ralviria.magicbrush.activities.MyCreationActivity;
import com.ralviria.magicbrush.activities.SplashActivity;
import com.ralviria.magicbrush.activities.WebActivity;
import com.ralviria.magicbrush.common.AppConfig;
import com.ralviria.magicbrush.gcm_notification.RegistrationIntentService;
import com.ralviria.magicbrush.gcm_notification.RemoteConfig;
import com.ralviria.magicbrush.network.ads.AdItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.LocalServer;

/** The home screen's jobs, run from SplashActivity against stubs/server (through LocalServer as proxy). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppConfig.moreAppsLink = null;
        AppConfig.privacyLink = null;
        AppConfig.adsEnabled = "false";
        AppConfig.adItems = new ArrayList();
        AppConfig.appList = new ArrayList();
        AppConfig.bannerList = new ArrayList();
        SplashActivity.adIndex = 0;
        SplashActivity.adShownCount = 0;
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

    private SplashActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static boolean iconsShown(RecyclerView list, int count) {
        if (list.getAdapter() == null || list.getChildCount() < count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (((ImageView) list.getChildAt(i).findViewById(R.id.ivAppIcon)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** Starts the home screen online and waits until the lists, the ad images and the icons are in. */
    private SplashActivity startOnline() throws InterruptedException {
        SplashActivity a = start();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView list = a.findViewById(R.id.rvApplist);
        idleUntil(() -> iconsShown(list, 3) && AppConfig.bannerList.size() == 2 && AppConfig.adItems.size() == 2
                && ((AdItem) AppConfig.adItems.get(0)).getBitmap() != null && ((AdItem) AppConfig.adItems.get(1)).getBitmap() != null);
        return a;
    }

    private static Intent nextView(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void startRegistersForPush() throws Exception {
        SplashActivity a = start();
        assertNotNull(a.findViewById(R.id.rvApplist));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        String token = RemoteConfig.getInstance(app).getString("gcm_token");
        assertTrue(token.endsWith(":GCM:" + app.getString(R.string.gcm_sender_id)));
        // Home screens of earlier tests stay registered with the process-wide LocalBroadcastManager.
        idleUntil(() -> ShadowLog.getLogsForTag("RegistrationReceiver").stream().anyMatch(l -> l.msg.equals("push token: " + token)));
    }

    @Test
    public void onlineRefreshFillsTheHomeScreen() throws Exception {
        SplashActivity a = startOnline();
        RecyclerView list = a.findViewById(R.id.rvApplist);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("market://search?q=pub:Ralviria", AppConfig.moreAppsLink);
        assertEquals("http://127.0.0.1:8099/privacy.html", AppConfig.privacyLink);
        assertTrue(RemoteConfig.getInstance(app).getString("splash1_json").contains("Collage Maker"));
        assertEquals("true", AppConfig.adsEnabled);
        assertEquals(300, ((AdItem) AppConfig.adItems.get(1)).getBitmap().getWidth());
        View adImage = a.findViewById(R.id.ivAd);
        assertEquals(View.VISIBLE, adImage.getVisibility());
        assertNotNull(adImage.getAnimation());
        ViewGroup nativeAd = a.findViewById(R.id.native_ad_container);
        assertEquals("Test ad: " + app.getString(R.string.native_fb),
                ((TextView) nativeAd.findViewById(R.id.native_ad_title)).getText().toString());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /ads/magicbrush")));
    }

    @Test
    public void offlineHidesOnlinePartsAndListsTheKeptApps() throws Exception {
        RemoteConfig.getInstance(app).putString("splash1_json", "{\"ac_link\":\"market://kept\",\"data\":["
                + "{\"name\":\"Kept One\",\"link\":\"market://one\",\"icon\":\"\"},{\"name\":\"Kept Two\",\"link\":\"market://two\",\"icon\":\"\"}]}");
        SplashActivity a = start();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.ivAd).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_More).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_banner).getVisibility());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
        assertEquals("market://kept", AppConfig.moreAppsLink);
        a.findViewById(R.id.ll_More).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AppConfig.privacyLink = "http://127.0.0.1:8099/privacy.html";
        a.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void tappingAnAppOpensItsLink() throws Exception {
        SplashActivity a = startOnline();
        ((RecyclerView) a.findViewById(R.id.rvApplist)).getChildAt(1).performClick();
        assertEquals("market://details?id=com.ralviria.collage", nextView(a).getDataString());
    }

    @Test
    public void moreOpensTheMoreAppsLink() throws Exception {
        SplashActivity a = startOnline();
        a.findViewById(R.id.ll_More).performClick();
        assertEquals("market://search?q=pub:Ralviria", nextView(a).getDataString());
    }

    @Test
    public void privacyPolicyOpensThePageInTheWebView() throws Exception {
        SplashActivity a = startOnline();
        a.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("http://127.0.0.1:8099/privacy.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8099/terms.html"));
        assertEquals("http://127.0.0.1:8099/terms.html", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /** Opens the menu popup and taps its item at the position. */
    private static void tapMenuItem(SplashActivity a, int position) throws InterruptedException {
        a.findViewById(R.id.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windows = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        ListView items = findList(views.get(views.size() - 1));
        assertEquals(3, items.getAdapter().getCount());
        items.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void menuItemsShareRateAndOpenMoreApps() throws Exception {
        SplashActivity a = start();
        AppConfig.moreAppsLink = "market://search?q=pub:Ralviria";
        tapMenuItem(a, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        tapMenuItem(a, 1);
        assertEquals("market://details?id=com.ralviria.magicbrush", nextView(a).getDataString());
        tapMenuItem(a, 2);
        assertEquals("market://search?q=pub:Ralviria", nextView(a).getDataString());
    }

    @Test
    public void adImageWaitsOnceThenShowsTheAdsInTurn() throws Exception {
        SplashActivity a = startOnline();
        View adImage = a.findViewById(R.id.ivAd);
        adImage.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Please wait ...", shadowOf(progress).getMessage().toString());
        idleUntil(() -> !progress.isShowing());
        assertEquals(1, SplashActivity.adShownCount);

        adImage.performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ImageView banner = ad.findViewById(R.id.set_banner);
        Bitmap first = ((AdItem) AppConfig.adItems.get(0)).getBitmap();
        assertSame(first, ((BitmapDrawable) banner.getDrawable()).getBitmap());
        banner.performClick();
        assertEquals("market://details?id=com.ralviria.collage", nextView(a).getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        assertEquals(1, SplashActivity.adIndex);

        adImage.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(ad, second);
        assertSame(((AdItem) AppConfig.adItems.get(1)).getBitmap(),
                ((BitmapDrawable) ((ImageView) second.findViewById(R.id.set_banner)).getDrawable()).getBitmap());
        second.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SplashActivity.adIndex);
    }

    @Test
    public void backAsksAndOnlyYesFinishesTheHomeScreen() throws Exception {
        SplashActivity a = startOnline();
        a.onBackPressed();
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, ask).setup().get();
        RecyclerView banners = exit.findViewById(R.id.rvExitBanners);
        idleUntil(() -> iconsShown(banners, 2));
        banners.getChildAt(1).performClick();
        assertEquals("market://details?id=com.ralviria.sketch", nextView(exit).getDataString());
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(a).receiveResult(ask, shadowOf(exit).getResultCode(), null);
        assertFalse(a.isFinishing());

        a.onBackPressed();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
        yes.findViewById(R.id.btnYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void myCreationShowsEverySavedImage() throws Exception {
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
        Intent intent = shadowOf(a).getNextStartedActivity();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
        ViewGroup list = creations.findViewById(R.id.ll_creations);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) list.getChildAt(i)).getDrawable()).getBitmap();
            assertEquals(40 * (i + 1), shown.getWidth());
        }
    }

    @Test
    public void serverErrorsChangeNothingShown() throws Exception {
        LocalServer down = new LocalServer();
        int port = down.port();
        down.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        SplashActivity a = start();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> ShadowLog.getLogsForTag("AdsRepository").size() >= 2
                && !ShadowLog.getLogsForTag("SplashActivity").isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.ivAd).getVisibility());
        assertNull(((RecyclerView) a.findViewById(R.id.rvApplist)).getAdapter());
        assertNull(AppConfig.moreAppsLink);
        assertEquals("false", AppConfig.adsEnabled);
        assertTrue(AppConfig.adItems.isEmpty() && AppConfig.bannerList.isEmpty());

        // The ads list arrives but its images do not: the ads keep no bitmap.
        try (LocalServer adsOnly = new LocalServer()) {
            adsOnly.put("/ads/magicbrush", 200, "{\"ads_enabled\":\"true\",\"data\":[{\"image\":\"http://127.0.0.1:8099/none.png\",\"link\":\"market://x\"}]}");
            adsOnly.asHttpProxy();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idleUntil(() -> ShadowLog.getLogsForTag("SplashActivity").stream().anyMatch(l -> l.msg.startsWith("ad image failed")));
            assertEquals(1, AppConfig.adItems.size());
            assertNull(((AdItem) AppConfig.adItems.get(0)).getBitmap());
        }
    }
}
