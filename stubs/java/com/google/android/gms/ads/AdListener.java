package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener: InterstitialAd calls it when an ad has loaded,
 * opened and closed. Like the real class, every callback does nothing unless overridden.
 */
public abstract class AdListener {
    /**
     * The SDK class also has load-failure, click and impression callbacks; only these three exist
     * here.
     */
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
