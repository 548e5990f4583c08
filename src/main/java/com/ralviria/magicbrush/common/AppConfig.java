package com.ralviria.magicbrush.common;

import android.content.Context;

import java.util.ArrayList;

// SKELETON: to be written for real
public class AppConfig {
    public static String baseUrl = "http://127.0.0.1:8099";
    public static String appKey = "magicbrush";
    public static String moreAppsLink;
    public static String privacyLink;
    public static String adsEnabled = "false";
    public static ArrayList adItems = new ArrayList();
    public static ArrayList appList = new ArrayList();
    public static ArrayList bannerList = new ArrayList();

    public static boolean isOnline(Context context) {
        return false;
    }
}
