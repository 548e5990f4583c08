package com.ralviria.magicbrush.gcm_notification;

import android.content.Context;

// SKELETON: to be written for real
public class RemoteConfig {
    public static RemoteConfig getInstance(Context context) {
        return new RemoteConfig();
    }

    public String getString(String key) {
        return "";
    }
}
