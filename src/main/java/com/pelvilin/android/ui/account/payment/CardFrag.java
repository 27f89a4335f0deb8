/*
 * Fragment that shows either a card-entry form or a panel with the saved card, and hands verify,
 * cancel, update and confirmed removal to the presenter. Its view lifetime brackets a PMManager
 * listener: the presenter's token listener is added in onCreateView and removed in onDestroyView.
 * As the card number is typed, an Rx subscription picks a brand logo and CVV length from the first
 * digit, then moves focus to expiry once the number reaches its configured length. A complete
 * expiry that the presenter accepts moves focus to CVV. The Verify button and the Done key on CVV
 * both send the four field values to the presenter.
 */
package com.pelvilin.android.ui.account.payment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.billing.Card;
import com.pelvilin.android.util.ui.CardExpiryFormattingTextWatcher;
import com.pelvilin.android.util.ui.CardNumberFormattingTextWatcher;
import com.pelvilin.android.util.ui.ViewUtil;
import com.belvivio.android.service.PMManager;

import rx.Subscription;

public class CardFrag extends BaseFrag<CardPresenter> implements CardContract.View {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_header)
    TextView tvHeader;

    @BindView(R.id.ll_input_holder)
    LinearLayout llInputForm;

    @BindView(R.id.iv_card_logo_input)
    ImageView ivCardLogoInput;

    @BindView(R.id.et_card_holder_name)
    EditText etCardHolderName;

    @BindView(R.id.et_card_number)
    EditText etCardNumber;

    @BindView(R.id.et_card_expiration)
    EditText etCardExpiration;

    @BindView(R.id.et_card_cvv)
    EditText etCardCvv;

    @BindView(R.id.btn_verify)
    Button btnVerify;

    @BindView(R.id.btn_verify_cancel)
    Button btnVerifyCancel;

    @BindView(R.id.ll_card_added_holder)
    LinearLayout llCardAdded;

    @BindView(R.id.iv_card_logo)
    ImageView ivCardLogo;

    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;

    @BindView(R.id.tv_card_holder)
    TextView tvCardHolder;

    @BindView(R.id.tv_card_expiry)
    TextView tvCardExpiration;

    @BindView(R.id.btn_remove)
    Button btnRemove;

    @BindView(R.id.btn_update)
    Button btnUpdate;

    /**
     * Takes no arguments, so the fragment needs no Bundle setup.
     */
    public static CardFrag newInstance() {
        return new CardFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_account_card, container, false);

        // Paired with the removeListener call in onDestroyView, so the listener stays registered
        // only while the view exists.
        PMManager.addListener(presenter.getTokenListener());

        // Binding must come before initUI and setDisableableViews, since both dereference the
        // bound fields; the unbinder is stored in the inherited field.
        unbinder = ButterKnife.bind(this, view);

        initUI();

        // Must run after binding, because it adds the bound buttons to the inherited disable list.
        setDisableableViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView before the base class tears the view down.
        PMManager.removeListener(presenter.getTokenListener());
        super.onDestroyView();
    }

    @Override
    public void setErrorEtHolderName(int resID) {
        ViewUtil.setEditTextError(etCardHolderName, resID, ctx);
    }

    @Override
    public void setErrorEtNumber(int resID) {
        ViewUtil.setEditTextError(etCardNumber, resID, ctx);
    }

    @Override
    public void setErrorEtExpiration(int resID) {
        ViewUtil.setEditTextError(etCardExpiration, resID, ctx);
    }

    @Override
    public void setErrorEtCVV(int resID) {
        ViewUtil.setEditTextError(etCardCvv, resID, ctx);
    }

    @Override
    public void setCreditCardInfo(Patient.BillingToken token) {
        // The holder name is never shown; a fixed mask stands in for it.
        tvCardHolder.setText("●●●●●●●●●●●●");
        // Only the token's last four digits are shown, e.g. last4Digits() returning "4242" gives
        // "●●●● ●●●● ●●●● 4242".
        tvCardNumber.setText("●●●● ●●●● ●●●● " + token.last4Digits());
        tvCardExpiration.setText(token.getExpireTime("MM/yy"));
        ivCardLogo.setImageResource(Card.resolveCardProvider(token.cardType()));
    }

    @Override
    public void manageViewsVisibility(boolean isAdded) {
        // isAdded() here is the Fragment attachment check, not the parameter; when detached, no
        // animation runs.
        if (isAdded()) {
            // When the parameter is false the saved-card panel slides in from the left and the
            // form slides out right; when true the form slides in and the panel slides out.
            if (!isAdded) {
                animationUtil.animSlideInLeft(llCardAdded);
                animationUtil.animSlideOutRight(llInputForm);
            } else {
                animationUtil.animSlideInRight(llInputForm);
                animationUtil.animSlideOutLeft(llCardAdded);
            }
        }
    }

    @Override
    public void clearFields() {
        // Clearing the number field also fires its text-change subscription, so
        // setupCreditCard("") resets the logo and the CVV length to 3.
        if (isAdded()) {
            etCardHolderName.setText("");
            etCardNumber.setText("");
            etCardExpiration.setText("");
            etCardCvv.setText("");
        }
    }

    @Override
    protected void setDisableableViews() {
        // Only the four action buttons are registered for disabling; the input fields are not.
        listDisableableViews.add(btnRemove);
        listDisableableViews.add(btnUpdate);
        listDisableableViews.add(btnVerify);
        listDisableableViews.add(btnVerifyCancel);
    }

    @Override
    protected View getLayoutContainer() {
        // Gives the base class the root FrameLayout of this layout.
        return flContainer;
    }


    @OnClick(R.id.btn_verify)
    void verif(View v) {
        // Same path as pressing Done on the CVV field.
        valitadeCard();
    }

    @OnClick(R.id.btn_verify_cancel)
    void verifyCancel(View v) {
        presenter.btnVerifyCancelClicked();
    }

    @OnClick(R.id.btn_update)
    void updateBilling(View v) {
        presenter.btnUpdateCardClicked();
    }

    @OnClick(R.id.btn_remove)
    void removeBilling(View v) {
        // Removal goes through a confirmation dialog first, unlike update and cancel.
        showDialogRemoveCard();
    }

    private void initUI() {
        tvHeader.setTypeface(typefaceRobotoMedium);
        // Pull-to-refresh is styled but disabled on this screen.
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout.setEnabled(false);
        initETCardNumber();
        initETCardExpiration();
        initETCardCVVDoneAction();
    }

    private void valitadeCard() {
        // Arguments go holder name, number, CVV, then expiry, read at click time, with the
        // activity passed last.
        presenter.btnVerifyCardClicked(
                getETVal(etCardHolderName),
                getETVal(etCardNumber),
                getETVal(etCardCvv),
                getETVal(etCardExpiration),
                getActivity());
    }

    private void initETCardNumber() {
        // textChanges emits the current text on subscribe, so setupCreditCard first runs with the
        // empty field, giving no logo and a 3-digit CVV cap.
        Subscription subscription = RxTextView.textChanges(etCardNumber)
                .subscribe(s -> {
                    setupCreditCard(s.toString());
                    // Reaching the length set in the credit_card_number_max_length resource moves
                    // focus straight on to expiry.
                    if (s.length() == getResources().getInteger(R.integer.credit_card_number_max_length)) {
                        etCardExpiration.requestFocus();
                    }
                });

        // Kept in the inherited listSubscriptions list rather than held locally.
        listSubscriptions.add(subscription);

        etCardNumber.addTextChangedListener(new CardNumberFormattingTextWatcher());
    }

    private void initETCardExpiration() {
        etCardExpiration.addTextChangedListener(new CardExpiryFormattingTextWatcher() {
            @Override
            protected void onMaxLengthReached() {
                // Keeps the base watcher's max-length behaviour, then moves to CVV only if the
                // presenter accepts the expiry, so a rejected date leaves focus in place.
                super.onMaxLengthReached();
                if (presenter.isExpirationValid(getETVal(etCardExpiration)))
                    etCardCvv.requestFocus();
            }
        });
    }

    private void initETCardCVVDoneAction() {
        etCardCvv.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                valitadeCard();
            }
            // Returning true consumes every editor action, not only Done.
            return true;
        });
    }

    private void showDialogRemoveCard() {
        // Yes calls presenter.removePayment(); No does nothing beyond the dialog's own dismissal.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.account_remove_cc_title))
                .setMessage(getString(R.string.profile_card_dialog_remove_body))
                .setPositiveButton(android.R.string.yes, (dialog, which) ->
                        presenter.removePayment())
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                })
                .show();
    }

    private void setupCreditCard(String card) {
        // 0 means no logo for an unrecognised prefix; the CVV cap defaults to 3.
        int logo = 0;
        int cvcLength = 3;
        // The brand is chosen from the first digit alone: 5 Mastercard, 4 Visa, 3 American Express
        // with a 4-digit CVV; e.g. "4111" gives the Visa logo and a cap of 3.
        if (card.startsWith("5")) {
            logo = R.drawable.card_mastercard;
        } else if (card.startsWith("4")) {
            logo = R.drawable.card_visa;
        } else if (card.startsWith("3")) {
            cvcLength = 4;
            logo = R.drawable.card_american_express;
        }

        // Resource 0 leaves the input logo empty.
        ivCardLogoInput.setImageResource(logo);

        // Replaces any existing filters on the CVV field; the cap limits new input and does not
        // trim text already entered.
        etCardCvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cvcLength)});
    }
}
