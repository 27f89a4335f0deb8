/*
 * Wires AddressFrag's form to an inflated view: the constructor stores each view in a fragment
 * field and hooks two views to fragment methods, and unbind undoes all of it. The base binding
 * runs first, so target and the optional swipe-refresh view are set before these lookups. The two
 * listener views are kept in fields only so unbind can detach their listeners.
 */
package com.pelvilin.android.ui.account.address;

import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

/**
 * Binds the address form views and routes the save click and the country touch to AddressFrag.
 */
public class AddressFrag_ViewBinding<T extends AddressFrag> extends BaseFrag_ViewBinding<T> {
  private View viewSave;
  private View viewCountry;

  @UiThread
  public AddressFrag_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field and method in that error.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.etStreet = Utils.findRequiredViewAsType(source, R.id.et_street, "field 'etStreet'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etZip = Utils.findRequiredViewAsType(source, R.id.et_zip, "field 'etZip'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'saveAddress'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewSave = view;
    // Debounced, so a quick double tap calls saveAddress only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAddress(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_country, "field 'etCountry' and method 'countryTouched'");
    target.etCountry = Utils.castView(view, R.id.et_country, "field 'etCountry'", EditText.class);
    viewCountry = view;
    // Plain touch listener, so it fires for every motion event and passes on countryTouched's
    // result.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.countryTouched();
      }
    });
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Saved before super.unbind, which clears this.target and throws if the bindings were already
    // cleared, so a second unbind stops there.
    T target = this.target;
    super.unbind();

    target.tvHeader = null;
    target.etStreet = null;
    target.etCity = null;
    target.etZip = null;
    target.btnSave = null;
    target.etCountry = null;
    target.flContainer = null;

    // The listeners are removed through the kept views, because the fragment's fields were just
    // nulled.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCountry.setOnTouchListener(null);
    viewCountry = null;
  }
}
