// Stand-in for the X5 web SDK's WebView (com.tencent.smtt.sdk): the system android.webkit.WebView,
// with getView() giving the view itself.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getView() {
        return this;
    }
}
