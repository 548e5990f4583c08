/*
 * Shows the page at AppConfig.privacyLink in a WebView with JavaScript enabled, sending navigation
 * through PrivacyWebViewClient.
 */
package com.ralviria.magicbrush.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralviria.magicbrush.R;
import com.ralviria.magicbrush.common.AppConfig;

public class WebActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        try {
            // The link is read once at creation. Any exception from loadUrl is ignored, leaving
            // the view blank.
            webView.loadUrl(AppConfig.privacyLink);
        } catch (Exception e) {

        }
    }
}
