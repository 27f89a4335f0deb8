/*
 * Fragment view that inflates a layout containing a WebView and loads whatever URL the presenter
 * passes to loadWebPage. The WebView is looked up in onCreateView, so that must run before any
 * page is loaded.
 */
package com.pelvilin.android.ui.home.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag;

/**
 * The About tab: the page the presenter hands over, shown in a WebView.
 */
public class WebViewFrag extends BaseFrag<WebViewPresenter> implements WebViewContract.View {

    private WebView webView;

    public static WebViewFrag newInstance() {
        return new WebViewFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_web_view, container, false);
        // The binding is stored in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        webView = (WebView) view.findViewById(R.id.web_view);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        return view;
    }

    @Override
    public void loadWebPage(String urlToLoad) {
        // webView is only set in onCreateView, so the presenter must call this after the view has
        // been created.
        webView.loadUrl(urlToLoad);
    }

    @Override
    protected View getLayoutContainer() {
        // Hands the WebView to the base fragment as its layout container.
        return webView;
    }
}
