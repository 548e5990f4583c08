package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class FbInterstitialListener implements com.facebook.ads.InterstitialAdListener {
    FbInterstitialListener(AdBaseActivity activity) {
    }
}
