/*
 * Issues GET requests for the splash and exit app lists. Each answer goes to a listener object
 * that handles both success and failure; that listener calls back into parseAppList and then into
 * the caller's callback. One Volley queue is created on the first fetch and reused for every later
 * one.
 */
package com.ralviria.magicbrush.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralviria.magicbrush.common.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the app lists from AppConfig.baseUrl + path. A list is an object whose "data" array
 * holds entries with "name", "link" and "icon". The callback is the asking activity; its context
 * also runs the request queue.
 */
public class AdsRepository {
    private RequestQueue queue;

    public void fetchSplashApps(AppListCallback callback, String path) {
        // The callback must itself be a Context, normally the activity, or this cast throws
        // ClassCastException.
        Context context = (Context) callback;
        SplashListListener listener = new SplashListListener(this, callback, context);
        // The URL is plain concatenation, so exactly one of baseUrl and path must carry the
        // separating slash.
        getQueue(context).add(new JsonObjectRequest(Request.Method.GET, AppConfig.baseUrl + path, null, listener, listener));
    }

    public void fetchExitApps(AppListCallback callback, String path) {
        ExitListListener listener = new ExitListListener(this, callback);
        getQueue((Context) callback).add(new JsonObjectRequest(Request.Method.GET, AppConfig.baseUrl + path, null, listener, listener));
    }

    private RequestQueue getQueue(Context context) {
        if (queue == null) {
            // Only the first caller's context builds the queue; later fetches reuse it, even when
            // they come from another activity.
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }

    /**
     * One AppItem per entry of the array; entries that are not objects are skipped.
     */
    public ArrayList parseAppList(JSONArray items) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < items.length(); i++) {
            // optJSONObject gives null for a string or number entry, which is how those entries
            // are skipped; missing fields become empty strings through optString.
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                list.add(new AppItem(item.optString("name"), item.optString("link"), item.optString("icon")));
            }
        }
        return list;
    }
}
