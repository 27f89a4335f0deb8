/*
 * Shows the patient's current email or a form to change it, sliding between the two panels
 * according to isChangeEmailVisible. populateFields picks the starting panel from the patient's
 * email, and the cancel and change buttons flip it. subscribeToUIChanges combines five boolean
 * checks on the two new-email fields into isSubmitButtonEnabled. Submitting, by button or by the
 * keyboard's Done action on the second field, sends the password and new email to the presenter
 * only when that flag is true. When the presenter reports success through emailChanged, the form
 * is cleared, the info panel returns, validation is rebuilt and the fragment goes back.
 */
package com.pelvilin.android.ui.account.email;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.ui.RxViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class EmailFrag extends BaseFrag<EmailPresenter> implements EmailContract.View {

    //Change Email Form
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_change_email)
    Button btnChangeEmail;
    @BindView(R.id.btn_bottom)
    Button btnSubmit;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.ll_email_change)
    LinearLayout llEmailChange;
    @BindView(R.id.et_psswd)
    EditText etPassword;
    @BindView(R.id.et_email_new_1)
    EditText etEmail1;
    @BindView(R.id.et_email_new_2)
    EditText etEmail2;

    //Email info
    @BindView(R.id.ll_container_email_show)
    LinearLayout llEmailShow;
    @BindView(R.id.et_email_static)
    EditText etEmailStatic;

    /**
     * Holds the combined validation subscription. Each subscribeToUIChanges call disposes it and
     * replaces it with a new one.
     */
    private CompositeSubscription compositeSubscription;
    private boolean isChangeEmailVisible = false;
    /**
     * Gates submission only and does not touch the button's enabled state. combineLatest emits
     * only after every one of its five sources has emitted once, so this stays false until then.
     */
    private boolean isSubmitButtonEnabled = false;

    public static EmailFrag newInstance() {
        return new EmailFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_account_email, container, false);
        // Binding has to run before the steps below, because each of them reads the bound view
        // fields.
        unbinder = ButterKnife.bind(this, view);
        initUI();
        subscribeToUIChanges();
        setDisableableViews();
        initSecondEmailNextAction();
        return view;
    }

    @OnClick(R.id.btn_bottom)
    void submitEmailChange(View v) {
        btnChangeEmailClicked();
    }

    @OnClick(R.id.btn_cancel)
    void showEmail(View v) {
        btnCancelClicked();
    }

    @OnClick(R.id.btn_change_email)
    void showEmailChange(View v) {
        btnShowUpdateEmailFormClicked();
    }

    @OnCheckedChanged(R.id.chb_show_password)
    public void onShowPassword(boolean checked) {
        chbShowPasswordChecked(checked);
    }

    @Override
    public void populateFields(Patient patient) {
        // Guards against the presenter calling in after the fragment has been detached. A null or
        // empty email opens the change form directly, since there is nothing to show.
        if (isAdded()) {
            if (!Strings.isNullOrEmpty(patient.email())) {
                isChangeEmailVisible = false;
                etEmailStatic.setText(patient.email());
            } else {
                isChangeEmailVisible = true;
            }
            manageViewsVisibility(isChangeEmailVisible);
        }
    }

    @Override
    public void emailChanged() {
        // Ends the busy state that the presenter began with isOngoingAPICall(true) before the
        // request.
        isOngoingAPICall(false, getString(R.string.profile_email_update_success));
        isChangeEmailVisible = false;
        clearFields();
        manageViewsVisibility(isChangeEmailVisible);
        // Rebuilds the validation streams once the fields are empty. The method disposes the
        // previous subscription itself.
        subscribeToUIChanges();
        goBack();
    }

    @Override
    protected void setDisableableViews() {
        listDisableableViews.add(btnCancel);
        listDisableableViews.add(btnChangeEmail);
        listDisableableViews.add(btnSubmit);
    }

    @Override
    protected View getLayoutContainer() {
        return flContainer;
    }

    private void initUI() {
        tvHeader.setTypeface(typefaceRobotoMedium);
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout.setEnabled(false);
    }

    private void initSecondEmailNextAction() {
        // The listener returns true for every action, so it consumes all editor actions from this
        // field, not only Done.
        etEmail2.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnChangeEmailClicked();
            }
            return true;
        });
    }

    private void subscribeToUIChanges() {
        // Unsubscribing the old composite stops its streams from still writing errors and the flag
        // alongside the new ones.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.clear();
            compositeSubscription.unsubscribe();
        }

        compositeSubscription = new CompositeSubscription();
        List<Observable<Boolean>> observableList = new ArrayList<>();

        // skip(1) drops the first result of each format check, so neither it nor an error message
        // comes from that result. Because of this skip, the combined flag also waits for a later
        // result from each field.
        observableList.add(RxViewUtils.verifyInput(etEmail1, RxViewUtils.checkEmail())
                .skip(1)
                .doOnNext(isValid -> etEmail1.setError(isValid ? null : getResources().getString(R.string.error_incorrect_email))));
        observableList.add(RxViewUtils.verifyInput(etEmail2, RxViewUtils.checkEmail())
                .skip(1)
                .doOnNext(isValid -> etEmail2.setError(isValid ? null : getResources().getString(R.string.error_incorrect_email))));
        // These two checks are not skipped and set no error text. They only feed the combined
        // result.
        observableList.add(RxViewUtils.verifyInputNoDelay(etEmail1, RxViewUtils.checkText(0)));
        observableList.add(RxViewUtils.verifyInputNoDelay(etEmail2, RxViewUtils.checkText(0)));

        //Check if second email matches the first email
        Observable<Boolean> observableEmail2 = RxTextView.textChangeEvents(etEmail2)
                .mergeWith(RxTextView.textChangeEvents(etEmail1).filter(event -> etEmail2.length() > 0))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(observable -> observable.debounce(600, TimeUnit.MILLISECONDS)
                        .map(event -> {
                            // Re-run when either field changes; a change in the first one only once
                            // the second one is filled in.
                            String email2 = getETVal(etEmail2);
                            String email1 = getETVal(etEmail1);
                            return email1.equals(email2);
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()))
                .doOnNext(isValid -> {
                    // The mismatch message is written only when the field has no error, so a
                    // format error set by the check above is not overwritten.
                    if (etEmail2.getError() == null) {
                        etEmail2.setError(isValid ? null : getString(R.string.profile_email_emails_doesnt_match));
                    }
                });
        observableList.add(observableEmail2);


        // Combines the latest value of every check with a logical AND. For example, latest values
        // true, true, true, false, true give false, so the flag turns off.
        compositeSubscription.add(Observable.combineLatest(observableList,
                objects -> {
                    for (Object o : objects) {
                        if (!(boolean) o) return false;
                    }
                    return true;
                }
        ).subscribe(new SafeObserver<Boolean>() {
            @Override
            public void onSafeNext(Boolean value) {
                isSubmitButtonEnabled = value;
            }
        }));

        // Registers the composite in the inherited listSubscriptions as well. Each rebuild adds
        // the new composite to that list.
        listSubscriptions.add(compositeSubscription);
    }

    /**
     * The parameter shadows the field of the same name. true slides the info panel out to the left
     * and the form in from the right, and false reverses both.
     */
    private void manageViewsVisibility(boolean isChangeEmailVisible) {
        if (isAdded()) {
            if (isChangeEmailVisible) {
                animationUtil.animSlideOutLeft(llEmailShow);
                animationUtil.animSlideInRight(llEmailChange);
            } else {
                animationUtil.animSlideInLeft(llEmailShow);
                animationUtil.animSlideOutRight(llEmailChange);
            }
        }
    }

    /**
     * Setting the text also emits through the text-change streams built in subscribeToUIChanges.
     */
    private void clearFields() {
        if (isAdded()) {
            etPassword.setText("");
            etEmail1.setText("");
            etEmail2.setText("");
        }
    }

    private void btnChangeEmailClicked() {
        keyboard.dismissSoftKeyboard(getActivity());
        // The second email field is the one sent. When the flag is true, the match check has
        // passed, so it equals the first.
        if (isSubmitButtonEnabled) {
            presenter.updateEmail(getETVal(etPassword), getETVal(etEmail2));
        } else {
            showSnackbarShort(getString(R.string.err_fill_in_all_fields));
        }
    }

    private void btnCancelClicked() {
        keyboard.dismissSoftKeyboard(getActivity());
        isChangeEmailVisible = false;
        manageViewsVisibility(isChangeEmailVisible);
    }

    private void btnShowUpdateEmailFormClicked() {
        keyboard.dismissSoftKeyboard(getActivity());
        isChangeEmailVisible = true;
        manageViewsVisibility(isChangeEmailVisible);
    }

    private void chbShowPasswordChecked(boolean checked) {
        if (checked) {
            // A null transformation shows the password as plain text, and the password
            // transformation masks it again.
            etPassword.setTransformationMethod(null);
        } else {
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
    }
}
