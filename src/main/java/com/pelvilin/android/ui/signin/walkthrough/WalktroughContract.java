/*
 * Pairs the walkthrough view with its presenter: the view applies colors, supplies one color per
 * page and receives the page fragments to show.
 */
package com.pelvilin.android.ui.signin.walkthrough;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

import java.util.List;

public interface WalktroughContract {

    interface View extends BaseFragInterface<WalktroughPresenter> {
        void setColors(int color);

        int[] initColorArray();

        void init(List<WalktroughItemFrag> frags);
    }

    interface Presenter extends BasePresenterInterface {
    }

}
