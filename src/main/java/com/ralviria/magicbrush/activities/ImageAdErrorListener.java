/*
 * Volley error listener for one ad image request; it logs the error under the SplashActivity tag
 * and writes nothing to the AdItem.
 */
package com.ralviria.magicbrush.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * An ad image could not be fetched: only logged. The AdItem keeps no bitmap, so the ad dialog
 * loads the image from its URL instead.
 */
class ImageAdErrorListener implements Response.ErrorListener {
    final SplashActivity activity;

    ImageAdErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("SplashActivity", "ad image failed: " + error);
    }
}
