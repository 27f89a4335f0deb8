/*
 * Declares the PIN screen's view and presenter types, adding nothing beyond their shared base
 * interfaces.
 */
package com.pelvilin.android.ui.account.pin;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface PinContract {

	interface View extends BaseFragInterface<PinPresenter> {
	}

	interface Presenter extends BasePresenterInterface {
	}
}
