package com.facebook.ads;

import android.content.Context;

// SKELETON: to be written for real
public class InterstitialAd {
    public InterstitialAd(Context c, String id) {
    }

    public void setAdListener(InterstitialAdListener l) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
