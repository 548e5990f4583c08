package com.ralviria.magicbrush.network.ads;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

// SKELETON: to be written for real
public class ImageAdRequest extends Request<Bitmap> {
    public ImageAdRequest(int method, String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener, Map<String, String> headers) {
        super(method, url, errorListener);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
    }
}
