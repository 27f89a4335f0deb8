/*
 * Defines the note detail screen. The view fills its fields from one patient session and opens a
 * downloaded PDF through a viewing intent, while the presenter adds nothing to its base interface.
 */
package com.pelvilin.android.ui.notes.detail;

import android.content.Intent;

import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

import java.io.File;

public interface NoteDetailContract {
    interface View extends BaseFragInterface<NoteDetailPresenter> {
        void populateFields(PatientSessions.Session patientSession);
        void showPdf(File pdfFile, Intent pdfIntent);
    }

    interface Presenter extends BasePresenterInterface {

    }
}
