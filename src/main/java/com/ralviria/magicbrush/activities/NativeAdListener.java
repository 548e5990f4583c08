/*
 * When the Facebook native ad has loaded, inflates native_ad, fills in its title from the
 * activity's nativeAd and puts it into the given container.
 */
package com.ralviria.magicbrush.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.ralviria.magicbrush.R;

/**
 * Once the native ad has loaded, its view (native_ad, kept as the activity's adLayout) replaces
 * whatever the container showed.
 */
class NativeAdListener implements com.facebook.ads.NativeAdListener {
    final AdBaseActivity activity;
    final Context context;
    final LinearLayout container;

    NativeAdListener(AdBaseActivity activity, Context context, LinearLayout container) {
        this.activity = activity;
        this.context = context;
        this.container = container;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Inflated with attachToRoot false, so the container's layout params apply but the view is
        // not added yet.
        activity.adLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_ad, container, false);
        ((TextView) activity.adLayout.findViewById(R.id.native_ad_title)).setText(activity.nativeAd.getAdTitle());
        // Clearing the container first means a later load replaces the old ad view instead of
        // being added next to it.
        container.removeAllViews();
        container.addView(activity.adLayout);
    }
}
