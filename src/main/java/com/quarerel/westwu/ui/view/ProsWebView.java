/*
 * Like KnListView but for WebView: only the constructor used for XML inflation is declared.
 */
package com.quarerel.westwu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 协议页面
 */
public class ProsWebView extends WebView {
    public ProsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
