/*
 * View and presenter interfaces for the treatment list; the view adds updateAdapter, which the
 * presenter calls with a loaded TreatmentItemList.
 */
package com.pelvilin.android.ui.home.treatment;

import com.pelvilin.android.api.pelvilin.model.TreatmentItemList;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface TreatmentListContract {

    interface View extends BaseFragInterface<TreatmentListPresenter> {

        void updateAdapter(TreatmentItemList treatmentItemList);
    }

    interface Presenter extends BasePresenterInterface {

    }
}
