/*
 * Shows a page named by the intent's url extra, titled by its optional title extra. Values
 * starting with http load from the network behind a loading indicator, and anything else loads
 * from the app's assets folder. The indicator is dismissed once progress passes 90.
 */
package com.welrerex.chargingpile.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrerex.chargingpile.R;

/**
 * 展示网页的Activity
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initViews() {
        super.initViews();
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        showBackButton();
        webView = findViewById(R.id.webview);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView load every link itself, in place.
                return false;
            }
        });
        webView.setWebChromeClient(new ProgressChromeClient());
        if (url.startsWith("http")) {
            showLoading();
            webView.loadUrl(url);
        } else {
            webView.loadUrl("file:///android_asset/" + url);
        }

    }


    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Acts above 90 rather than at 100, and also runs for asset pages, where no indicator
            // was shown.
            if (newProgress > 90) {
                dismissLoading();
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
