/*
 * In-app browser: callers pass a title and a URL in the TITLE and URL intent extras, and the page
 * loads in an X5 web view with JavaScript enabled. Page progress feeds a ProgressController bar,
 * Back steps through web history before leaving, and onDestroy releases the bar and destroys the
 * web view.
 */
package com.pelralia.operator;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.pelralia.operator.view.ProgressController;
import com.pelralia.operator.view.X5WebView;

public class ZDDWebViewActivity extends BaseActivity {

    public static final String TITLE = "title";
    public static final String URL = "url";

    private X5WebView webView;
    private ProgressController loadingBar;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        // Shows the Up arrow, which onOptionsItemSelected handles by finishing.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        String url = intent.getStringExtra(URL);

        setTitle(title);

        webView = (X5WebView) findViewById(R.id.webView);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // The bar is drawn in the holder view across the width of the default display, with a
        // radius of 3.
        loadingBar = new ProgressController(findViewById(R.id.holder), getWindowManager().getDefaultDisplay().getWidth())
                .setRadius(3);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // This check is needed because onDestroy sets loadingBar to null.
                if (loadingBar != null) {
                    loadingBar.addProgress(newProgress);
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (this
                    .getResources()
                    .getConfiguration()
                    .orientation == Configuration.ORIENTATION_LANDSCAPE) {

            } else if (this
                    .getResources()
                    .getConfiguration()
                    .orientation == Configuration.ORIENTATION_PORTRAIT) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the web history while there is any; once none is left, the default
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bar is released and set to null before the web view is destroyed.
        if (loadingBar != null) {
            loadingBar.release();
            loadingBar = null;
        }
        webView.destroy();
    }
}
