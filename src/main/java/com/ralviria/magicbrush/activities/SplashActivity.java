/*
 * Home screen that lets the user pick a gallery image, crops it with UCrop, decodes the result
 * into static fields and opens CropResultActivity. It also runs interstitial, native and dialog
 * ads and a promoted-apps list. onCreate binds views and starts push registration. onResume
 * registers the registration and connectivity receivers and builds the progress dialog, and
 * onPause unregisters the receivers. refreshLayout creates and loads the interstitials and picks
 * the online or offline layout. Result code 200 (gallery) leads to a crop, UCrop.REQUEST_CROP
 * leads to handleCropResult, and code 2 from ExitActivity finishes this activity.
 */
package com.ralviria.magicbrush.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.ralviria.magicbrush.R;
import com.ralviria.magicbrush.adapter.AppListAdapter;
import com.ralviria.magicbrush.common.AppConfig;
import com.ralviria.magicbrush.gcm_notification.RegistrationIntentService;
import com.ralviria.magicbrush.gcm_notification.RemoteConfig;
import com.ralviria.magicbrush.network.AdsRepository;
import com.ralviria.magicbrush.network.AppListCallback;
import com.ralviria.magicbrush.network.ConnectivityReceiver;
import com.ralviria.magicbrush.network.ads.AdItem;
import com.ralviria.magicbrush.network.ads.ImageAdRequest;
import com.yalantis.ucrop.UCrop;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AdBaseActivity implements View.OnClickListener, AppListCallback {

    /**
     * This field and the next six static ones are filled by handleCropResult just before
     * CropResultActivity starts, so they always describe the latest crop.
     */
    public static String imagePath;

    public static Uri cropUri;
    public static String localPath;
    public static int imageHeight;
    public static int imageWidth;
    public static Bitmap croppedBitmap;
    /**
     * Set true by refreshLayout once the interstitials are created; nothing here sets it back to
     * false.
     */
    public static boolean layoutReady;
    ImageView adImage;
    LinearLayout moreLayout;
    LinearLayout nativeAdContainer;
    ProgressDialog progressDialog;
    private ImageAdRequest imageRequest;
    Animation blinkAnimation;
    private ImageView menuButton;
    private FrameLayout adContainer;
    private boolean listLoaded = false;
    private BroadcastReceiver registrationReceiver;
    private ConnectivityReceiver connectivityReceiver;

    private AppListAdapter appListAdapter;
    private RecyclerView appList;

    private LinearLayout startLayout;
    private LinearLayout myCreationLayout;

    private TextView privacyLink;

    private ImageView dialogBanner;
    private static boolean adsReady = false;
    private LinearLayout privacyLayout;
    private LinearLayout bannerLayout;
    private RemoteConfig remoteConfig;
    private AdsRepository adsRepository;
    /**
     * Index into AppConfig.adItems used by showAdDialog and the ad-image click. It must be within
     * the list's bounds, or get throws.
     */
    public static int adIndex = 0;
    /**
     * Static, so the native ad is requested once for the life of the process, not on every
     * refreshLayout call or activity recreation.
     */
    private static boolean adShown = false;
    /**
     * Zero means no shared interstitial has been shown yet. In that case a tap on the ad image
     * waits through AdWaitThread instead of opening the ad dialog.
     */
    public static int adShownCount = 0;
    public static int tapCount = 0;

    /**
     * True only when there is an active network and either the mobile or the Wi-Fi network is
     * connected or connecting. An active network of any other type gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = false;
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            NetworkInfo mobNetInfo = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if ((mobNetInfo != null && mobNetInfo.isConnectedOrConnecting())
                    || (wifiNetInfo != null && wifiNetInfo
                    .isConnectedOrConnecting())) {

                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * Passes this activity as the AppListCallback, so results arrive in onAppsLoaded and
     * onBannersLoaded.
     */
    private void fetchSplashApps() {
        adsRepository.fetchSplashApps(this, "/app_link/photovideo_splash1");
    }

    private void fetchExitApps() {
        adsRepository.fetchExitApps(this, "/app_link/photovideo_exit1");
    }

    /**
     * Offline fallback that reads the app list and links from the remote config key splash1_json.
     * If the value is empty, nothing changes.
     */
    private void applySplashConfig() {
        String configJson = remoteConfig.getString("splash1_json");
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject jsonObj = new JSONObject(configJson);
                // optString returns an empty string, not null, for a missing key, so the isEmpty
                // test decides. Links are overwritten only when non-empty, so earlier values
                // survive.
                if (jsonObj.optString("ac_link") != null && !TextUtils.isEmpty(jsonObj.optString("ac_link"))) {
                    AppConfig.moreAppsLink = jsonObj.optString("ac_link");
                }
                if (jsonObj.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObj.optString("privacy_link"))) {
                    AppConfig.privacyLink = jsonObj.optString("privacy_link");
                }
                // getJSONArray throws when "data" is missing. The catch then skips the list, but
                // any links already copied above stay set.
                JSONArray items = jsonObj.getJSONArray("data");
                int totalAd = items.length();
                if (totalAd != 0) {
                    showAppList(adsRepository.parseAppList(items));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A span count of 2 with HORIZONTAL orientation gives two rows that scroll sideways.
     */
    private void setupAppList() {
        appList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        appList.setLayoutManager(mLayoutManager);
        appList.setLayoutManager(mLayoutManager);
        appList.setHasFixedSize(true);
    }

    /**
     * The destination name is fixed in the cache directory, so each crop overwrites the previous
     * output. UCrop reports back through onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startCropImage(Uri sourceUri) {
        String destinationFileName = "SampleCropImage" + ".png";
        Uri uCropUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
        UCrop uCrop = UCrop.of(sourceUri, uCropUri);
        uCrop.start(this);
    }

    /**
     * Static bridge that lets helper classes start an image fetch on a given activity.
     */
    static void requestAdImage(SplashActivity activity, String url, int id) {
        activity.fetchAdImage(url, id);
    }

    /**
     * Builds a new Volley queue on every call. The id travels with ImageAdListener, so the
     * response can be matched to its ad, and failures go to ImageAdErrorListener.
     */
    private void fetchAdImage(String url, int id) {
        RequestQueue requestQueue = Volley.newRequestQueue(this, new HurlStack());
        imageRequest = new ImageAdRequest(Request.Method.GET, url, new ImageAdListener(this, id), new ImageAdErrorListener(this), null);
        requestQueue.add(imageRequest);
    }

    /**
     * decodeFile returns null when the file cannot be decoded. getHeight then throws
     * NullPointerException, the catch takes it, and both dimensions fall back to 700, giving a
     * 700x700 image size.
     */
    private void handleCropResult(Intent i) {
        cropUri = UCrop.getOutput(i);
        if (cropUri != null) {
            imagePath = null;
            imagePath = cropUri.getPath();
            localPath = "";
            localPath = imagePath.replace("file:/", "");
            croppedBitmap = BitmapFactory.decodeFile(localPath);
            try {
                imageHeight = croppedBitmap.getHeight();
                imageWidth = croppedBitmap.getWidth();
            } catch (Exception e) {
                imageHeight = 700;
                imageWidth = 700;
            }
            Intent in = new Intent(SplashActivity.this, CropResultActivity.class);
            // Request code 100 falls into the default case of onActivityResult, so the return from
            // CropResultActivity triggers no action here.
            SplashActivity.this.startActivityForResult(in, 100);
            // The Facebook interstitial is shown right after CropResultActivity is launched, if it
            // has loaded.
            showFbInterstitial();

        } else {
            Toast.makeText(this, "abc", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Each call builds a new adapter and replaces the old one, so the list always shows the most
     * recently passed data.
     */
    private void showAppList(ArrayList appList) {
        this.appList.setVisibility(View.VISIBLE);
        appListAdapter = new AppListAdapter(SplashActivity.this, appList);
        this.appList.setAdapter(appListAdapter);
    }

    /**
     * Must run after setContentView, because every lookup is made in the inflated layout. All
     * clickable views here route to this activity's onClick.
     */
    private void bindViews() {

        privacyLayout = (LinearLayout) findViewById(R.id.ll_privacy);
        bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);
        adImage = (ImageView) findViewById(R.id.ivAd);
        adImage.setOnClickListener(this);

        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        menuButton = (ImageView) findViewById(R.id.menu);

        menuButton.setOnClickListener(this);

        adContainer = (FrameLayout) findViewById(R.id.llAdContainer);

        startLayout = (LinearLayout) findViewById(R.id.ll_Start);
        myCreationLayout = (LinearLayout) findViewById(R.id.ll_Mycreation);
        moreLayout = (LinearLayout) findViewById(R.id.ll_More);

        startLayout.setOnClickListener(this);
        myCreationLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        privacyLink = (TextView) findViewById(R.id.txtPrivacyPolicy);
        privacyLink.setOnClickListener(this);
        appList = (RecyclerView) findViewById(R.id.rvApplist);

    }

    /**
     * The result returns with code 200, and onActivityResult sends data.getData() on to the
     * cropper.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    /**
     * Writes the banner drawable as a PNG into the external cache, then shares that file together
     * with a store link for this package. Any write failure is rethrown as a RuntimeException,
     * which ends the share.
     */
    final void shareApp() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.banner);
        File file = new File(getExternalCacheDir() + "/" + "image" + ".png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * Opens AppConfig.moreAppsLink in any app that handles the URI. When no such app exists, the
     * exception becomes a toast.
     */
    final void openMoreApps() {
        Uri uri = Uri.parse(AppConfig.moreAppsLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a full-screen translucent dialog sized to the display's pixel metrics; the factor 1.0
     * keeps the full width and height.
     */
    final void showAdDialog() {
        Dialog adDialog = new Dialog(this,
                android.R.style.Theme_Translucent);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = (int) (displaymetrics.heightPixels * 1.0);
        int width = (int) (displaymetrics.widthPixels * 1.0);

        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adDialog.setContentView(R.layout.dialog_ad);
        adDialog.getWindow().setLayout(width, height);
        adDialog.setCanceledOnTouchOutside(true);
        dialogBanner = (ImageView) adDialog.findViewById(R.id.set_banner);
        // A bitmap already on the AdItem is used directly. Otherwise Glide loads the image URL
        // into the banner.
        if (((AdItem) AppConfig.adItems.get(adIndex)).getBitmap() != null) {
            dialogBanner.setImageBitmap(((AdItem) AppConfig.adItems.get(adIndex)).getBitmap());
        } else {
            Glide.with(getApplicationContext()).load(((AdItem) AppConfig.adItems.get(adIndex)).getImageUrl()).into(dialogBanner);
        }

        dialogBanner.setOnClickListener(new AdDialogClickListener(this, adDialog));
        adDialog.setOnDismissListener(new AdDialogDismissListener(this));
        // matches uses a regular expression, so "true" matches only the exact string "true", and
        // matches("") is true only for an empty URL. The dialog is built either way but shown only
        // when both checks pass.
        if (AppConfig.adsEnabled.matches("true") && !((AdItem) AppConfig.adItems.get(adIndex)).getImageUrl().matches("")) {
            adDialog.show();
            Log.i("hardy", "setLayoutForAd: dialog show");
        }
    }

    /**
     * The receiver is created here but registered in onResume and unregistered in onPause. The
     * registration service starts once per onCreate.
     */
    private void registerForPush() {
        registrationReceiver = new RegistrationReceiver(this);
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    /**
     * Sends a GET to baseUrl + "/ads/" + appKey with an empty JSON body. The response goes to
     * AdsResponseListener and errors to AdsErrorListener. Exceptions while building the request
     * are printed and not rethrown.
     */
    public void loadAdsConfig(Context context) {
        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            String url = AppConfig.baseUrl + "/ads/" + AppConfig.appKey;
            Log.e("url", " " + url);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                    new JSONObject(), new AdsResponseListener(this), new AdsErrorListener(this));
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null or empty list leaves listLoaded and AppConfig.appList as they were. Otherwise the
     * list is kept in AppConfig, so a later refreshLayout can show it without fetching again.
     */
    @Override
    public void onAppsLoaded(ArrayList appList) {
        if (appList != null && appList.size() > 0) {
            listLoaded = true;
            AppConfig.appList = appList;
            showAppList(appList);
        }
    }

    @Override
    public void onBannersLoaded(ArrayList banners) {
        if (banners != null && banners.size() > 0) {
            AppConfig.bannerList = banners;
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled or failed results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 2 comes from ExitActivity, started by onBackPressed; a confirmed exit
                // finishes this screen.
                case 2:
                    finish();
                    return;
                // REQUEST_CROP returns once the crop is handled. RESULT_ERROR, like 200, reaches
                // the code after the switch. Every other code returns. data must be non-null there.
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    return;
                case UCrop.RESULT_ERROR:
                    UCrop.getError(data);
                    break;
                case 200:
                    break;
                default:
                    return;
            }
            // Reached for code 200, where the picked image's URI is sent to the cropper and the
            // Facebook interstitial is shown if it has loaded.
            Uri uri = data.getData();
            startCropImage(uri);
            showFbInterstitial();
        }
    }

    /**
     * super is not called, so back never closes this screen directly. It closes only when
     * ExitActivity returns RESULT_OK for code 2.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ExitActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                showPopup(v);
                break;
            case R.id.ll_Start:
                try {
                    // From API 23 on, storage access needs a runtime grant. Without one the
                    // permission is requested with code 2 and the picker does not open on this
                    // tap. Below API 23 the picker opens at once. Exceptions in this case are
                    // swallowed.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            pickImageFromGallery();
                        } else {
                            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                                return;
                            }
                        }
                    } else {
                        pickImageFromGallery();
                    }

                } catch (Exception e) {
                }
                break;

            case R.id.ll_Mycreation:
                try {
                    Intent i = new Intent(SplashActivity.this, MyCreationActivity.class);
                    // Request code 100 is ignored by onActivityResult.
                    startActivityForResult(i, 100);
                } catch (Exception ex) {
                }

                break;

            case R.id.ll_More:
                if (AppConfig.isOnline(SplashActivity.this) && AppConfig.moreAppsLink != null) {
                    openMoreApps();
                } else {
                    Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.txtPrivacyPolicy:
                if (isNetworkConnected() && AppConfig.privacyLink != null) {
                    // WebActivity reads AppConfig.privacyLink itself, so only the null check here
                    // guards it.
                    startActivity(new Intent(this, WebActivity.class));
                } else {
                    Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivAd:
                // No shared interstitial shown yet, so a non-cancelable progress dialog blocks the
                // screen while AdWaitThread runs; ProgressDismissListener reacts when it is
                // dismissed.
                if (adShownCount == 0) {
                    progressDialog.setMessage("Please wait ...");
                    progressDialog.show();
                    AdWaitThread waitThread = new AdWaitThread(this);
                    waitThread.start();
                } else {
                    // Repeats the checks in showAdDialog and adds the null and size tests, so
                    // AppConfig.adItems.get(adIndex) is never reached with a null or empty list.
                    if (AppConfig.adsEnabled != null && AppConfig.adsEnabled.matches("true")
                            && AppConfig.adItems != null && AppConfig.adItems.size() > 0
                            && !((AdItem) AppConfig.adItems.get(adIndex)).getImageUrl().
                            matches("")) {

                        showAdDialog();
                    }
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // Window features must be requested before setContentView, so these calls come first.
        // Views are bound only after the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        adsRepository = new AdsRepository();
        remoteConfig = RemoteConfig.getInstance(this);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        bindViews();
        setupAppList();
        registerForPush();
    }

    /**
     * Unregisters both receivers that onResume registered. Keeping the calls paired matters,
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));

        // A new connectivity receiver and a new progress dialog are built on every resume. The
        // dialog is not cancelable, so only code can dismiss it.
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        progressDialog = new ProgressDialog(SplashActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setOnDismissListener(new ProgressDismissListener(this));
    }

    /**
     * Uses the market scheme with this package's name; when no app handles it, a toast appears
     * instead.
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inflates main_menu into a popup anchored at the tapped view, and sends item clicks to
     * PopupMenuListener.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_menu, popup.getMenu());
        try {
            Class.forName(popup.getClass().getName()).getDeclaredField("mPopup").setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    subMenu.getItem(j);
                }
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenuListener(this));
        popup.show();
    }

    /**
     * All three interstitials are created before any load call, because the load methods use the
     * fields without null checks.
     */
    public void refreshLayout() {
        createSharedInterstitial();
        createGoogleInterstitial();
        createFbInterstitial();
        layoutReady = true;
        loadFbInterstitial();
        loadSharedInterstitial();
        loadGoogleInterstitial();

        // Online, the privacy row replaces the banner, the native ad is requested once per
        // process, and the ads config is fetched. Offline, the ad image, native ad container and
        // more-apps row are hidden.
        if (AppConfig.isOnline(this)) {
            bannerLayout.setVisibility(View.GONE);
            privacyLayout.setVisibility(View.VISIBLE);
            if (!adShown) {
                loadNativeAd(this, nativeAdContainer);
                adShown = true;
            }
            loadAdsConfig(this);
            nativeAdContainer.setVisibility(View.VISIBLE);
        } else {
            privacyLayout.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.VISIBLE);
            adImage.clearAnimation();
            adImage.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
        if (isNetworkConnected()) {
            moreLayout.setVisibility(View.VISIBLE);
            fetchSplashApps();
            // AppConfig.bannerList and AppConfig.appList must be non-null here, since size() is
            // called on both. Exit apps are fetched only while no banners are cached.
            if (AppConfig.bannerList.size() <= 0) {
                fetchExitApps();
            }
            if (AppConfig.appList.size() > 0) {
                showAppList(AppConfig.appList);
            } else {
                fetchSplashApps();
            }
        } else {
            moreLayout.setVisibility(View.GONE);
            // Without a network, the list and links come from remote config instead of the server.
            applySplashConfig();
        }

    }

}
