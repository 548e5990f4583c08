/*
 * Sends taps on main_menu items to SplashActivity's share, rate and more-apps methods.
 */
package com.ralviria.magicbrush.activities;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.ralviria.magicbrush.R;

/**
 * The items of main_menu: share the app, rate it, or open the more-apps link.
 */
class PopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    final SplashActivity activity;

    PopupMenuListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // true marks the tap as handled; an unknown item returns false so that the menu's default
        // handling can run.
        switch (item.getItemId()) {
            case R.id.action_share:
                activity.shareApp();
                return true;
            case R.id.action_rate:
                activity.rateApp();
                return true;
            case R.id.action_more:
                activity.openMoreApps();
                return true;
            default:
                return false;
        }
    }
}
