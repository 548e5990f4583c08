package com.facebook.ads;

import android.content.Context;

// SKELETON: to be written for real
public class NativeAd {
    public NativeAd(Context c, String id) {
    }

    public void setAdListener(NativeAdListener l) {
    }

    public void loadAd() {
    }
}
