package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class AdsErrorListener implements com.android.volley.Response.ErrorListener {
    AdsErrorListener(SplashActivity activity) {
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
