/*
 * Full-screen web page viewer that reads a "url" and a "title" from its launch intent and shows
 * the page in a WebView under a toolbar. Back walks the WebView history before closing the
 * activity, the title follows the loaded page's own title, and the WebView is torn down on
 * destroy.
 */
package com.quarerel.westwu.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blackcat.championsdk.R;

public class CnaDatWebActivity extends AppCompatActivity {
    /**
     * Pages may never load HTTP sub-resources into an HTTPS page; it is applied only on API 21 and
     * later, where the setting exists.
     */
    public static final int DEFAULT_MIXED_CONTENT_MODE = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
    public String title;
    public String url;
    public Toolbar toolbar;
    public WebView webView;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // A null or empty url ends the activity before any view is inflated, so webView stays
        // null, which is why onDestroy checks it.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.show_web);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webview);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CnaDatWebActivity.this.isFinishing()) {
                    // isDestroyed is only available from API 17, so older devices rely on the
                    // isFinishing check alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!CnaDatWebActivity.this.isDestroyed()) {
                            CnaDatWebActivity.this.finish();
                        }
                    } else {
                        CnaDatWebActivity.this.finish();
                    }
                }
            }
        });
        setTitle(title);
        WebSettings settings = this.webView.getSettings();
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(DEFAULT_MIXED_CONTENT_MODE);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // zooming is disabled
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.requestFocusFromTouch();
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String myTitle) {
                // Replaces the title taken from the intent whenever the page reports its own.
                setTitle(myTitle);
            }
        });
        // A default WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            // The WebView is detached from its parent and emptied before destroy(), and the field
            // is cleared so nothing touches it afterwards.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }
}
