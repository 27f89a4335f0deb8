/*
 * Binds one notes-list row to a NotesListAdapter.ViewHolder: the constructor looks up each row
 * view by id inside the row and stores it in the holder's fields, and unbind() nulls those fields
 * and its own target.
 */
package com.pelvilin.android.ui.notes.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvilin.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NotesListAdapter$ViewHolder_ViewBinding<T extends NotesListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public NotesListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.dvMonth = Utils.findRequiredViewAsType(source, R.id.tv_date_month, "field 'dvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_date_day, "field 'tvDay'", TextView.class);
    target.tvDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis, "field 'tvDiagnosis'", TextView.class);
    target.civPatient = Utils.findRequiredViewAsType(source, R.id.civ_patient, "field 'civPatient'", CircleImageView.class);
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.tv_patient, "field 'tvPatient'", TextView.class);
    // The divider is fetched as a plain View with no type check, matching the holder's field type.
    target.tvDivider = Utils.findRequiredView(source, R.id.divider, "field 'tvDivider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dvMonth = null;
    target.tvDay = null;
    target.tvDiagnosis = null;
    target.civPatient = null;
    target.tvPatient = null;
    target.tvDivider = null;

    this.target = null;
  }
}
