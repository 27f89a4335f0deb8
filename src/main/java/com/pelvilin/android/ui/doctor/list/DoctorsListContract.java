package com.pelvilin.android.ui.doctor.list;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;
import com.pelvilin.android.ui.doctor.list.model.DoctorGridBaseModel;

import java.util.List;

/**
 * Definition of what the {@link DoctorsListPresenter} and the
 * {@link DoctorsListFrag Fragment} for Doctor's list should be
 * capable of doing.
 */
public interface DoctorsListContract {

    /**
     * Implemented by DoctorsListFrag; it only receives finished grid rows, so all grouping and
     * filtering stays in the presenter.
     */
    interface View extends BaseFragInterface<DoctorsListPresenter> {

        /**
         * The list of doctors has been built.
         *
         * @param doctorGridBaseModels The list of doctors to show.
         */
        void updateAdapter(List<DoctorGridBaseModel> doctorGridBaseModels);

    }

    /**
     * Adds nothing to the base presenter; DoctorsListPresenter implements it together with the
     * adapter's click listener.
     */
    interface Presenter extends BasePresenterInterface {

    }

}
