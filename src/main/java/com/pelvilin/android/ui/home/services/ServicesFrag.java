/*
 * A fragment where the user types an activation code and sends it to ServicesPresenter.
 * onCreateView inflates frag_services through an inflater themed for the selected linked account,
 * binds the views with ButterKnife, then runs initUI, which needs the bound input. The activate
 * button rejects empty input with a snackbar. Otherwise it hides the keyboard, clears focus and
 * calls presenter.activateCode, which makes the request and handles its result. keyboard,
 * userSession, unbinder, presenter and swipeRefreshLayout are inherited from BaseFrag.
 */
package com.pelvilin.android.ui.home.services;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.ui.ColorUtil;

public class ServicesFrag extends BaseFrag<ServicesPresenter> implements ServicesContract.View {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.et_activation_code)
    EditText etInput;

    /**
     * ********************************** CREATE ***********************************************
     */

    public static ServicesFrag newInstance() {
        return new ServicesFrag();
    }

    /**
     * ********************************** LIFECYCLE ********************************************
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = ColorUtil.getThemedInflater(inflater, getActivity(), userSession.getSelectedLinkedAccount())
                .inflate(R.layout.frag_services, container, false);

        // Binding must happen before initUI, since initUI reads etInput; the returned unbinder is
        // kept in the inherited field.
        unbinder = ButterKnife.bind(this, view);

        initUI();
        return view;
    }

    /**
     * ********************************** INIT UI **********************************************
     */

    /**
     * Init UI
     */
    private void initUI() {
        // Pull-to-refresh is turned off when the inherited swipe layout exists; the null check
        // lets the screen work without one.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }

        keyboard.showSoftKeyboard(etInput);
    }

    /**
     * ********************************** CLICK EVENTS *****************************************
     */

    /**
     * Activate code button clicked
     */
    @OnClick(R.id.btn_activate)
    void onActivateClick() {
        String code = etInput.getText().toString();

        // TextUtils.isEmpty is true only for null or zero length, so input such as "  " is still
        // sent.
        if (TextUtils.isEmpty(code)) {
            showSnackbarShort(getString(R.string.err_fill_in_all_fields));
        } else {
            keyboard.dismissSoftKeyboard(getActivity());
            etInput.clearFocus();

            presenter.activateCode(code);
        }
    }


    /**
     * ********************************** MISC *************************************************
     */

    /**
     * {@inheritDoc}
     */
    @Override
    protected View getLayoutContainer() {
        return flContainer;
    }
}
