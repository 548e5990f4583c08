package com.startapp.android.publish.cdnprefetch;

import android.net.Uri;

/**
 * Receives the Uri to play; false means the original Uri.
 */
public interface ResultListener {
    /**
     * On cache verification complete listener
     * @param uri - uri to play
     * @param result - true if the CDN manifest is used
     */
    void onResult(Uri uri,final boolean result);
}
