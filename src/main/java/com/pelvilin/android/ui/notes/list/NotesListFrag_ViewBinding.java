/*
 * Adds the list and empty-text views to the base fragment binding; the list must be present, while
 * the empty view may be missing and is then left null.
 */
package com.pelvilin.android.ui.notes.list;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class NotesListFrag_ViewBinding<T extends NotesListFrag> extends BaseFrag_ViewBinding<T> {
  public NotesListFrag_ViewBinding(T target, View source) {
    super(target, source);

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvEmpty = Utils.findOptionalViewAsType(source, android.R.id.empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), which may clear this.target, so its fields can
    // still be nulled afterwards.
    T target = this.target;

    super.unbind();

    target.listView = null;
    target.tvEmpty = null;
  }
}
