package com.ralviria.magicbrush.network;

import org.json.JSONArray;

import java.util.ArrayList;

// SKELETON: to be written for real
public class AdsRepository {
    public void fetchSplashApps(AppListCallback callback, String path) {
    }

    public void fetchExitApps(AppListCallback callback, String path) {
    }

    public ArrayList parseAppList(JSONArray items) {
        return new ArrayList();
    }
}
