/*
 * Screen for changing the account password, with three fields, a show-password checkbox and a
 * submit button. onCreateView binds the views, then builds reactive validation whose combined
 * result is cached in isSubmitButtonEnabled. The submit button and the keyboard Done action both
 * read that flag before handing the old and new passwords to PasswordPresenter. After a successful
 * change the presenter calls clearFields and then subscribeToUIChanges, which discards the
 * previous validation streams and builds fresh ones.
 */
package com.pelvilin.android.ui.account.password;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.ui.RxViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PasswordFrag extends BaseFrag<PasswordPresenter>
        implements PasswordContract.View {

    @BindView(R.id.fl_container) FrameLayout flContainer;
    @BindView(R.id.et_psswd_old) EditText etPsswdOld;
    @BindView(R.id.et_psswd_new_1) EditText etPsswdNew1;
    @BindView(R.id.et_psswd_new_2) EditText etPsswdNew2;
    @BindView(R.id.btn_bottom) Button btnChangePsswd;
    @BindView(R.id.chb_show_password) CheckBox chbShowPsswd;
    @BindView(R.id.tv_header) TextView tvHeader;

    /**
     * Written only by the combined validation stream and read on submit. It stays false until
     * every check has reported true, so an early submit shows the fill-in snackbar.
     */
    private boolean isSubmitButtonEnabled = false;
    /**
     * Holds the current validation subscriptions; it is replaced, not reused, on each
     * subscribeToUIChanges call.
     */
    private CompositeSubscription compositeSubscription;

    public PasswordFrag() {}

    public static PasswordFrag newInstance() {
        return new PasswordFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_account_password, container, false);

        // Binding must come first: initUI and the validation streams read the bound fields, which
        // are null before this.
        unbinder = ButterKnife.bind(this, view);

        initUI();
        subscribeToUIChanges();
        setDisableableViews();

        return view;
    }

    @Override
    public void clearFields() {


        if (isAdded()) {

            // Unchecking fires onShowPassword(false) through the bound listener, so the fields go
            // back to masked text.
            chbShowPsswd.setChecked(false);

            etPsswdOld.setText("");
            etPsswdNew1.setText("");
            etPsswdNew2.setText("");
        }
    }

    @Override
    public void subscribeToUIChanges() {

        // Drops the streams from an earlier call so two sets of validators never run at once on
        // the same fields.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.clear();
            compositeSubscription.unsubscribe();
        }

        // Five Boolean sources are gathered here: rule checks for both new passwords that also set
        // field errors, two no-delay text checks, and a match check on the second field.
        List<Observable<Boolean>> observableList = new ArrayList<>();

        // A fresh container is needed because an unsubscribed CompositeSubscription unsubscribes
        // anything added to it afterwards.
        compositeSubscription = new CompositeSubscription();

        // PASSWORD 1
        // *************
        observableList.add(
                RxViewUtils.verifyInput(etPsswdNew1, RxViewUtils.checkPassword())
                        .skip(1).doOnNext(isValid -> etPsswdNew1.setError(isValid ? null
                        : getResources().getString(
                        R.string.error_incorrect_too_short_password))));

        // PASSWORD 2
        // *************
        observableList.add(
                RxViewUtils.verifyInput(etPsswdNew2, RxViewUtils.checkPassword())
                        .skip(1).doOnNext(isValid -> etPsswdNew2.setError(isValid ? null
                        : getResources().getString(
                        R.string.error_incorrect_too_short_password))));

        // Explicitly validate selections
        // *********************************
        observableList.add(RxViewUtils.verifyInputNoDelay(etPsswdNew1,
                RxViewUtils.checkText(0)));

        // These two set no error text and only feed the combined result. The skip(1) on the rule
        // checks above drops their first result, so no error is shown from it and combineLatest
        // waits for a later one.
        observableList.add(RxViewUtils.verifyInputNoDelay(etPsswdNew2,
                RxViewUtils.checkText(0)));

        // Compare Passwords
        // ********************
        Observable<Boolean> observablePassword2 =
                RxTextView.textChangeEvents(etPsswdNew2)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(observable ->
                                observable
                                        .debounce(600L, TimeUnit.MILLISECONDS) // default Scheduler is computation
                                        .map(event -> getETVal(etPsswdNew1).equals(getETVal(etPsswdNew2)))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(AndroidSchedulers.mainThread())
                        )
                        .doOnNext(isValid -> {
                            // An error already on the field, such as the too-short one, is left in
                            // place. For example, with fields abc12345 and abc1234, after 600 ms
                            // without typing the mismatch text appears only if the second field
                            // has no error yet.
                            if (etPsswdNew2.getError() == null) {
                                etPsswdNew2.setError(isValid ? null :
                                        getString(R.string.profile_psswd_passwords_doesnt_match));
                            }
                        });

        observableList.add(observablePassword2);

        // Merge results
        // ****************
        compositeSubscription.add(Observable.combineLatest(observableList, args -> {
            // combineLatest calls this only after every source has emitted at least once, and then
            // on each new value. A single false, as in true, true, false, true, true, makes the
            // result false.
            for (Object o : args) {
                if (!((Boolean) o)) return false;
            }
            return true;
        }).subscribe(new SafeObserver<Boolean>() {
            @Override
            public void onSafeNext(Boolean value) {
                isSubmitButtonEnabled = value;
            }
        }));

        listSubscriptions.add(compositeSubscription);
    }

    @Override
    protected void setDisableableViews() {
        // The submit button is the only view this screen adds to the inherited disableable list.
        listDisableableViews.add(btnChangePsswd);
    }

    @Override
    protected View getLayoutContainer() {
        return flContainer;
    }

    @OnClick(R.id.btn_bottom)
    void savePassword(View v) {
        // The click handler and the Done key share btnUpdatePasswordClicked.
        btnUpdatePasswordClicked();
    }

    @OnCheckedChanged(R.id.chb_show_password)
    public void onShowPassword(boolean checked) {
        chbShowPasswordChecked(checked);
    }

    // --------------------------------------------------------------------------------------------
    //      STARTING METHODS
    // --------------------------------------------------------------------------------------------

    private void initUI() {

        tvHeader.setTypeface(typefaceRobotoMedium);

        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        // Pull-to-refresh is turned off for this screen; only its colours are set.
        swipeRefreshLayout.setEnabled(false);

        initETSecondPasswordNextAction();
    }

    private void initETSecondPasswordNextAction() {

        // Returning true consumes every editor action on this field, not just Done, but only Done
        // submits.
        etPsswdNew2.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnUpdatePasswordClicked();
            }
            return true;
        });
    }

    private void btnUpdatePasswordClicked() {

        // The keyboard is dismissed before the check, so it closes whether or not the request is
        // sent.
        keyboard.dismissSoftKeyboard(getActivity());

        if (isSubmitButtonEnabled) {
            // Sends the second new field; when the flag is true the match check has passed, so it
            // equalled the first at the last comparison.
            presenter.updatePassword(getETVal(etPsswdOld), getETVal(etPsswdNew2));
        } else {
            showSnackbarShort(getString(R.string.err_fill_in_all_fields));
        }
    }

    private void chbShowPasswordChecked(boolean checked) {

        // Nothing changes when the fragment is not attached. A null transformation shows plain
        // text, while each field gets its own PasswordTransformationMethod to mask it.
        if (isAdded()) {
            if (checked) { // Show password
                etPsswdOld.setTransformationMethod(null);
                etPsswdNew1.setTransformationMethod(null);
                etPsswdNew2.setTransformationMethod(null);
            } else {
                // Hide password
                etPsswdOld.setTransformationMethod(new PasswordTransformationMethod());
                etPsswdNew1.setTransformationMethod(new PasswordTransformationMethod());
                etPsswdNew2.setTransformationMethod(new PasswordTransformationMethod());
            }
        }
    }

}
