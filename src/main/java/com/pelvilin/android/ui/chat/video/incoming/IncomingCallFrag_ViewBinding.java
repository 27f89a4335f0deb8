/*
 * Links the incoming call fragment's fields and click handlers to views in its layout, and undoes
 * all of it on unbind.
 */
package com.pelvilin.android.ui.chat.video.incoming;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class IncomingCallFrag_ViewBinding<T extends IncomingCallFrag> extends BaseFrag_ViewBinding<T> {
  /**
   * Kept only so that unbind can detach their click listeners.
   */
  private View cancelCallView;
  private View acceptCallView;

  public IncomingCallFrag_ViewBinding(final T target, View source) {
    super(target, source);

    // Each lookup is required: a missing id or a view of the wrong type fails here, and the quoted
    // text names the member in that error.
    target.ivCallingImage = Utils.findRequiredViewAsType(source, R.id.iv_calling_image, "field 'ivCallingImage'", ImageView.class);
    target.tvCallingName = Utils.findRequiredViewAsType(source, R.id.tv_calling_name, "field 'tvCallingName'", TextView.class);
    target.tvCallingInfo = Utils.findRequiredViewAsType(source, R.id.tv_calling_info, "field 'tvCallingInfo'", TextView.class);
    target.rlButtonContainer = Utils.findRequiredViewAsType(source, R.id.rv_button_container, "field 'rlButtonContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_cancel_call, "method 'onCancel'");
    cancelCallView = view;
    // The debouncing listener drops clicks that come too close together, so a double tap runs
    // onCancel or onAccept once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_accept_call, "method 'onAccept'");
    acceptCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccept();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    // The base binding is released first; then the fields are cleared and the listeners removed,
    // so the views no longer hold the fragment.
    super.unbind();

    target.ivCallingImage = null;
    target.tvCallingName = null;
    target.tvCallingInfo = null;
    target.rlButtonContainer = null;

    cancelCallView.setOnClickListener(null);
    cancelCallView = null;
    acceptCallView.setOnClickListener(null);
    acceptCallView = null;
  }
}
