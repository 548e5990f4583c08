/*
 * WebViewClient for the privacy page that keeps all navigation inside the WebView.
 */
package com.ralviria.magicbrush.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links tapped on the privacy page open in the same WebView, not in a browser.
 */
class PrivacyWebViewClient extends WebViewClient {
    final WebActivity activity;

    PrivacyWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView that the URL was handled here, after loading it
        // directly.
        return true;
    }
}
