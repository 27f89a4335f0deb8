/*
 * Connects the note detail fragment's fields to views looked up by resource id in the inflated
 * layout. Each lookup fails at once if the view is absent or has the wrong type. The
 * doctor-details view gets a click listener that forwards to the fragment's handler. unbind nulls
 * every field and detaches that listener, so the fragment keeps no views after its layout is gone.
 */
package com.pelvilin.android.ui.notes.detail;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public class NoteDetailFrag_ViewBinding<T extends NoteDetailFrag> extends BaseFrag_ViewBinding<T> {
    public NoteDetailFrag_ViewBinding(T target, View source) {
        // The base class binds its own shared views first, and this class then adds the
        // screen-specific ones.
        super(target, source);

        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);

        View view;
        // Looked up once as a plain View because the same view serves as a field and as a click
        // source. The error text names both uses.
        view = Utils.findRequiredView(source, R.id.ll_doctor_details, "field 'llDoctorDetails' and method 'doctorDetailClicked'");
        target.llDoctorDetails = Utils.castView(view, R.id.ll_doctor_details, "field 'llDoctorDetails'", LinearLayout.class);
        // Stored here as well as on the target, so unbind can still reach the view to remove its
        // listener after the target field is cleared.
        llDoctorDetailsView = view;
        // The debouncing listener drops rapid repeated taps, so a double tap does not open the
        // doctor screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doctorDetailClicked(clickedView);
            }
        });

        target.civDoctorImage = Utils.findRequiredViewAsType(source, R.id.iv_doctor, "field 'civDoctorImage'", CircleImageView.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
        target.tvDoctorSpecialization = Utils.findRequiredViewAsType(source, R.id.tv_doctor_specialization, "field 'tvDoctorSpecialization'", TextView.class);

        target.tvDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis, "field 'tvDiagnosis'", TextView.class);
        target.tvDiagnosisCode = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_code, "field 'tvDiagnosisCode'", TextView.class);
        target.llIcdCodesHolder = Utils.findRequiredViewAsType(source, R.id.ll_icd_codes_holder, "field 'llIcdCodesHolder'", LinearLayout.class);

        target.tvSickLeaveDates = Utils.findRequiredViewAsType(source, R.id.tv_sickleave_dates, "field 'tvSickLeaveDates'", TextView.class);
        target.btnDownloadPdf = Utils.findRequiredViewAsType(source, R.id.btn_download_pdf, "field 'btnDownloadPdf'", Button.class);
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind() so the fields can still be cleared through it
        // afterwards.
        T target = this.target;

        super.unbind();

        target.flContainer = null;
        target.tvDay = null;
        target.tvMonth = null;
        target.tvYear = null;

        target.llDoctorDetails = null;
        target.civDoctorImage = null;
        target.tvDoctorName = null;
        target.tvDoctorSpecialization = null;

        target.tvDiagnosis = null;
        target.tvDiagnosisCode = null;
        target.llIcdCodesHolder = null;

        target.tvSickLeaveDates = null;
        target.btnDownloadPdf = null;

        // Removing the listener releases the anonymous listener's hold on the fragment. After this
        // the saved view is dropped too.
        llDoctorDetailsView.setOnClickListener(null);
        llDoctorDetailsView = null;
    }

    private View llDoctorDetailsView;
}
