/*
 * Handles a tap on the ad dialog's banner by opening the link of the ad at SplashActivity.adIndex
 * through the activity and then dismissing the dialog.
 */
package com.ralviria.magicbrush.activities;

import android.app.Dialog;
import android.view.View;

import com.ralviria.magicbrush.common.AppConfig;
import com.ralviria.magicbrush.network.ads.AdItem;

/**
 * A tap on the ad dialog's banner opens the current ad's link, then closes the dialog (which
 * moves on to the next ad).
 */
class AdDialogClickListener implements View.OnClickListener {
    final SplashActivity activity;
    final Dialog dialog;

    AdDialogClickListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The link is read before dismiss(), because closing the dialog moves the shared index on
        // to the next ad.
        activity.openUrl(((AdItem) AppConfig.adItems.get(SplashActivity.adIndex)).getLink());
        dialog.dismiss();
    }
}
