/*
 * Keeps string values between runs in the private "remote_config" preferences file. getInstance
 * fills AppConfig.baseUrl from the base_url resource when it is still null. Each call returns a
 * new wrapper, but every wrapper reads and writes the same shared file.
 */
package com.ralviria.magicbrush.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralviria.magicbrush.R;
import com.ralviria.magicbrush.common.AppConfig;

/**
 * Values the app keeps between runs (the push token, the last splash list), in its preferences.
 * The first call also takes AppConfig.baseUrl from the base_url setting.
 */
public class RemoteConfig {
    private final SharedPreferences prefs;

    private RemoteConfig(Context context) {
        prefs = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static RemoteConfig getInstance(Context context) {
        if (AppConfig.baseUrl == null) {
            AppConfig.baseUrl = context.getString(R.string.base_url);
        }
        // Built over the application context, so the wrapper holds no reference to the activity
        // that asked for it.
        return new RemoteConfig(context.getApplicationContext());
    }

    /** Empty when nothing is kept under the key. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }
}
