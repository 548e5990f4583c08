/*
 * Advances the shared ad index each time the ad dialog closes, so the next showing picks the
 * following entry of AppConfig.adItems.
 */
package com.ralviria.magicbrush.activities;

import android.content.DialogInterface;

import com.ralviria.magicbrush.common.AppConfig;

/**
 * When the ad dialog closes, the next ad is the current one; after the last comes the first.
 */
class AdDialogDismissListener implements DialogInterface.OnDismissListener {
    final SplashActivity activity;

    AdDialogDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // The modulo wraps the index: with three ads, index 2 becomes (2 + 1) % 3 = 0.
        SplashActivity.adIndex = (SplashActivity.adIndex + 1) % AppConfig.adItems.size();
    }
}
