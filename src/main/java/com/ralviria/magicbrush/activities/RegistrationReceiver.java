package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class RegistrationReceiver extends android.content.BroadcastReceiver {
    RegistrationReceiver(SplashActivity activity) {
    }
    @Override
    public void onReceive(android.content.Context c, android.content.Intent i) {
    }
}
