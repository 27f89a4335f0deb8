/*
 * Groups the view and presenter interfaces for the activation code screen; neither adds methods to
 * its base interface.
 */
package com.pelvilin.android.ui.home.services;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface ServicesContract {

    interface View extends BaseFragInterface<ServicesPresenter> {

    }

    interface Presenter extends BasePresenterInterface {

    }


}
