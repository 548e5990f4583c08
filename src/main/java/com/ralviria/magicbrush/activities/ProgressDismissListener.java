package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class ProgressDismissListener implements android.content.DialogInterface.OnDismissListener {
    ProgressDismissListener(SplashActivity activity) {
    }
    @Override
    public void onDismiss(android.content.DialogInterface d) {
    }
}
