/*
 * Pairs the add-child view and presenter with the personal-details contract and adds no methods of
 * its own.
 */
package com.pelvilin.android.ui.account.linkedaccount.add;

import com.pelvilin.android.ui.account.details.PersonalDetailsContract;

public interface AddLinkedAccountContract {

    interface View extends PersonalDetailsContract.View {

    }

    interface Presenter extends PersonalDetailsContract.Presenter {

    }
}
