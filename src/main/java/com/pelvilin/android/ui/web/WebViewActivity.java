package com.pelvilin.android.ui.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.activity.BaseActivity;

/**
 * Shows the page given in the "url" extra, such as the terms from sign-up. Back returns to the
 * screen that opened it.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_web_view);
    }
}
