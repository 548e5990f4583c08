package com.ralviria.magicbrush.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralviria.magicbrush.activities.SplashActivity;

// SKELETON: to be written for real
public class ConnectivityReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    public ConnectivityReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
