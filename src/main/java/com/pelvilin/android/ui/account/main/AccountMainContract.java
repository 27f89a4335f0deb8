/*
 * Declares the account menu's view, which takes the grouped menu list, and a presenter with
 * nothing beyond the base methods.
 */
package com.pelvilin.android.ui.account.main;

import com.pelvilin.android.ui.account.main.model.ItemParent;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

import java.util.ArrayList;

public interface AccountMainContract {

	interface View extends BaseFragInterface<AccountMainPresenter> {
		void updateList(ArrayList<ItemParent> data);
	}

	interface Presenter extends BasePresenterInterface {}
}
