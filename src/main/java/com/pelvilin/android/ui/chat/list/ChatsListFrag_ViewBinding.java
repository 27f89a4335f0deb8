/*
 * Binds the chat list fragment's views after the base binding and sends taps on the support
 * container to the fragment's clicked method through a debouncing listener. The empty-state text
 * is optional and may be null; every other view must be present. Unbind nulls each field and
 * removes the click listener.
 */
package com.pelvilin.android.ui.chat.list;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class ChatsListFrag_ViewBinding<T extends ChatsListFrag>
    extends BaseFrag_ViewBinding<T> {
  private View llSupportContainerView;

  public ChatsListFrag_ViewBinding(final T target, View source) {
    super(target, source);

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'",
        LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'",
        ListView.class);
    target.tvEmpty = Utils.findOptionalViewAsType(source, android.R.id.empty, "field 'tvEmpty'",
        TextView.class);
    target.tvPelvilinSupport = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvPelvilinSupport'",
        TextView.class);
    target.cvPelvilinSupport = Utils.findRequiredViewAsType(source, R.id.cv_support_holder,
        "field 'cvPelvilinSupport'", CardView.class);
    View view;
    // One view serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.ll_support_container,
        "field 'llPelvilinSupport' and method 'clicked'");

    target.llPelvilinSupport = Utils.castView(view, R.id.ll_support_container,
        "field 'llPelvilinSupport'", LinearLayout.class);
    llSupportContainerView = view;
    // DebouncingOnClickListener ignores a tap that follows another too quickly, so a double tap
    // triggers clicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.llContainer = null;
    target.listView = null;
    target.tvEmpty = null;
    target.tvPelvilinSupport = null;
    target.cvPelvilinSupport = null;
    target.llPelvilinSupport = null;

    // Removing the listener drops the handler's reference to the fragment.
    llSupportContainerView.setOnClickListener(null);
    llSupportContainerView = null;
  }
}
