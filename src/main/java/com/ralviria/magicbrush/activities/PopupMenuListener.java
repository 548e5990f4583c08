package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class PopupMenuListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    PopupMenuListener(SplashActivity activity) {
    }
    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        return false;
    }
}
