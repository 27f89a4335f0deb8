/*
 * Looks up the eight views of one chat row by id and stores them on the row's holder, failing if
 * any is missing or of the wrong type. Unbind nulls every field and drops the holder, so a second
 * unbind throws.
 */
package com.pelvilin.android.ui.chat.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvilin.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatsListAdapter$ViewHolder_ViewBinding<T extends ChatsListAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  /**
   * Each lookup checks that the id exists and has the stated type, and the quoted field name goes
   * into the error message if it does not.
   */
  public ChatsListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivDoctor = Utils.findRequiredViewAsType(source, R.id.iv_doctor, "field 'ivDoctor'", CircleImageView.class);
    target.ivPatient = Utils.findRequiredViewAsType(source, R.id.iv_patient, "field 'ivPatient'", CircleImageView.class);
    target.ivSupportChatIndicator = Utils.findRequiredViewAsType(source, R.id.iv_support_chat_indicator, "field 'ivSupportChatIndicator'", ImageView.class);
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.tv_patient, "field 'tvPatient'", TextView.class);
    target.tvTreatmentItem = Utils.findRequiredViewAsType(source, R.id.tv_treatment_item, "field 'tvTreatmentItem'", TextView.class);
    target.latestChatMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_latest_chat_message_time, "field 'latestChatMessageTime'", TextView.class);
    target.unreadMessages = Utils.findRequiredViewAsType(source, R.id.tv_unread_messages, "field 'unreadMessages'", TextView.class);
    // The divider id is bound as a TextView, so the layout's divider view must be one.
    target.tvDiviner = Utils.findRequiredViewAsType(source, R.id.divider, "field 'tvDiviner'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, because target is set to null at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDoctor = null;
    target.ivPatient = null;
    target.ivSupportChatIndicator = null;
    target.tvPatient = null;
    target.tvTreatmentItem = null;
    target.latestChatMessageTime = null;
    target.unreadMessages = null;
    target.tvDiviner = null;

    this.target = null;
  }
}
