/*
 * Binds CardFrag's annotated fields to views in the inflated layout and wires the four buttons to
 * the fragment's click methods, then reverses it all on unbind. The constructor looks each view up
 * by ID and fails with the quoted field description if a view is missing or of the wrong type.
 * Button views are also kept in private fields so unbind can detach their listeners after the
 * fragment's fields are nulled. In both directions the base binding runs first through super.
 */
package com.pelvilin.android.ui.account.payment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

/**
 * Generic in T so a subclass of CardFrag can reuse these bindings.
 */
public class CardFrag_ViewBinding<T extends CardFrag> extends BaseFrag_ViewBinding<T> {
  /**
   * These hold the clicked views themselves so unbind can still reach them once the target's
   * button fields are nulled.
   */
  private View btnVerifyView;
  private View btnVerifyCancelView;
  private View btnRemoveView;
  private View btnUpdateView;

  public CardFrag_ViewBinding(final T target, View source) {
    // Lets the base binding handle fields declared in BaseFrag before this class binds its own.
    super(target, source);

    // Each lookup throws if the ID is absent or the view is not of the given class; the quoted
    // string names the field in that error.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.llInputForm = Utils.findRequiredViewAsType(source, R.id.ll_input_holder, "field 'llInputForm'", LinearLayout.class);
    target.ivCardLogoInput = Utils.findRequiredViewAsType(source, R.id.iv_card_logo_input, "field 'ivCardLogoInput'", ImageView.class);
    target.etCardHolderName = Utils.findRequiredViewAsType(source, R.id.et_card_holder_name, "field 'etCardHolderName'", EditText.class);
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'etCardNumber'", EditText.class);
    target.etCardExpiration = Utils.findRequiredViewAsType(source, R.id.et_card_expiration, "field 'etCardExpiration'", EditText.class);
    target.etCardCvv = Utils.findRequiredViewAsType(source, R.id.et_card_cvv, "field 'etCardCvv'", EditText.class);
    View view;
    // A clickable view is found once, cast into its field, saved for unbind, then given a
    // listener; its description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'verif'");
    target.btnVerify = Utils.castView(view, R.id.btn_verify, "field 'btnVerify'", Button.class);
    btnVerifyView = view;
    // The debouncing listener ignores a click arriving before the previous one's reset is posted,
    // so a rapid double tap calls verif once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verif(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify_cancel, "field 'btnVerifyCancel' and method 'verifyCancel'");
    target.btnVerifyCancel = Utils.castView(view, R.id.btn_verify_cancel, "field 'btnVerifyCancel'", Button.class);
    btnVerifyCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyCancel(p0);
      }
    });
    target.llCardAdded = Utils.findRequiredViewAsType(source, R.id.ll_card_added_holder, "field 'llCardAdded'", LinearLayout.class);
    target.ivCardLogo = Utils.findRequiredViewAsType(source, R.id.iv_card_logo, "field 'ivCardLogo'", ImageView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvCardHolder = Utils.findRequiredViewAsType(source, R.id.tv_card_holder, "field 'tvCardHolder'", TextView.class);
    target.tvCardExpiration = Utils.findRequiredViewAsType(source, R.id.tv_card_expiry, "field 'tvCardExpiration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'btnRemove' and method 'removeBilling'");
    target.btnRemove = Utils.castView(view, R.id.btn_remove, "field 'btnRemove'", Button.class);
    btnRemoveView = view;
    // removeBilling only opens the confirmation dialog; the presenter is reached from its Yes
    // button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeBilling(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'updateBilling'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateBilling(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured in a local before super.unbind() so the fields can still be cleared whatever the
    // base does with its own reference.
    T target = this.target;

    super.unbind();

    target.flContainer = null;
    target.ivIcon = null;
    target.tvHeader = null;
    target.llInputForm = null;
    target.ivCardLogoInput = null;
    target.etCardHolderName = null;
    target.etCardNumber = null;
    target.etCardExpiration = null;
    target.etCardCvv = null;
    target.btnVerify = null;
    target.btnVerifyCancel = null;
    target.llCardAdded = null;
    target.ivCardLogo = null;
    target.tvCardNumber = null;
    target.tvCardHolder = null;
    target.tvCardExpiration = null;
    target.btnRemove = null;
    target.btnUpdate = null;

    // Detaching the listeners releases the anonymous listeners, which each hold a reference to the
    // target fragment.
    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
    btnVerifyCancelView.setOnClickListener(null);
    btnVerifyCancelView = null;
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
