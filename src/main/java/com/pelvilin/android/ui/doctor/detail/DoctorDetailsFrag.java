/*
 * Shows one doctor's details and a chat entry on a parallax-scrolling screen, as the view the
 * presenter drives. updateDoctor fills the photo, specialization, availability and biography;
 * updateChatLayout and resolveOpenedChats then enable or grey out the chat row and set its label
 * and price once the chats load. Views are bound before initUI and initColors run, and every later
 * update is skipped when the fragment is not added, so late callbacks leave detached views alone.
 */
package com.pelvilin.android.ui.doctor.detail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.TextUtils;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.image.ImageUtils;
import com.pelvilin.android.util.ui.ViewUtil;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;

public class DoctorDetailsFrag extends BaseFrag<DoctorDetailsPresenter> implements
    DoctorDetailsContract.View {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.parallax_scroll_view)
    ParallaxScrollView parallaxScrollView;

    @BindView(R.id.iv_photo)
    ImageView ivDoctor;

    @BindView(R.id.tv_spezialisation)
    TextView tvSpecialization;

    @BindView(R.id.tv_availability_message)
    TextView tvAvailability;

    @BindView(R.id.ll_chat)
    RelativeLayout llChat;

    @BindView(R.id.iv_chat)
    ImageView ivIconChat;

    @BindView(R.id.tv_chat_price_value)
    TextView tvChatPrice;

    @BindView(R.id.tv_chat_title)
    TextView tvChatLabel;

    @BindView(R.id.tv_biography_text)
    TextView tvDoctorBiography;

    @BindView(R.id.tv_biography)
    TextView tvDoctorBiographyHeader;

    /**
     * Creates the fragment with no arguments; the doctor reaches it only through the presenter's
     * updateDoctor calls.
     */
    public static DoctorDetailsFrag newInstance() {
        return new DoctorDetailsFrag();
    }

    /**
     * Resolved once in initColors and reused by updateChatLayout for the enabled and disabled chat
     * row.
     */
    private int colorTextEnabled;
    private int colorTextDisabled;
    private int colorImageEnabled;
    private int colorImageDisabled;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        android.view.View view = inflater.inflate(R.layout.frag_doctor_detail, container, false);

        // Binding must come first, since initUI reads the bound image view and chat row.
        unbinder = ButterKnife.bind(this, view);
        initUI();
        initColors();

        return view;
    }

    @Override
    public void updateDoctor(Doctor doctor, Boolean isRefreshTriggered) {
        updateUI(doctor, isRefreshTriggered);
        // The title comes straight from the doctor's name, while getToolbarTitle falls back to an
        // empty string when the name is null.
        setToolBarTitle(doctor.name());
    }

    @Override
    public void updateChatLayout() {
        if (isAdded()) {
            llChat.setVisibility(android.view.View.VISIBLE);
            // The icon, texts and clickability are first set to the enabled state, then switched
            // to disabled below when the presenter reports that the doctor and patient profiles do
            // not both allow chat.
            ivIconChat.setImageDrawable(ImageUtils.tintIcon(getActivity(), R.drawable.ic_chat_24dp,
                presenter.allowToChatDoctor() ? colorImageEnabled : colorImageDisabled));
            tvChatPrice.setTextColor(colorTextEnabled);
            tvChatLabel.setTextColor(colorTextEnabled);
            llChat.setEnabled(true);
            if (!presenter.allowToChatDoctor()) {
                tvChatPrice.setTextColor(colorTextDisabled);
                tvChatLabel.setTextColor(colorTextDisabled);
                llChat.setEnabled(false);
            }
        }
    }

    @Override
    public void resolveOpenedChats(boolean hasOpenChats) {
        if (isAdded()) {
            // With an open chat the price is hidden and the label offers to continue; otherwise
            // the presenter's price is shown, which is an empty string for isOhc billing or a zero
            // price.
            tvChatPrice.setVisibility(hasOpenChats ? android.view.View.GONE : android.view.View.VISIBLE);
            tvChatLabel.setText(hasOpenChats ? getString(R.string.continue_chat) : getString(R.string.chat_claim_start));
            if (!hasOpenChats) {
                tvChatPrice.setText(presenter.getPrice());
            }
        }
    }

    @Override
    protected android.view.View getLayoutContainer() {
        return flContainer;
    }

    @Override
    public String getToolbarTitle() {
        return presenter.getToolbarTitle();
    }

    @OnClick(R.id.ll_chat)
    public void onChatToDoctorClick(android.view.View v) {
        presenter.showChatScreen(getString(R.string.initial_chat_message));
    }

    private void initUI() {

        // A pull to refresh only reloads the doctor details, not the chat list.
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout
            .setOnRefreshListener(() -> {
                presenter.refreshDoctorData();
            });

        tvSpecialization.setTypeface(typefaceRobotoMedium);
        tvDoctorBiographyHeader.setTypeface(typefaceRobotoMedium);
        // make the imageview square
        int displayWidth = ivDoctor.getLayoutParams().width;
        // Both sides are scaled from the layout width, so a width of 400 and a factor of 0.5 give
        // a photo of 200 by 200.
        ivDoctor.getLayoutParams().height =
            (int) (displayWidth * Constants.TABLET_DETAIL_WIDTH_SCREEN_PERCENTAGE);
        ivDoctor.getLayoutParams().width =
            (int) (displayWidth * Constants.TABLET_DETAIL_WIDTH_SCREEN_PERCENTAGE);
        // The chat row stays unclickable until updateChatLayout enables it after the chats load.
        llChat.setEnabled(false);
    }

    private void initColors() {
        colorTextEnabled = ContextCompat.getColor(getContext(), R.color.font_black_87);
        colorTextDisabled = ContextCompat.getColor(getContext(), R.color.font_black_12);
        colorImageEnabled = ViewUtil.getAttrResId(getActivity(), R.attr.colorPrimary);
        colorImageDisabled = R.color.greys_med_grey;
    }

    private void updateUI(Doctor doctor, Boolean isRefreshTriggered) {
        if (isAdded()) {
            // Each update scrolls back to the top before the views are refilled.
            parallaxScrollView.fullScroll(android.view.View.FOCUS_UP);
            picasso.load(doctor.imageUrl())
                .fit()
                .into(ivDoctor);
            tvSpecialization.setVisibility(android.view.View.VISIBLE);
            tvAvailability.setVisibility(android.view.View.VISIBLE);
            TextUtils.setText(tvSpecialization, doctor.specialization());
            TextUtils.setText(tvAvailability, doctor.availabilityMessage());
            tvDoctorBiography.setVisibility(android.view.View.VISIBLE);
            tvDoctorBiographyHeader.setVisibility(android.view.View.VISIBLE);
            // A null or empty biography hides both the text and its header, which were made
            // visible just above.
            if (!Strings.isNullOrEmpty(doctor.bio())) {
                tvDoctorBiography.setText(doctor.bio());
            } else {
                tvDoctorBiography.setVisibility(android.view.View.GONE);
                tvDoctorBiographyHeader.setVisibility(android.view.View.GONE);
            }
            // On a first load the chat texts are cleared so that no stale label shows until
            // resolveOpenedChats refills them; after a refresh they are kept, because no chat
            // reload follows.
            if (!isRefreshTriggered) {
                tvChatLabel.setText("");
                tvChatPrice.setText("");
            }
        }
    }
}
