package com.pelvilin.android.ui.chat.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMessage;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMessageStub;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.util.fragment.EventManager;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.rxevents.RxPramsImageDetail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Messages of the chat screen, newest first: the list is drawn reversed, so position 0 is the
 * newest message at the bottom. Own messages, the other side's messages and events each have
 * their own row.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private static final int TYPE_OWN = 0;
    private static final int TYPE_OTHER = 1;
    private static final int TYPE_EVENT = 2;

    private final List<ChatMessage> messages;
    private final UserSession userSession;
    private final Picasso picasso;
    private final EventManager eventManager;
    private final String patientID;
    private String doctorID;

    public ChatAdapter(List<ChatMessage> messages, UserSession userSession, Picasso picasso,
                       EventManager eventManager, String doctorID, String patientID) {
        // Copied, because the caller may pass an immutable list.
        this.messages = new ArrayList<>();
        this.userSession = userSession;
        this.picasso = picasso;
        this.eventManager = eventManager;
        this.doctorID = doctorID;
        this.patientID = patientID;
        for (ChatMessage message : messages) {
            insert(message);
        }
    }

    public void add(ChatMessage message) {
        insert(message);
        notifyDataSetChanged();
    }

    /**
     * The order of the given list does not matter; every message is placed by its creation time.
     */
    public void add(List<ChatMessage> messages, String doctorID) {
        this.doctorID = doctorID;
        for (ChatMessage message : messages) {
            insert(message);
        }
        notifyDataSetChanged();
    }

    public void remove(String clientMessageId) {
        Iterator<ChatMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            if (Strings.equals(clientMessageId, iterator.next().clientMessageId)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a message the patient has sent but the server has not confirmed yet.
     */
    public void addStub(String message) {
        add(new ChatMessageStub(message, userSession.getPatient()));
    }

    /**
     * Only the patient's pending messages go; the doctor stub with the chat info shares their chat
     * id but stays.
     */
    public void removeStubs() {
        Iterator<ChatMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof ChatMessageStub) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        if (message.isEventMessage()) {
            return TYPE_EVENT;
        }
        // A linked account's chat carries the child's id, while the master patient sends.
        if (message.isSender(patientID) || message.isSender(userSession.getPatient().id())) {
            return TYPE_OWN;
        }
        return TYPE_OTHER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_OWN:
                layout = R.layout.item_chat_message_own;
                break;
            case TYPE_OTHER:
                layout = R.layout.item_chat_message_other;
                break;
            default:
                layout = R.layout.item_chat_message_event;
                break;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatMessage message = messages.get(position);

        holder.tvMessage.setText(message.getMessage());
        holder.tvMessage.setVisibility(Strings.isNullOrEmpty(message.getMessage()) ? View.GONE : View.VISIBLE);
        // A pending message is drawn faded until the server confirms it.
        holder.itemView.setAlpha(message instanceof ChatMessageStub ? 0.5f : 1f);

        if (holder.ivImage != null) {
            bindImage(holder.ivImage, message);
        }
        if (holder.ivAvatar != null) {
            bindAvatar(holder.ivAvatar, message);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Keeps the list newest first and skips a message that is already shown.
     */
    private void insert(ChatMessage message) {
        if (messages.contains(message)) {
            return;
        }
        int position = 0;
        while (position < messages.size() && messages.get(position).compareTo(message) > 0) {
            position++;
        }
        messages.add(position, message);
    }

    private void bindImage(ImageView ivImage, ChatMessage message) {
        if (message.isImageMessage()) {
            ivImage.setVisibility(View.VISIBLE);
            picasso.load(Strings.isNullOrEmpty(message.thumbnailUrl) ? message.imageUrl : message.thumbnailUrl)
                    .into(ivImage);
            ivImage.setOnClickListener(v ->
                    eventManager.showFullScreenImageFragment(new RxPramsImageDetail(message.imageUrl)));
        } else {
            ivImage.setVisibility(View.GONE);
            ivImage.setImageDrawable(null);
            ivImage.setOnClickListener(null);
        }
    }

    private void bindAvatar(ImageView ivAvatar, ChatMessage message) {
        // The sender is looked up first, so messages of a closed chat with another doctor get
        // that doctor's photo.
        Optional<Doctor> doctor = userSession.getDoctor(message.senderId);
        if (!doctor.isPresent()) {
            doctor = userSession.getDoctor(doctorID);
        }
        if (doctor.isPresent() && !Strings.isNullOrEmpty(doctor.get().thumbnailUrl())) {
            picasso.load(doctor.get().thumbnailUrl())
                    .placeholder(R.drawable.ic_doctor_profile_50dp)
                    .into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.ic_doctor_profile_50dp);
        }
    }

    /**
     * Event rows have only the text; the avatar exists only in the other side's rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMessage;
        ImageView ivImage;
        ImageView ivAvatar;

        public ViewHolder(View view) {
            super(view);
            tvMessage = (TextView) view.findViewById(R.id.tv_chat_message);
            ivImage = (ImageView) view.findViewById(R.id.iv_chat_image);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_chat_avatar);
        }
    }
}
