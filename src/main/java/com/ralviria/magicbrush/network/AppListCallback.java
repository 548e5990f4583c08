package com.ralviria.magicbrush.network;

import java.util.ArrayList;

// SKELETON: to be written for real
public interface AppListCallback {
    void onAppsLoaded(ArrayList appList);

    void onBannersLoaded(ArrayList banners);
}
