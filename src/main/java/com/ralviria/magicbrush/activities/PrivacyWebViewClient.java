package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class PrivacyWebViewClient extends android.webkit.WebViewClient {
    PrivacyWebViewClient(WebActivity activity) {
    }
}
