/*
 * Pairs the home view with its presenter: the view, typed on HomePresenter, takes a whole
 * replacement list of rows at once, and the presenter adds no methods to its base interface.
 */
package com.pelvilin.android.ui.home.main;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;
import com.pelvilin.android.ui.home.main.view.HomeViewRow;

import java.util.ArrayList;

public interface HomeContract  {

    interface View extends BaseFragInterface<HomePresenter> {
        void updateAdapter(ArrayList<HomeViewRow> rows);
    }

    interface Presenter extends BasePresenterInterface {

    }
}
