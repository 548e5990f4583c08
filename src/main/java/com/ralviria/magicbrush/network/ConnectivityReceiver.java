/*
 * Forwards every broadcast it receives to the SplashActivity it was built with, ignoring the
 * intent and its extras.
 */
package com.ralviria.magicbrush.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralviria.magicbrush.activities.SplashActivity;

/**
 * Registered for CONNECTIVITY_ACTION while the home screen is resumed: every change of the
 * network refreshes its layout.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    public ConnectivityReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the main thread for a receiver registered in code without a handler, so the
        // activity may touch its views here.
        activity.refreshLayout();
    }
}
