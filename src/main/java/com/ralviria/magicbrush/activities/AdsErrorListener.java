/*
 * Volley error listener for the ads list request; it only writes the error to the log under the
 * SplashActivity tag.
 */
package com.ralviria.magicbrush.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The ads list could not be fetched: only logged, so the ads state and the screen stay as they
 * were.
 */
class AdsErrorListener implements Response.ErrorListener {
    final SplashActivity activity;

    AdsErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("SplashActivity", "ads list failed: " + error);
    }
}
