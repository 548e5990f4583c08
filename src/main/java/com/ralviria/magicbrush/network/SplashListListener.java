/*
 * Handles the Volley answer of AdsRepository.fetchSplashApps in a fixed order. It updates the
 * global links in AppConfig first, then persists the raw answer, and only then parses and delivers
 * the list. The stored copy is therefore written even when the answer carries no list.
 */
package com.ralviria.magicbrush.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralviria.magicbrush.common.AppConfig;
import com.ralviria.magicbrush.gcm_notification.RemoteConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The splash list's answer: non-empty "ac_link" and "privacy_link" replace the links, the answer
 * is kept in RemoteConfig as "splash1_json" for offline starts, and its apps go to the callback.
 * A failed request is only logged.
 */
class SplashListListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    final AdsRepository repository;
    final AppListCallback callback;
    final Context context;

    SplashListListener(AdsRepository repository, AppListCallback callback, Context context) {
        this.repository = repository;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        // optString gives an empty string for a missing key, so a missing or empty link keeps the
        // current AppConfig value instead of clearing it.
        if (!TextUtils.isEmpty(response.optString("ac_link"))) {
            AppConfig.moreAppsLink = response.optString("ac_link");
        }
        if (!TextUtils.isEmpty(response.optString("privacy_link"))) {
            AppConfig.privacyLink = response.optString("privacy_link");
        }
        // The whole answer is stored, including answers without a "data" array, and it replaces
        // whatever was kept under that key before.
        RemoteConfig.getInstance(context).putString("splash1_json", response.toString());
        JSONArray items = response.optJSONArray("data");
        // Without a "data" array, onAppsLoaded is not called.
        if (items != null) {
            callback.onAppsLoaded(repository.parseAppList(items));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("AdsRepository", "splash list failed: " + error);
    }
}
