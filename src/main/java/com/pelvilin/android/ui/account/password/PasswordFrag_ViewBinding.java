/*
 * Wires PasswordFrag to its inflated layout. The constructor looks up each view by id, assigns it
 * to the fragment's fields, and attaches the checkbox and button listeners that call
 * onShowPassword and savePassword. unbind reverses this by nulling the fields and removing both
 * listeners.
 */
package com.pelvilin.android.ui.account.password;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class PasswordFrag_ViewBinding<T extends PasswordFrag> extends BaseFrag_ViewBinding<T> {
  /**
   * The two views with listeners are kept here so unbind can detach those listeners after the
   * fragment's fields are nulled.
   */
  private View chbShowPsswdView;
  private View btnChangePsswdView;

  @UiThread
  public PasswordFrag_ViewBinding(final T target, View source) {
    super(target, source);

    // Each required lookup fails with an exception naming the field when the id is absent or the
    // view has the wrong type.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.etPsswdOld = Utils.findRequiredViewAsType(source, R.id.et_psswd_old, "field 'etPsswdOld'", EditText.class);
    target.etPsswdNew1 = Utils.findRequiredViewAsType(source, R.id.et_psswd_new_1, "field 'etPsswdNew1'", EditText.class);
    target.etPsswdNew2 = Utils.findRequiredViewAsType(source, R.id.et_psswd_new_2, "field 'etPsswdNew2'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.chb_show_password, "field 'chbShowPsswd' and method 'onShowPassword'");
    target.chbShowPsswd = Utils.castView(view, R.id.chb_show_password, "field 'chbShowPsswd'", CheckBox.class);
    chbShowPsswdView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowPassword(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btnChangePsswd' and method 'savePassword'");
    target.btnChangePsswd = Utils.castView(view, R.id.btn_bottom, "field 'btnChangePsswd'", Button.class);
    btnChangePsswdView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a rapid double tap
    // calls savePassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePassword(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so its fields can still be cleared
    // afterwards.
    T target = this.target;

    super.unbind();

    target.flContainer = null;
    target.tvHeader = null;
    target.etPsswdOld = null;
    target.etPsswdNew1 = null;
    target.etPsswdNew2 = null;
    target.chbShowPsswd = null;
    // After the fields, both listeners are removed so the views stop holding callbacks into the
    // fragment.
    target.btnChangePsswd = null;

    ((CompoundButton) chbShowPsswdView).setOnCheckedChangeListener(null);
    chbShowPsswdView = null;
    btnChangePsswdView.setOnClickListener(null);
    btnChangePsswdView = null;
  }
}
