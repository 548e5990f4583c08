/*
 * Passes Facebook interstitial events on to AdBaseActivity: a load marks it ready, a display is
 * logged with the placement id, and a dismissal asks the activity to load another one.
 */
package com.ralviria.magicbrush.activities;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listener of the Facebook interstitial: once it has loaded, the activity is ready; after it has
 * been dismissed the next one is loaded, so the next crop can show one again.
 */
class FbInterstitialListener implements InterstitialAdListener {
    final AdBaseActivity activity;

    FbInterstitialListener(AdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.setReady(true);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.i("FbInterstitialListener", "displayed " + ad.getPlacementId());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Loading again on dismissal keeps one interstitial pending after each showing.
        activity.loadFbInterstitial();
    }
}
