// Stand-in for the X5 web SDK's WebChromeClient (com.tencent.smtt.sdk): an
// android.webkit.WebChromeClient that hands page progress on to onProgressChanged(WebView, int)
// with this package's WebView.
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        onProgressChanged((WebView) view, newProgress);
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
