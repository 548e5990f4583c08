package com.facebook.ads;

/**
 * Stand-in for the Audience Network interstitial listener: told when the ad has loaded, was
 * displayed and was dismissed.
 */
public interface InterstitialAdListener {
    /**
     * The SDK's listener also reports errors, clicks and impressions; only these three callbacks
     * exist here.
     */
    void onAdLoaded(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
