package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class InterstitialAdListener extends com.google.android.gms.ads.AdListener {
    InterstitialAdListener(AdBaseActivity activity) {
    }
}
