/*
 * Loads the patient's sessions for the notes list and answers row taps. start subscribes to the
 * user session's session stream on an IO thread and handles each emission on the main thread. Each
 * batch has every session's doctor resolved to a Doctor from the user session's doctor list. The
 * batch is then stored as the presenter's state and handed to the view. noteClicked indexes that
 * stored list, so it relies on a batch having arrived first.
 */
package com.pelvilin.android.ui.notes.list;

import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotesListPresenter extends BasePresenter<NotesListContract.View> implements NotesListContract.Presenter {

    private PatientSessions sessions;

    public NotesListPresenter(NotesListContract.View view) {
        super(view);
        // The presenter registers itself with the view, which is how the view's click handler
        // reaches noteClicked.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        subscribe();
    }

    public void noteClicked(int position){
        eventManager.showDoctorsNoteFragment(sessions.getSessions().get(position));
    }

    private void subscribe() {
        Subscription subscription = userSession.getObservablepatientSessions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<PatientSessions>() {
                    @Override
                    public void onSafeNext(PatientSessions patientSessions) {
                        handleResponse(patientSessions);
                    }
                });
        // The subscription is handed to the view, which decides when it ends.
        view.addSubscription(subscription);
    }

    private void handleResponse(PatientSessions patientSessions) {
        // Any emission ends the loading state, an empty list included.
        view.isOngoingAPICall(false);
        sessions = resolveDoctorDetails(patientSessions.getSessions());
        view.updateAdapter(sessions.getSessions());
    }

    private PatientSessions resolveDoctorDetails(List<PatientSessions.Session> sessions){
        List<PatientSessions.Session> sessionsList = new ArrayList<>();
        for(PatientSessions.Session session : sessions){
            // Sessions are rebuilt rather than changed, copying every other field in the order
            // Session.create takes them, with the resolved Doctor in the doctor slot.
            Doctor doctor = userSession.getDoctorsList().findDoctorById(session.doctor());
            PatientSessions.Session resolvedSession = PatientSessions.Session.create(
                    session.sickLeave(),
                    session.icdCodes(),
                    session.treatment(),
                    doctor,
                    session.date(),
                    session.connectionId(),
                    session.patient());
            sessionsList.add(resolvedSession);
        }
        return PatientSessions.create(sessionsList);
    }
}
