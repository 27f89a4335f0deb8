/*
 * Keeps one URL fixed at construction and, when started, passes it to the view to load. The
 * constructor also registers itself as that view's presenter.
 */
package com.pelvilin.android.ui.home.web;

import com.pelvilin.android.ui.common.presenter.BasePresenter;

public class WebViewPresenter extends BasePresenter<WebViewContract.View> implements WebViewContract.Presenter {
    private final String urlToLoad;

    public WebViewPresenter(WebViewContract.View view, String urlToLoad) {
        super(view);
        this.urlToLoad = urlToLoad;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.loadWebPage(urlToLoad);
    }
}
