/*
 * Defines the notes list screen's two roles: the view only has to accept a new session list to
 * display, and the presenter adds nothing beyond its base interface.
 */
package com.pelvilin.android.ui.notes.list;

import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

import java.util.List;

public interface NotesListContract {

    interface View extends BaseFragInterface<NotesListPresenter> {
        void updateAdapter(List<PatientSessions.Session> sessions);
    }

    interface Presenter extends BasePresenterInterface {
    }
}
