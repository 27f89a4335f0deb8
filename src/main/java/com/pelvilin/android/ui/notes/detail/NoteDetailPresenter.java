/*
 * Drives the note detail screen for a single patient session given at construction. start pushes
 * that session into the view, and helper methods give the view patient-specific date text and a
 * themed inflater. Downloading a sick leave shows a busy state, fetches the PDF on an IO thread
 * and, on the main thread, writes it to a cache temp file. It then hands the view a
 * FileProvider-backed viewing intent. The busy state is cleared on error, on a write failure or on
 * completion.
 */
package com.pelvilin.android.ui.notes.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;

import com.annimon.stream.Optional;
import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.datetime.DateUtils;
import com.pelvilin.android.util.ui.ColorUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class NoteDetailPresenter extends BasePresenter<NoteDetailContract.View> implements NoteDetailContract.Presenter {
    private final PatientSessions.Session patientSession;

    public NoteDetailPresenter(NoteDetailContract.View view, PatientSessions.Session patientSession) {
        super(view);
        this.patientSession = patientSession;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.populateFields(patientSession);
    }

    public void showDoctorDetailScreen() {
        // Fetches the doctor's full image into Picasso's cache ahead of the details screen, so it
        // can show sooner there.
        picasso.load(patientSession.doctor().imageUrl()).fetch();
        eventManager.showDoctorDetailsFragment(patientSession.doctor());
    }

    public String getFormattedDate(String datePattern, DateTime dateTime) {
        // Dates are printed in the logged-in patient's time zone, not the device's.
        String timeZone = userSession.getPatient().timeZone();
        return DateUtils.print(dateTime, datePattern, timeZone, "--");
    }

    public LayoutInflater getThemedLayoutInflater(LayoutInflater inflater, Activity activity) {
        // The session's patient id selects the matching account, and the result may be empty.
        // ColorUtil then chooses the theme from it.
        Optional<Patient> patient = userSession.getAccountByID(patientSession.patient().id());
        return ColorUtil.getThemedInflater(inflater, activity, patient);
    }

    public void downloadSickLeave(PatientSessions.SickLeave sickLeave) {
        analyticsManager.sendEvent("notes", "downloadSickLeave");
        // Turns the busy state on. Every terminal path of the observer turns it off again.
        view.isOngoingAPICall(true);
        // Network and body reading start on the IO scheduler. Results are delivered on the main
        // thread because the observer touches the view and writes the file there.
        patientApi.downloadSickLeave(patientSession.connectionId(), sickLeave.index())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new PdfFileResponseObserver());
    }

    private Intent createPdfIntent(File file) {
        Intent target = new Intent();
        target.setAction(Intent.ACTION_VIEW);
        // The authority string must match a FileProvider declared for the app, and the file must
        // lie under one of its configured paths, or this call throws.
        Uri uri = FileProvider.getUriForFile(PelvilinApp.getInstance(), "com.pelvilin.android.fileprovider", file);
        target.setDataAndType(uri,"application/pdf");
        // Without this grant the external viewer could not read the file in the app's private
        // cache.
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return target;
    }

    /**
     * Handles the single PDF response body; errors and successful writes both report back through
     * the view.
     */
    private class PdfFileResponseObserver extends SafeObserver<ResponseBody> {
        @Override
        public void onSafeError(Throwable error) {
            Timber.e(error, "Can't download sick leave pdf.");
            view.showToast(R.string.doctors_notes_sickleave_error);
            view.isOngoingAPICall(false);
        }

        @Override
        public void onSafeNext(ResponseBody result) {
            try {
                // A successful save skips the busy reset here; onSafeCompleted clears it when the
                // stream ends.
                File file = savePdfToStorage(result);
                view.showPdf(file, createPdfIntent(file));
            } catch (IOException e) {
                Timber.e(e, "Can't render downloaded sick leave pdf.");
                view.showToast(R.string.doctors_notes_sickleave_error);
                view.isOngoingAPICall(false);
            }
        }

        @Override
        public void onSafeCompleted() {
            view.isOngoingAPICall(false);
        }

        private File savePdfToStorage(ResponseBody pdfResponse) throws IOException {
            // Creates a uniquely named file in the app cache directory, using the given prefix and
            // the .pdf suffix, so repeated downloads do not overwrite one another.
            File pdf = File.createTempFile("sickleave-pdf", ".pdf", PelvilinApp.getInstance().getCacheDir());
            Source source = Okio.source(pdfResponse.byteStream());
            BufferedSink sink = Okio.buffer(Okio.sink(pdf));
            try {
                sink.writeAll(source);
            } finally {
                source.close();
                sink.close();
            }
            return pdf;
        }
    }
}
