package com.facebook.ads;

/**
 * Stand-in for the Audience Network native ad listener: told when the ad has loaded.
 */
public interface NativeAdListener {
    /**
     * The SDK's listener also reports errors, clicks and media downloads; only onAdLoaded exists
     * here.
     */
    void onAdLoaded(Ad ad);
}
