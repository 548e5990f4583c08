/*
 * Local broadcast receiver for the home screen; on each broadcast it reads "gcm_token" from
 * RemoteConfig with the activity as context and logs it, without reading the intent's contents.
 */
package com.ralviria.magicbrush.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralviria.magicbrush.gcm_notification.RemoteConfig;

/**
 * Receives the local "registrationComplete" broadcast and logs the push token that
 * RegistrationIntentService kept.
 */
class RegistrationReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    RegistrationReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context c, Intent i) {
        Log.i("RegistrationReceiver", "push token: " + RemoteConfig.getInstance(activity).getString("gcm_token"));
    }
}
