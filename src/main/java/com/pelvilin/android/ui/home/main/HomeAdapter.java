/*
 * Builds the home screen list from a prepared row list, mapping each row's class to one of three
 * layouts. The header row takes no data from its row object. It subscribes to the session's
 * patient stream and rebuilds the account strip each time a patient arrives. These subscriptions
 * are held until unsubscribe or detach. Tag and service rows send their button taps to the
 * OnClickListener, and an account tap stores the new selection and broadcasts a restart event.
 */
package com.pelvilin.android.ui.home.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.ui.home.main.view.HomeViewHeader;
import com.pelvilin.android.ui.home.main.view.HomeViewRow;
import com.pelvilin.android.ui.home.main.view.HomeViewTag;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.fragment.EventManager;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.ui.ColorUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Rows of the home screen: the account header, one card per tag of the selected account, and the
 * service card. The header lists the master and linked accounts; picking another one selects it
 * and restarts the screen in that account's colours.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TAG = 1;
    /**
     * Any row that is neither a HomeViewHeader nor a HomeViewTag gets this type and the service
     * layout.
     */
    private static final int TYPE_SERVICE = 2;

    private final Picasso picasso;
    private final UserSession userSession;
    private final EventManager eventManager;
    private final ArrayList<HomeViewRow> rows;
    /**
     * Gathers one subscription per header bind. clear() unsubscribes them but leaves the composite
     * usable, so a later bind can still add.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Read only when a button is tapped, not when a row is bound, so it must be set before the
     * first tap.
     */
    private OnClickListener listener;

    public HomeAdapter(Picasso picasso, UserSession userSession, EventManager eventManager, ArrayList<HomeViewRow> rows) {
        this.picasso = picasso;
        this.userSession = userSession;
        this.eventManager = eventManager;
        this.rows = rows;
        // Needs a distinct getId() for each row. It has to be called before the adapter is
        // registered with a RecyclerView, which is why it runs in the constructor.
        setHasStableIds(true);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the header following the session patient.
     */
    public void unsubscribe() {
        // Uses clear rather than unsubscribe, so the same adapter can subscribe again if its
        // header is bound later.
        subscriptions.clear();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // HomeFrag swaps in a new adapter on every update; the replaced one lets go here.
        unsubscribe();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        HomeViewRow row = rows.get(position);
        if (row instanceof HomeViewHeader) {
            return TYPE_HEADER;
        } else if (row instanceof HomeViewTag) {
            return TYPE_TAG;
        }
        // The same instanceof order is used in onBindViewHolder, so type and binding always agree.
        return TYPE_SERVICE;
    }

    @Override
    public long getItemId(int position) {
        return rows.get(position).getId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_HEADER:
                layout = R.layout.item_home_header;
                break;
            case TYPE_TAG:
                layout = R.layout.item_home_tag;
                break;
            default:
                layout = R.layout.item_home_service;
                break;
        }
        // Inflated without attaching, because RecyclerView adds the item view to the parent
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeViewRow row = rows.get(position);
        if (row instanceof HomeViewHeader) {
            // The header row object is not used; the accounts come from the session's patient
            // stream.
            bindHeader(holder);
        } else if (row instanceof HomeViewTag) {
            bindTag(holder, ((HomeViewTag) row).getTag());
        } else {
            // A service row only needs its activate button wired.
            holder.btnActivate.setOnClickListener(v -> listener.onClickActivateService());
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    private void bindHeader(ViewHolder holder) {
        // Switched to the main thread because showAccounts touches views. Through SafeObserver, an
        // exception while rebuilding is logged and the subscription stays alive for the next
        // patient.
        subscriptions.add(userSession.getObservablePatient()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        // The container is looked up on each emission from the holder's current
                        // item view.
                        showAccounts((ViewGroup) holder.itemView.findViewById(R.id.ll_home_accounts), patient);
                    }
                }));
    }

    private void showAccounts(ViewGroup llAccounts, Patient master) {
        // Each emission rebuilds the strip from scratch instead of adding to the old entries.
        llAccounts.removeAllViews();
        ArrayList<Patient> accounts = new ArrayList<>();
        accounts.add(master);
        // The master account always comes first, followed by the linked accounts in their own
        // order.
        accounts.addAll(master.linkedPatients());

        // Read once per rebuild; a selection changed later shows only when the strip is built
        // again.
        String selectedID = userSession.getSelectedAccountID();
        for (Patient account : accounts) {
            View view = LayoutInflater.from(llAccounts.getContext()).inflate(R.layout.item_home_account, llAccounts, false);
            ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_home_account);
            TextView tvInitials = (TextView) view.findViewById(R.id.tv_home_account_initials);
            ((TextView) view.findViewById(R.id.tv_home_account_name)).setText(account.firstName());

            // A photo if there is one, else the first two letters over the account colour.
            if (account.hasProfileImage()) {
                picasso.load(account.profile().imageUrl()).fit().into(ivAvatar);
                // With a photo, the initials text is emptied so only the image shows.
                tvInitials.setText(null);
            } else {
                ivAvatar.setImageDrawable(ColorUtil.getColorDrawable(Optional.of(account)));
                // For example, "anna" becomes "AN", and a one-letter name gives one capital.
                // Upper-casing uses the device's default locale.
                tvInitials.setText(Strings.getFirstTwoLetters(account.firstName()).toUpperCase());
            }

            // Strings.equals counts two nulls as equal, so a null selection marks an account whose
            // id is also null.
            boolean isSelected = Strings.equals(selectedID, account.id());
            // Unselected accounts are drawn at half opacity.
            view.setAlpha(isSelected ? 1f : 0.5f);
            // The selected account gets no click listener, so tapping it does nothing.
            if (!isSelected) {
                view.setOnClickListener(v -> {
                    // The selection is stored before the broadcast, so the restarted screen reads
                    // the new account.
                    userSession.setSelectedAccountID(account.id());
                    eventManager.broadcastSpecialEvent("RESTART_PATIENT_ACTIVITY");
                });
            }
            llAccounts.addView(view);
        }
    }

    private void bindTag(ViewHolder holder, Patient.Tag tag) {
        holder.tvTitle.setText(tag.description());
        setOptionalText(holder.tvComment, tag.comment());
        setOptionalText(holder.tvOpeningHours, tag.openingHours());
        setOptionalText(holder.tvReplyTime, tag.replyTime());

        // Visibility is set in both branches because a recycled tag holder may still hold the
        // previous tag's state.
        if (Strings.isNullOrEmpty(tag.logo())) {
            holder.ivLogo.setVisibility(View.GONE);
        } else {
            holder.ivLogo.setVisibility(View.VISIBLE);
            picasso.load(tag.logo()).into(holder.ivLogo);
        }

        // The server names the consultation button; without a title the generic one is used.
        if (Strings.isNullOrEmpty(tag.chatActionTitle())) {
            holder.btnStart.setText(R.string.chat_claim_start);
        } else {
            holder.btnStart.setText(tag.chatActionTitle());
        }
        // The tag is captured at bind time, so each button reports the tag of its own card.
        holder.btnStart.setOnClickListener(v -> listener.onStartConsultation(tag));
        holder.btnDoctors.setOnClickListener(v -> listener.onClickCarePersonnel(tag));
    }

    private void setOptionalText(TextView textView, String text) {
        textView.setText(text);
        // A null or empty text hides the view, so empty fields take no space on the card.
        textView.setVisibility(Strings.isNullOrEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public interface OnClickListener {
        void onClickActivateService();

        void onClickCarePersonnel(Patient.Tag tag);

        void onStartConsultation(Patient.Tag tag);
    }

    /**
     * Holds the views of all three row kinds; those a kind does not have stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvComment;
        TextView tvOpeningHours;
        TextView tvReplyTime;
        ImageView ivLogo;
        Button btnStart;
        Button btnDoctors;
        Button btnActivate;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_home_tag_title);
            tvComment = (TextView) view.findViewById(R.id.tv_home_tag_comment);
            tvOpeningHours = (TextView) view.findViewById(R.id.tv_home_tag_opening_hours);
            tvReplyTime = (TextView) view.findViewById(R.id.tv_home_tag_reply_time);
            ivLogo = (ImageView) view.findViewById(R.id.iv_home_tag_logo);
            btnStart = (Button) view.findViewById(R.id.btn_home_tag_start);
            btnDoctors = (Button) view.findViewById(R.id.btn_home_tag_doctors);
            btnActivate = (Button) view.findViewById(R.id.btn_home_service_activate);
        }
    }
}
