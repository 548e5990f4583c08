/*
 * Base activity that holds three interstitial ads and one native ad, which subclasses create, load
 * and show. Each interstitial has a create method that builds the ad object and attaches a
 * listener bound to this activity, and a load method that requests content. The load methods use
 * the field without a null check, so create must run first. The show methods check that the ad
 * exists and has loaded, and do nothing otherwise. The ready flag is a plain boolean that other
 * code sets and reads through setReady and getReady.
 */
package com.ralviria.magicbrush.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralviria.magicbrush.R;

public class AdBaseActivity extends AppCompatActivity {

    LinearLayout adLayout;
    /**
     * Starts false and changes only through setReady.
     */
    private boolean ready = false;
    /**
     * Made by createSharedInterstitial. Every successful show raises SplashActivity.adShownCount.
     */
    public InterstitialAd sharedInterstitial;
    private InterstitialAd googleInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    NativeAd nativeAd;

    /**
     * The ad itself is built with this activity. The context and container are handed only to
     * NativeAdListener, which decides what to do once the ad arrives.
     */
    public void loadNativeAd(final Context context, final LinearLayout adContainer) {
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
        nativeAd.setAdListener(new NativeAdListener(this, context, adContainer));
        nativeAd.loadAd();
    }

    public void setReady(boolean val) {
        this.ready = val;
    }

    public void createGoogleInterstitial() {
        googleInterstitial = new InterstitialAd(this);
        googleInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        googleInterstitial.setAdListener(new InterstitialAdListener(this));
    }

    /**
     * Throws NullPointerException if createGoogleInterstitial has not run, because
     * googleInterstitial is still null.
     */
    public void loadGoogleInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        googleInterstitial.loadAd(adRequest);
    }

    public void createFbInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        fbInterstitial.setAdListener(new FbInterstitialListener(this));
    }

    public void loadFbInterstitial() {
        fbInterstitial.loadAd();
    }

    /**
     * Does nothing when the ad was never created or has not finished loading, so callers can call
     * it at any time.
     */
    public void showFbInterstitial() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    public boolean getReady() {
        return this.ready;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Each call replaces the field with a new, unloaded ad. A show right after this fails the
     * isLoaded check until the request from loadSharedInterstitial completes.
     */
    public void createSharedInterstitial() {
        sharedInterstitial = new InterstitialAd(this);
        sharedInterstitial.setAdUnitId(getString(R.string.trigger_inter_google));
        sharedInterstitial.setAdListener(new GoogleAdListener(this));
    }

    public void loadSharedInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        sharedInterstitial.loadAd(adRequest);
    }

    public void showSharedInterstitial() {
        if (sharedInterstitial != null && sharedInterstitial.isLoaded()) {
            sharedInterstitial.show();
            SplashActivity.adShownCount++;
        }
    }


}
