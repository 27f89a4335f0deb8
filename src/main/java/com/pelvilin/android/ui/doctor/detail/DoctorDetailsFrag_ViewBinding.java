/*
 * Connects the detail fragment's views and its chat-row click on top of the base binding. The
 * constructor looks up each view by id, checks its type and stores it in the fragment's field,
 * failing with the quoted field name when a view is absent; unbind undoes all of this.
 */
package com.pelvilin.android.ui.doctor.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;

public class DoctorDetailsFrag_ViewBinding<T extends DoctorDetailsFrag> extends BaseFrag_ViewBinding<T> {
  /**
   * Kept so that unbind can detach the click listener from the chat row after the field itself has
   * been cleared.
   */
  private View llChatView;

  public DoctorDetailsFrag_ViewBinding(final T target, View source) {
    super(target, source);

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.parallaxScrollView = Utils.findRequiredViewAsType(source, R.id.parallax_scroll_view, "field 'parallaxScrollView'", ParallaxScrollView.class);
    target.ivDoctor = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivDoctor'", ImageView.class);
    target.tvSpecialization = Utils.findRequiredViewAsType(source, R.id.tv_spezialisation, "field 'tvSpecialization'", TextView.class);
    target.tvAvailability = Utils.findRequiredViewAsType(source, R.id.tv_availability_message, "field 'tvAvailability'", TextView.class);
    View view;
    // The chat row is looked up once as a plain view, so that it can both fill llChat and receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.ll_chat, "field 'llChat' and method 'onChatToDoctorClick'");
    target.llChat = Utils.castView(view, R.id.ll_chat, "field 'llChat'", RelativeLayout.class);
    llChatView = view;
    // Clicks pass through a debouncing listener before reaching onChatToDoctorClick on the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatToDoctorClick(p0);
      }
    });
    target.ivIconChat = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'ivIconChat'", ImageView.class);
    target.tvChatPrice = Utils.findRequiredViewAsType(source, R.id.tv_chat_price_value, "field 'tvChatPrice'", TextView.class);
    target.tvChatLabel = Utils.findRequiredViewAsType(source, R.id.tv_chat_title, "field 'tvChatLabel'", TextView.class);
    target.tvDoctorBiography = Utils.findRequiredViewAsType(source, R.id.tv_biography_text, "field 'tvDoctorBiography'", TextView.class);
    target.tvDoctorBiographyHeader = Utils.findRequiredViewAsType(source, R.id.tv_biography, "field 'tvDoctorBiographyHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the base unbind runs, so the fields below are cleared
    // on the same fragment whatever the base does with its own reference.
    T target = this.target;

    super.unbind();

    target.flContainer = null;
    target.parallaxScrollView = null;
    target.ivDoctor = null;
    target.tvSpecialization = null;
    target.tvAvailability = null;
    target.llChat = null;
    target.ivIconChat = null;
    target.tvChatPrice = null;
    target.tvChatLabel = null;
    target.tvDoctorBiography = null;
    target.tvDoctorBiographyHeader = null;

    // Removing the listener drops the chat row's reference to the fragment.
    llChatView.setOnClickListener(null);
    llChatView = null;
  }
}
