/*
 * Shows one doctor's-note session. The presenter's start call feeds populateFields, which fills in
 * the date, doctor, diagnosis, ICD code rows and sick-leave range, using presenter helpers for
 * time-zone-aware date text and a patient-themed inflater. Tapping the doctor block or the
 * download button hands control back to the presenter, and the presenter later returns a PDF and
 * its intent to showPdf. onCreateView must run before populateFields, because it binds the views
 * and stores the themed inflater that the ICD rows are inflated with.
 */
package com.pelvilin.android.ui.notes.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.datetime.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import org.joda.time.DateTime;

import timber.log.Timber;

public class NoteDetailFrag extends BaseFrag<NoteDetailPresenter> implements NoteDetailContract.View {
    @BindView(R.id.fl_container) FrameLayout flContainer;
    @BindView(R.id.tv_day) TextView tvDay;
    @BindView(R.id.tv_month) TextView tvMonth;
    @BindView(R.id.tv_year) TextView tvYear;

    @BindView(R.id.ll_doctor_details) LinearLayout llDoctorDetails;
    @BindView(R.id.iv_doctor) CircleImageView civDoctorImage;
    @BindView(R.id.tv_doctor_name) TextView tvDoctorName;
    @BindView(R.id.tv_doctor_specialization) TextView tvDoctorSpecialization;

    @BindView(R.id.tv_diagnosis) TextView tvDiagnosis;
    @BindView(R.id.tv_diagnosis_code) TextView tvDiagnosisCode;
    @BindView(R.id.ll_icd_codes_holder) LinearLayout llIcdCodesHolder;

    @BindView(R.id.tv_sickleave_dates) TextView tvSickLeaveDates;
    @BindView(R.id.btn_download_pdf) Button btnDownloadPdf;
    /**
     * Kept after onCreateView so popuplateIcdCodes inflates its rows with the same patient theme
     * as the screen.
     */
    private LayoutInflater themedInflater;

    public static NoteDetailFrag newInstance() {
        return new NoteDetailFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter picks the theme from the session's patient account, so the presenter must
        // already be set when the view is created.
        themedInflater = presenter.getThemedLayoutInflater(inflater, getActivity());
        View view = themedInflater.inflate(R.layout.frag_doctor_note_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void populateFields(PatientSessions.Session patientSession) {
        // The same parsed instant is printed three times with different patterns, giving the day
        // number, the full month name and the four-digit year, each in the patient's time zone.
        DateTime dateTime = DateUtils.parseFullDate(patientSession.date());
        tvDay.setText(presenter.getFormattedDate("dd", dateTime));
        tvMonth.setText(presenter.getFormattedDate("MMMM", dateTime));
        tvYear.setText(presenter.getFormattedDate("yyyy", dateTime));

        tvDoctorName.setText(patientSession.doctor().name());
        tvDoctorSpecialization.setText(patientSession.doctor().specialization());
        // The placeholder shows until the thumbnail loads, and it stays if the load fails.
        picasso.load(patientSession.doctor().thumbnailUrl()).placeholder(R.drawable.ic_doctor_profile_50dp).into(civDoctorImage);

        tvDiagnosis.setText(patientSession.treatment());
        popuplateIcdCodes(patientSession);
        populateSickLeaves(patientSession);
    }

    /**
     * Only the intent is used here. If no installed app handles PDF viewing, the error is logged
     * and a snackbar asks the user to install a reader instead of crashing.
     */
    @Override
    public void showPdf(File pdf, Intent intent) {
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "No activity found to display pdfs");
            showSnackbarLong(R.string.install_pdf_reader_note);
        }
    }

    @Override
    protected View getLayoutContainer() {
        return flContainer;
    }

    @OnClick(R.id.ll_doctor_details) void doctorDetailClicked(View view) {
        presenter.showDoctorDetailScreen();
    }

    /**
     * Pull-to-refresh reloads nothing on this screen; the listener only stops the spinner so it
     * does not keep turning.
     */
    private void initUI() {
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        tvDay.setTypeface(typefaceRobotoMedium);
    }

    /**
     * Clearing first keeps rows from piling up when populateFields runs more than once. Each code
     * becomes one row showing the code and its description.
     */
    private void popuplateIcdCodes(PatientSessions.Session patientSession) {
        llIcdCodesHolder.removeAllViews();
        for(PatientSessions.IcdCode icdCode : patientSession.icdCodes()) {
            View view = themedInflater.inflate(R.layout.item_icd_code, null);

            ((TextView) view.findViewById(R.id.text1)).setText(icdCode.code());

            TextView tvDesc = ((TextView) view.findViewById(R.id.text2));
            tvDesc.setText(icdCode.description());
            tvDesc.setTypeface(typefaceRobotoMedium);

            // Rows are inflated without a parent and attached only here, in list order.
            llIcdCodesHolder.addView(view);
        }
    }

    private void populateSickLeaves(final PatientSessions.Session patientSession) {
        List<PatientSessions.SickLeave> sickLeaves = patientSession.sickLeave();
        // The button is made visible first so a view that was hidden for an earlier session
        // without sick leave shows again. It stays hidden when the list is null or empty.
        btnDownloadPdf.setVisibility(View.VISIBLE);
        if (sickLeaves != null && sickLeaves.size() > 0) {
            // Only the first sick-leave entry is shown and downloadable; any later entries are
            // ignored.
            final PatientSessions.SickLeave sickLeave = sickLeaves.get(0);
            DateTime from = DateUtils.parseFullDate(sickLeave.fromDate());
            DateTime to = DateUtils.parseFullDate(sickLeave.toDate());
            // For a leave from 3 February to 10 February this prints "3/02 - 10/02": the day is
            // not zero-padded, the month is.
            String sickLeaveString = presenter.getFormattedDate("d/MM", from) + " - " + presenter.getFormattedDate("d/MM", to);
            tvSickLeaveDates.setText(sickLeaveString);

            btnDownloadPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured entry is the one whose PDF is requested, so its index selects
                    // the document on the server.
                    presenter.downloadSickLeave(sickLeave);
                }
            });
        } else {
            btnDownloadPdf.setVisibility(View.GONE);
        }
    }
}
