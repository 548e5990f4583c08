package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network native ad: nothing is fetched. loadAd tells the listener the
 * ad has loaded; its title is a test title naming the placement.
 */
public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener l) {
        listener = l;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** Null until the ad has loaded. */
    public String getAdTitle() {
        // Built from the placement ID, whereas the SDK returns the title delivered with the ad.
        return loaded ? "Test ad: " + placementId : null;
    }
}
