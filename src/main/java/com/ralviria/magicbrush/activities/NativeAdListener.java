package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class NativeAdListener implements com.facebook.ads.NativeAdListener {
    NativeAdListener(AdBaseActivity activity, android.content.Context context, android.widget.LinearLayout container) {
    }
}
