/*
 * Lists the patient's promo codes in a ListView and lets the user activate a new code through
 * CodesPresenter. The code input, header text and submit button come from a header layout attached
 * to the list. A single non-empty-check stream sets isSubmitButtonEnabled. Submitting with the
 * flag set calls presenter.useCode; otherwise an error snackbar is shown. The presenter calls
 * populateFields on start and again after each successful activation, and each call rebuilds the
 * adapter from the patient's current code list.
 */
package com.pelvilin.android.ui.account.code;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Code;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.ui.RxViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class CodesFrag extends BaseFrag<CodesPresenter> implements CodesContract.View {


    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private ListView listView;

    /**
     * Set only by the input-check stream and read in btnSubmitClicked. The submit button stays
     * clickable whatever its value.
     */
    protected boolean isSubmitButtonEnabled = false;

    public static CodesFrag newInstance() {
        return new CodesFrag();
    }

    //--------------------------------------------------------------------------
    // Lifecycle
    //--------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_list_view, container, false);
        // The header and the ButterKnife binding have to be set up before initUI, which uses the
        // bound tvHeader and etCode.
        initParallaxHeader(inflater, view);
        initUI();
        subscribeToUIChanges();
        setDisableableViews();
        return view;
    }

    @Override
    public void clearFocus() {
        etCode.clearFocus();
    }

    @Override
    public void populateFields(Patient patient) {
        if (isAdded()) {
            List<Code> listCodes = patient.promoCodes();
            // One row per code, each formatted as value, a space, then description. For example,
            // value "A1" with description "promo" gives "A1 promo". An empty list gives an empty
            // adapter, with the header still shown.
            String[] values = new String[listCodes.size()];
            for (int i = 0; i < listCodes.size(); i++) {
                values[i] = listCodes.get(i).value() + " " + listCodes.get(i).description();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    R.layout.item_code, R.id.text1, values);
            // A new adapter replaces the previous one on every call, so the rows always match the
            // patient's list at that moment.
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void setDisableableViews() {
        listDisableableViews.add(btnSubmit);
    }

    @Override
    protected View getLayoutContainer() {
        return listView;
    }


    //--------------------------------------------------------------------------
    // UI
    //--------------------------------------------------------------------------

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_submit)
    void submit(View v) {
        btnSubmitClicked();
    }

    @SuppressWarnings("unused")
    @OnTouch(R.id.et_code)
    boolean etTouched() {
        keyboard.showSoftKeyboard(etCode);
        // Returning false lets the EditText also handle the touch after the keyboard is requested.
        return false;
    }

    private void initParallaxHeader(LayoutInflater inflater, View view) {
        // Inflated with no parent, so the header is attached only through addHeaderView.
        View headerView = inflater.inflate(R.layout.frag_account_codes_header, null);
        listView = ((ListView) view.findViewById(R.id.list));
        listView.addHeaderView(headerView);
        // Binding runs after addHeaderView, so it searches a tree that already includes the
        // header.
        unbinder = ButterKnife.bind(this, view);
    }

    private void initUI() {
        tvHeader.setTypeface(typefaceRobotoMedium);
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout.setEnabled(false);
        initETCodeNextAction();
    }

    private void initETCodeNextAction() {
        etCode.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Done action submits just like the button. Every editor action is
            // consumed, including ones that do nothing here.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnSubmitClicked();
            }
            return true; //always consume the event
        });
    }

    private void subscribeToUIChanges() {
        List<Observable<Boolean>> observableList = new ArrayList<>();
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        observableList.add(RxViewUtils.verifyInputNoDelay(etCode,
                RxViewUtils.checkText(0)));
        // With only one source, combineLatest passes that source's value straight through. The
        // loop is the same all-true rule used for multi-field forms.
        compositeSubscription.add(Observable.combineLatest(observableList, args -> {
            for (final Object e : args) {
                if (!(boolean) e) {
                    return false;
                }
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

    private void btnSubmitClicked() {
        keyboard.dismissSoftKeyboard(getActivity());
        // Focus is dropped before the flag check, so it happens even when the submission is
        // refused.
        etCode.clearFocus();
        if (isSubmitButtonEnabled) {
            presenter.useCode(getETVal(etCode));
        } else {
            showSnackbarShort(getString(R.string.err_fill_in_all_fields));
        }
    }
}
