package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request: it carries nothing; InterstitialAd.loadAd only needs
 * one to be handed in.
 */
public class AdRequest {
    /**
     * Only build() exists; the SDK's builder also takes keywords, test devices and other
     * targeting.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
