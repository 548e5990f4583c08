package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class ImageAdListener implements com.android.volley.Response.Listener<android.graphics.Bitmap> {
    ImageAdListener(SplashActivity activity, int id) {
    }
    @Override
    public void onResponse(android.graphics.Bitmap response) {
    }
}
