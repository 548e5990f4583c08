/*
 * Parses the ads list JSON into a new list of AdItem and publishes it to AppConfig with the shared
 * index reset. It then starts one image request per ad, passing the ad's position so that the
 * fetched image lands on the matching item. The blinking ad image starts only when adsEnabled is
 * exactly "true" and at least one ad was parsed.
 */
package com.ralviria.magicbrush.activities;

import android.view.View;

import com.android.volley.Response;
import com.ralviria.magicbrush.common.AppConfig;
import com.ralviria.magicbrush.network.ads.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The ads list's answer: "ads_enabled" goes to AppConfig.adsEnabled and the "data" entries
 * ("image", "link") replace AppConfig.adItems, starting again at the first ad. Each ad's image is
 * fetched, and the ad image blinks while ads are enabled and there are some.
 */
class AdsResponseListener implements Response.Listener<JSONObject> {
    final SplashActivity activity;

    AdsResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing key counts as disabled.
        AppConfig.adsEnabled = response.optString("ads_enabled", "false");
        ArrayList items = new ArrayList();
        JSONArray ads = response.optJSONArray("data");
        // A missing or non-array "data" gives an empty list, and entries that are not objects are
        // skipped, so positions in items can differ from positions in the JSON array.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null) {
                items.add(new AdItem(ad.optString("image"), ad.optString("link")));
            }
        }
        // The list is swapped in whole and the index reset before the image requests start,
        // because each request's listener writes into adItems by position.
        AppConfig.adItems = items;
        SplashActivity.adIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            SplashActivity.requestAdImage(activity, ((AdItem) items.get(i)).getImageUrl(), i);
        }
        // matches("true") needs the whole string to equal true, so "TRUE" or " true" keep the
        // image hidden.
        if (AppConfig.adsEnabled.matches("true") && items.size() > 0) {
            activity.adImage.setVisibility(View.VISIBLE);
            activity.adImage.startAnimation(activity.blinkAnimation);
        }
    }
}
