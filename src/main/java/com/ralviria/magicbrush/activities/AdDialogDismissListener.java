package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class AdDialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    AdDialogDismissListener(SplashActivity activity) {
    }
    @Override
    public void onDismiss(android.content.DialogInterface d) {
    }
}
