/*
 * A WebView subclass for use in layouts; its constructor sets a plain WebViewClient on every
 * instance as soon as it is created.
 */
package com.pelralia.operator.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 布局里用的 WebView：点开的链接在本 View 里打开，不交给外部浏览器。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new android.webkit.WebViewClient());
    }
}
