package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network interstitial: nothing is fetched. loadAd marks the ad loaded
 * and tells the listener; show() of a loaded ad tells the listener it was displayed and dismissed,
 * and the ad must be loaded again before the next show.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener l) {
        listener = l;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            // No ad activity opens here and dismissal follows at once; the SDK reports it only
            // when the user closes the ad.
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }
}
