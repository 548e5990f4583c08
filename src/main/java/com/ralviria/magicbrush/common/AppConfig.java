/*
 * Process-wide static settings and lists that the screens and network listeners read and replace.
 * The lists are raw ArrayLists, so readers cast their entries to AdItem or AppItem.
 */
package com.ralviria.magicbrush.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Values shared by the screens. baseUrl is the app's own server; RemoteConfig takes it from the
 * base_url setting. The links and lists are filled from that server's answers.
 */
public class AppConfig {
    public static String baseUrl;
    public static String appKey = "magicbrush";
    public static String moreAppsLink;
    public static String privacyLink;
    /** "true" when the server's ads list is to be shown. */
    public static String adsEnabled = "false";
    /** AdItem entries of the ads list. */
    public static ArrayList adItems = new ArrayList();
    /** AppItem entries of the splash list. */
    public static ArrayList appList = new ArrayList();
    /** AppItem entries of the exit list. */
    public static ArrayList bannerList = new ArrayList();

    /**
     * True when an active network of any kind is connected.
     */
    public static boolean isOnline(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
