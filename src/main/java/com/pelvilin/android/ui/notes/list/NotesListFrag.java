/*
 * Shows the doctor's notes list screen. onCreateView inflates the list layout and binds its views,
 * then initUI wires pull-to-refresh, the empty text, the adapter and row clicks. The presenter
 * pushes sessions in through updateAdapter. A tapped row's position goes back to
 * presenter.noteClicked, which indexes its own stored list, so both lists must be the same for
 * rows to match.
 */
package com.pelvilin.android.ui.notes.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;

import java.util.List;

public class NotesListFrag extends BaseFrag<NotesListPresenter> implements NotesListContract.View {

    private NotesListAdapter adapter;

    @BindView(R.id.list_view)
    ListView listView;

    @Nullable
    @BindView(android.R.id.empty)
    TextView tvEmpty;

    public static NotesListFrag newInstance() {
        return new NotesListFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.widget_list, container, false);
        // Binding must come before initUI, which reads listView and tvEmpty.
        this.unbinder = ButterKnife.bind(this, view);
        initUI();

        return view;
    }

    private void initUI() {
        // Configure pull-to-refresh.
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout.setOnRefreshListener(() ->
                NotesListFrag.this.reloadDoctorsNotes());

        // The layout may lack the empty view, so tvEmpty is nullable and checked before use.
        if(tvEmpty !=null){
            tvEmpty.setText(R.string.doctors_notes_not_available_text);
        }

        adapter = new NotesListAdapter(layoutInflater, userSession.getPatient(), picasso, userSession);
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);
        listView.setOnItemClickListener((parent, view, position, id) ->
                presenter.noteClicked(position));
    }

    @Override
    protected android.view.View getLayoutContainer() {
        return listView;
    }

    @Override
    public void updateAdapter(List<PatientSessions.Session> notes) {
        // A result can arrive after the fragment has left its activity; it is then dropped, since
        // getString needs an attached fragment.
        if (!isAdded())
            return;
        // An empty result replaces the initial "not available" text with the "no notes" text.
        if(notes.size()==0 && tvEmpty!=null){
            tvEmpty.setText(getString(R.string.no_doctors_notes));
        }
        adapter.updateData(notes);
    }
}
