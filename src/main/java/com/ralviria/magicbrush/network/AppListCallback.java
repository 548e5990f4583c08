package com.ralviria.magicbrush.network;

import java.util.ArrayList;

/**
 * Told by AdsRepository when a list of AppItem entries has arrived.
 */
public interface AppListCallback {
    /** The splash list: the apps shown on the home screen. */
    void onAppsLoaded(ArrayList appList);

    /** The exit list: the banners shown by ExitActivity. */
    void onBannersLoaded(ArrayList banners);
}
