/*
 * Feeds a ListView with a patient's doctor sessions: updateData swaps in a list and triggers a
 * redraw, getCount and getItem read it, and getView reuses row views through a ViewHolder kept as
 * the view's tag. Each row shows the session's day, month and year in the adapter patient's time
 * zone, and the first ICD code's description. It also shows a round avatar for the account the
 * session belongs to, loaded by Picasso or filled with the profile color behind initials.
 */
package com.pelvilin.android.ui.notes.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.util.datetime.DateUtils;
import com.pelvilin.android.util.guava.Strings;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.joda.time.DateTime;

public class NotesListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Null until updateData is first called; getCount then reports zero rows.
     */
    private List<PatientSessions.Session> sessions;
    private Patient patient;
    private UserSession userSession;
    private Picasso picasso;

    public NotesListAdapter(LayoutInflater inflater, Patient patient, Picasso picasso, UserSession userSession) {
        this.inflater = inflater;
        this.patient = patient;
        this.picasso = picasso;
        this.userSession = userSession;
    }


    /**
     * Replaces the whole list reference and asks the ListView to redraw; passing null shows an
     * empty list.
     */
    public void updateData(List<PatientSessions.Session> notes) {
        sessions = notes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sessions == null? 0 : sessions.size();
    }

    @Override
    public PatientSessions.Session getItem(int position) {
        // Negative positions are not checked here and reach List.get, which also throws
        // IndexOutOfBoundsException.
        if (sessions == null || position >= sessions.size())
            throw new IndexOutOfBoundsException("No entry for item at " + position);

        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the fragment's click handler works from the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        // A reused row already carries its holder as its tag; a new row is inflated without
        // attaching to the parent and gets a fresh holder.
        if(view!=null){
            viewHolder = (ViewHolder) view.getTag();
        }else {
            view = inflater.inflate(R.layout.item_doctors_note, parent, false);
            viewHolder = new ViewHolder(view);
        }

        PatientSessions.Session note = getItem(position);
        viewHolder.bind(note);

        // For reused rows this stores the same holder again; it matters only for newly inflated
        // ones.
        view.setTag(viewHolder);

        return view;
    }

    public class ViewHolder {

        @BindView(R.id.tv_date_month)
        TextView dvMonth;

        @BindView(R.id.tv_date_day)
        TextView tvDay;

        @BindView(R.id.tv_diagnosis)
        TextView tvDiagnosis;

        @BindView(R.id.civ_patient)
        CircleImageView civPatient;

        @BindView(R.id.tv_patient)
        TextView tvPatient;

        @BindView(R.id.divider)
        View tvDivider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(PatientSessions.Session note){
            // The note's patient is looked up among the session's accounts. If none is found, the
            // image, initials and divider are cleared.
            Optional<Patient> patientOpt = userSession.getAccountByID(note.patient().id());
            // The date is parsed once and then formatted three times with different patterns.
            DateTime date = DateUtils.parseFullDate(note.date());

            tvDay.setText(getFormattedDate("dd", date));
            // The month line is the full month name, then " , ", then the four-digit year.
            dvMonth.setText(String.format("%s , %s",
                    getFormattedDate("MMMM", date),
                    getFormattedDate("yyyy", date)));

            List<PatientSessions.IcdCode> icdCodes = note.icdCodes();
            // Only the first ICD code's description is shown. With no codes, the text is cleared.
            if(icdCodes.size() > 0)
                tvDiagnosis.setText(icdCodes.get(0).description());
            else
                tvDiagnosis.setText("");

            if(patientOpt.isPresent()) {
                setThemedContent(patientOpt.get());
            } else {
                // A reused row may still have an image load pending for an earlier patient;
                // cancelling keeps it from landing here after the image is cleared.
                picasso.cancelRequest(civPatient);
                civPatient.setImageDrawable(null);
                tvPatient.setVisibility(View.GONE);
                // With no matching account, the divider falls back to a fixed color instead of a
                // profile color.
                tvDivider.setBackgroundResource(R.color.font_black_12);
            }
        }

        private void setThemedContent(Patient patient) {
            // Initials are hidden first so that a row reused from an initials row does not keep
            // them when an image is shown.
            tvPatient.setVisibility(View.GONE);
            tvDivider.setBackground(getColorDrawable(patient));

            if (patient.hasProfileImage()) {
                String imgURL = patient.profile().imageUrl();
                picasso.load(imgURL).into(civPatient);
            } else if (!Strings.isNullOrEmpty(patient.firstName())) {
                tvPatient.setVisibility(View.VISIBLE);
                String initials = Strings.getFirstTwoLetters(patient.firstName()).toUpperCase();
                tvPatient.setText(initials);
                // Without an image, the circle is filled with the profile color behind the
                // initials; a pending load of an earlier row's image is cancelled first.
                picasso.cancelRequest(civPatient);
                civPatient.setImageDrawable(getColorDrawable(patient));
            }
        }
    }

    private ColorDrawable getColorDrawable(Patient patient){
        // profileColor must be a string Color.parseColor accepts, such as "#RRGGBB"; any other
        // value makes it throw IllegalArgumentException.
        return new ColorDrawable(Color.parseColor(patient.profile().profileColor()));
    }

    private String getFormattedDate(String pattern, DateTime dateTime){
        // Dates use the time zone of the patient given to the adapter, not of the row's matched
        // account.
        String timezone = patient.timeZone();
        return DateUtils.print(dateTime, pattern, timezone, "--");
    }
}
