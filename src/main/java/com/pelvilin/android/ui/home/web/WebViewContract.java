/*
 * Pairs a view that loads a given URL with a presenter that adds nothing to its base interface.
 */
package com.pelvilin.android.ui.home.web;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface WebViewContract {
    interface View extends BaseFragInterface<WebViewPresenter> {
        void loadWebPage(String urlToLoad);
    }

    interface Presenter extends BasePresenterInterface {

    }
}
