package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class AdDialogClickListener implements android.view.View.OnClickListener {
    AdDialogClickListener(SplashActivity activity, android.app.Dialog dialog) {
    }
    @Override
    public void onClick(android.view.View v) {
    }
}
