/*
 * Stores a downloaded ad image on the AdItem at the position given when the request was made.
 */
package com.ralviria.magicbrush.activities;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.ralviria.magicbrush.common.AppConfig;
import com.ralviria.magicbrush.network.ads.AdItem;

/**
 * Keeps a fetched ad image on its AdItem, the id-th of AppConfig.adItems, for the ad dialog.
 */
class ImageAdListener implements Response.Listener<Bitmap> {
    final SplashActivity activity;
    /**
     * Position in AppConfig.adItems as passed by AdsResponseListener's loop; the list is read when
     * the response arrives, not when the request starts.
     */
    final int id;

    ImageAdListener(SplashActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onResponse(Bitmap response) {
        ((AdItem) AppConfig.adItems.get(id)).setBitmap(response);
    }
}
