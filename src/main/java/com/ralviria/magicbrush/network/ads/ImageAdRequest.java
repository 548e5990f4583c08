/*
 * Volley request that decodes the raw response bytes into a Bitmap during parsing and hands the
 * result to the listener on delivery.
 */
package com.ralviria.magicbrush.network.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A Volley request for an ad image: the answer is decoded with the given options (null for the
 * defaults); an answer that is no image fails with a ParseError.
 */
public class ImageAdRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final BitmapFactory.Options options;

    public ImageAdRequest(int method, String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener, BitmapFactory.Options options) {
        super(method, url, errorListener);
        this.listener = listener;
        this.options = options;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // Volley calls parseNetworkResponse on a worker thread, so decoding large images does not
        // block the UI; options such as inSampleSize can shrink them.
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        if (bitmap == null) {
            // BitmapFactory returns null for bytes it cannot decode; wrapping that case in a
            // ParseError sends it to the error listener instead of delivering null.
            return Response.error(new ParseError(response));
        }
        // Passing the answer's cache headers lets Volley's cache keep and reuse the image bytes.
        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }
}
