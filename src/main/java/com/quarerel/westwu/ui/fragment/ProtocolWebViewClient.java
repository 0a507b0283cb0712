/*
 * Keeps every link inside the same WebView by loading it there and reporting the navigation as
 * handled.
 */
package com.quarerel.westwu.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProtocolWebViewClient extends WebViewClient {

    public ProtocolWebViewClient(ProtocolFragment protocolFragment) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
