package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class GoogleAdListener extends com.google.android.gms.ads.AdListener {
    GoogleAdListener(AdBaseActivity activity) {
    }
}
