/*
 * Handles the Volley answer of AdsRepository.fetchExitApps: it reads the "data" array, parses it
 * through the repository and passes the AppItem list to onBannersLoaded.
 */
package com.ralviria.magicbrush.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The exit list's answer: its entries go to the callback as banners. A failed request is only
 * logged.
 */
class ExitListListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    final AdsRepository repository;
    final AppListCallback callback;

    ExitListListener(AdsRepository repository, AppListCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        // When "data" is missing or is not an array, no callback is made at all, so the caller
        // receives nothing rather than an empty list.
        JSONArray items = response.optJSONArray("data");
        if (items != null) {
            callback.onBannersLoaded(repository.parseAppList(items));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("AdsRepository", "exit list failed: " + error);
    }
}
