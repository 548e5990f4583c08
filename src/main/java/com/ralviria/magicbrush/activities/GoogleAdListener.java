/*
 * Only onAdLoaded is overridden, so the other AdListener callbacks, failures included, keep the
 * library's empty defaults and leave the ready flag unchanged.
 */
package com.ralviria.magicbrush.activities;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of the shared interstitial: once it has loaded, the activity is ready to show it.
 */
class GoogleAdListener extends AdListener {
    final AdBaseActivity activity;

    GoogleAdListener(AdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.setReady(true);
    }
}
