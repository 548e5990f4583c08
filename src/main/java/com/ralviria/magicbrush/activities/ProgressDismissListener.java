/*
 * Calls the activity's showSharedInterstitial on every dismissal, whatever closed the dialog.
 */
package com.ralviria.magicbrush.activities;

import android.content.DialogInterface;

/**
 * When the "Please wait ..." dialog closes, the shared interstitial is shown.
 */
class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final SplashActivity activity;

    ProgressDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        activity.showSharedInterstitial();
    }
}
