/*
 * Turns a list of grouped chats into list-view rows. Each row shows a doctor or assistant picture,
 * a patient avatar with a photo or initials, a title, the latest message date and an unread badge.
 * Rows are recycled through a ViewHolder kept in the row's tag. getView first resets the holder to
 * defaults, then overwrites it from the chat, the user session's doctor and patient lookups, and
 * Picasso loads. setData swaps the list and triggers a redraw.
 */
package com.pelvilin.android.ui.chat.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.chat.ChatList;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMember;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMessage;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.util.datetime.DateUtils;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.image.ImageUtils;
import com.pelvilin.android.util.ui.ViewUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

public class ChatsListAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  private Picasso picasso;
  private UserSession userSession;
  /**
   * Starts empty so counting works before setData. setData may still pass null, which getCount
   * treats as zero rows.
   */
  private List<ChatList.GroupedChat> chats = Collections.emptyList();

  public ChatsListAdapter(Context context, LayoutInflater
      inflater, UserSession userSession, Picasso picasso) {
    this.context = context;
    this.inflater = inflater;
    this.userSession = userSession;
    this.picasso = picasso;
  }

  /**
   * Stores the given list itself; notifyDataSetChanged makes the list view ask for the count again
   * and redraw the visible rows.
   */
  public void setData(List<ChatList.GroupedChat> chats) {
    this.chats = chats;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return chats == null ? 0 : chats.size();
  }

  @Override
  public ChatList.GroupedChat getItem(int position) {
    // Only the upper bound is checked here; a negative position is left to List.get, which also
    // throws IndexOutOfBoundsException.
    if (chats == null || position >= chats.size()) {
      throw new IndexOutOfBoundsException("No entry for item at " + position);
    }
    return chats.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are plain positions, so they change whenever the list changes order.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    // A recycled row already carries the holder that an earlier call stored in its tag.
    if (convertView != null) { // if row is reused
      holder = (ViewHolder) convertView.getTag();
    } else {
      convertView = inflater.inflate(R.layout.item_chat_family_mode, parent, false);
      holder = new ViewHolder(convertView);
    }
    // The reset has to come first because rows are reused. Without it, a row could keep the
    // previous chat's texts, badge, support icon or a still-pending image load.
    holder.init();

    ChatList.GroupedChat chat = getItem(position);
    ChatMessage latestMessage = chat.getLatestMessage();

    // When the chat has no doctor, a member with empty fields is used so the id lookup below still
    // gets a value.
    ChatMember otherMember = chat.getDoctor().orElse(new ChatMember("", ""));
    Optional<Doctor> doctor = userSession.getDoctor(otherMember.id);
    Optional<String> patientID = chat.getPatientId();
    setPatientData(holder, patientID);
    loadDoctorImage(doctor, holder.ivDoctor, chat);
    // Title precedence, with the later setting winning: the waiting-for-reply text, then the
    // doctor's name, then the opened chat's treatment item. For example, a chat with both a doctor
    // and a treatment item shows the treatment item.
    holder.tvTreatmentItem.setText(holder.tvTreatmentItem.getContext()
        .getString(R.string.waiting_for_claim_reply));

    if (doctor.isPresent()) {
      holder.tvTreatmentItem.setText(doctor.get().name());
    }

    // Date of the latest message in the patient's time zone, day then two-digit month, e.g. 5/03.
    holder.latestChatMessageTime.setText(getDisplayedTime(latestMessage));
    holder.unreadMessages.setVisibility(View.GONE);

    if (chat.hasUnreadMessages()) {
      holder.unreadMessages.setVisibility(View.VISIBLE);
    }

    if (chat.getOpenedChat().getTreatmentItem().isPresent()) {
      holder.tvTreatmentItem.setText(chat.getOpenedChat().getTreatmentItem().get());
    }

    // Shown only for support chats; init hides the icon again when a reused row shows another
    // chat.
    if (chat.isSupportChat()) {
      holder.ivSupportChatIndicator.setVisibility(View.VISIBLE);
      holder.ivSupportChatIndicator
          .setImageDrawable(ImageUtils.tintIcon(context, R.drawable.ic_pelvilin_assistant,
              ViewUtil.getAttrResId(context, R.attr.colorPrimary)));
    }

    convertView.setTag(holder);

    return convertView;
  }

  /**
   * Fills the patient avatar when the chat names a patient. If the id is the master account, the
   * session's main patient is used; otherwise a matching linked account is used. With no id or no
   * match, the row keeps init's blue defaults.
   */
  private void setPatientData(ViewHolder holder, Optional<String> patientID) {
    if (patientID.isPresent()) {
      if (userSession.isMasterAccount(patientID.get())) {
        setViewHolderItems(holder, userSession.getPatient());
      } else {
        Optional<Patient> linkedAccount = userSession
            .getLinkedAccountByID(patientID.get());
        linkedAccount.ifPresent(patient -> setViewHolderItems(holder, patient));
      }
    }
  }

  /**
   * A profile photo replaces the initials, so their text is cleared. Without a photo, the first
   * two letters of the first name sit on a plain circle in the profile colour. The divider takes
   * that colour in both cases.
   */
  private void setViewHolderItems(ViewHolder holder, Patient patient) {
    if (patient.hasProfileImage()) {
      picasso.load(patient.profile().imageUrl())
          .fit()
          .into(holder.ivPatient);

      holder.tvPatient.setText(null);
    } else {
      holder.tvPatient.setText(Strings.getFirstTwoLetters(patient.firstName()));
      holder.ivPatient.setImageDrawable(getColorDrawable(patient));
    }
    holder.tvDiviner.setBackground(getColorDrawable(patient));
  }

  /**
   * Color.parseColor throws IllegalArgumentException when the profile colour string cannot be
   * parsed.
   */
  private ColorDrawable getColorDrawable(Patient patient) {
    return new ColorDrawable(Color.parseColor(patient.profile().profileColor()));
  }

  private String getDisplayedTime(ChatMessage message) {
    String timeZone = userSession.getPatient().timeZone();
    return DateUtils.print(message.created, "d/MM", timeZone);
  }

  /**
   * If the doctor is known, the thumbnail is loaded. If not, ordinary chats get a tinted doctor
   * icon and support chats get the tinted assistant icon.
   */
  private void loadDoctorImage(Optional<Doctor> doctor, CircleImageView memberPhoto,
      ChatList.GroupedChat chat) {
    if (doctor.isPresent()) {
      loadDoctorsPhoto(doctor.get().thumbnailUrl(), memberPhoto);
    } else if (!chat.isSupportChat()) {
      memberPhoto.setImageDrawable(ImageUtils.tintIcon(context,
          R.drawable.ic_doctor_profile_50dp,
          ViewUtil.getAttrResId(context, R.attr.colorPrimary)));
    } else {
      memberPhoto.setImageDrawable(ImageUtils.tintIcon(context,
          R.drawable.ic_pelvilin_assistant,
          ViewUtil.getAttrResId(context, R.attr.colorPrimary)));
    }
  }

  /**
   * A grey-tinted doctor icon shows while the photo is loading.
   */
  private void loadDoctorsPhoto(String photoUrl, ImageView photoView) {
    picasso
        .load(photoUrl)
        .placeholder(ImageUtils.tintIcon(context,
            R.drawable.ic_doctor_profile_50dp,
            R.color.greys_med_grey))
        .into(photoView);
  }

  /**
   * An inner class so init can use the adapter's Picasso to cancel loads; one is built for each
   * inflated row.
   */
  public class ViewHolder {

    @BindView(R.id.iv_doctor)
    CircleImageView ivDoctor;

    @BindView(R.id.iv_patient)
    CircleImageView ivPatient;

    @BindView(R.id.iv_support_chat_indicator)
    ImageView ivSupportChatIndicator;

    @BindView(R.id.tv_patient)
    TextView tvPatient;

    @BindView(R.id.tv_treatment_item)
    TextView tvTreatmentItem;

    @BindView(R.id.tv_latest_chat_message_time)
    TextView latestChatMessageTime;

    @BindView(R.id.tv_unread_messages)
    TextView unreadMessages;

    @BindView(R.id.divider)
    TextView tvDiviner;


    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }

    /**
     * Defaults: no doctor image or texts, badge and support indicator hidden, divider and patient
     * avatar in primary_bright_blue. A photo still loading for the row's earlier chat is cancelled.
     */
    public void init() {
      picasso.cancelRequest(ivDoctor);
      picasso.cancelRequest(ivPatient);
      ivDoctor.setImageDrawable(null);
      tvPatient.setText(null);
      tvTreatmentItem.setText(null);
      latestChatMessageTime.setText(null);
      unreadMessages.setVisibility(View.GONE);
      ivSupportChatIndicator.setVisibility(View.GONE);
      tvDiviner.setBackgroundColor(
          ContextCompat.getColor(tvDiviner.getContext(), R.color.primary_bright_blue));
      ivPatient.setImageDrawable(new ColorDrawable(
          ContextCompat.getColor(ivPatient.getContext(), R.color.primary_bright_blue)));
    }
  }
}
