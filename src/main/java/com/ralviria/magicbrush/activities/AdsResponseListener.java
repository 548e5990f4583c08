package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class AdsResponseListener implements com.android.volley.Response.Listener<org.json.JSONObject> {
    AdsResponseListener(SplashActivity activity) {
    }
    @Override
    public void onResponse(org.json.JSONObject response) {
    }
}
