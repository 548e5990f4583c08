/*
 * Works like GoogleAdListener: only a successful load is handled, setting the activity's ready
 * flag, and other ad events keep AdListener's defaults.
 */
package com.ralviria.magicbrush.activities;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of the full-screen Google interstitial: once it has loaded, the activity is ready.
 */
class InterstitialAdListener extends AdListener {
    final AdBaseActivity activity;

    InterstitialAdListener(AdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.setReady(true);
    }
}
