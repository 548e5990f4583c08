package com.google.android.gms.ads;

// SKELETON: to be written for real
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
