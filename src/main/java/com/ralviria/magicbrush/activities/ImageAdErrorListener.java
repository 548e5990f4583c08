package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class ImageAdErrorListener implements com.android.volley.Response.ErrorListener {
    ImageAdErrorListener(SplashActivity activity) {
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
