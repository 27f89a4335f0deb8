/*
 * Connects the personal details fragment to its layout: the constructor looks up each required
 * view by id, stores it in a field of the target fragment and attaches click or touch listeners
 * that forward to the fragment's handler methods. The four views with listeners are also kept in
 * this object's own fields so that unbind can detach those listeners after nulling the fragment's
 * references, which means unbind must follow the constructor exactly once.
 */
package com.pelvilin.android.ui.account.details;

import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalDetailsFrag_ViewBinding<T extends PersonalDetailsFrag> extends BaseFrag_ViewBinding<T> {
  /**
   * These four views are held here, apart from the target's fields, because unbind nulls those
   * fields first and still needs the views to remove their listeners.
   */
  private View avatarView;

  private View dobView;

  private View saveView;

  private View authView;

  public PersonalDetailsFrag_ViewBinding(final T target, View source) {
    super(target, source);

    // Each findRequired lookup throws when the id is missing from the layout, with the description
    // string naming the field, so a layout lacking any of these ids cannot be bound.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.llContainerAuthenticated = Utils.findRequiredViewAsType(source, R.id.ll_holder_normal, "field 'llContainerAuthenticated'", LinearLayout.class);
    target.relativeLayoutHeaderContainer = Utils.findRequiredViewAsType(source, R.id.rl_header_container, "field 'relativeLayoutHeaderContainer'", RelativeLayout.class);
    // The avatar is found once as a plain View so that the same object can be cast into the typed
    // field and also receive the listener.
    View view = Utils.findRequiredView(source, R.id.im_avatar, "field 'circleImageViewAvatar' and method 'onImageAvatarClick'");
    target.circleImageViewAvatar = Utils.castView(view, R.id.im_avatar, "field 'circleImageViewAvatar'", CircleImageView.class);
    avatarView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has
    // finished with the previous one, so a rapid double tap calls onImageAvatarClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageAvatarClick();
      }
    });
    target.textViewAvatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'textViewAvatar'", TextView.class);
    target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name_container, "field 'tilFirstName'", TextInputLayout.class);
    target.editTextFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'editTextFirstName'", EditText.class);
    target.editTextLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'editTextLastName'", EditText.class);
    target.editTextSocialSecurity = Utils.findRequiredViewAsType(source, R.id.et_social_security, "field 'editTextSocialSecurity'", EditText.class);
    target.socialSecurityHolder = Utils.findRequiredViewAsType(source, R.id.et_social_security_container, "field 'socialSecurityHolder'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_dob, "field 'editTextDob' and method 'dobTouched'");
    target.editTextDob = Utils.castView(view, R.id.et_dob, "field 'editTextDob'", EditText.class);
    dobView = view;
    // A touch listener, not a click listener: the boolean from dobTouched decides whether the
    // touch is consumed, so returning true keeps the EditText from handling it itself.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.dobTouched();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'buttonSave' and method 'savePersonalDetails'");
    target.buttonSave = Utils.castView(view, R.id.btn_save, "field 'buttonSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, savePersonalDetails receives the clicked view.
        target.savePersonalDetails(p0);
      }
    });
    target.llContainerNotAuthenticated = Utils.findRequiredViewAsType(source, R.id.ll_holder_auth, "field 'llContainerNotAuthenticated'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_auth, "field 'buttonAuth' and method 'onBtnAuthClick'");
    target.buttonAuth = Utils.castView(view, R.id.btn_auth, "field 'buttonAuth'", Button.class);
    authView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAuthClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() so the fields below are cleared
    // through this reference whatever the base does with its own.
    T target = this.target;
    super.unbind();

    target.flContainer = null;
    target.llContainerAuthenticated = null;
    target.relativeLayoutHeaderContainer = null;
    target.circleImageViewAvatar = null;
    target.textViewAvatar = null;
    target.tilFirstName = null;
    target.editTextFirstName = null;
    target.editTextLastName = null;
    target.editTextSocialSecurity = null;
    target.socialSecurityHolder = null;
    target.editTextDob = null;
    target.buttonSave = null;
    target.llContainerNotAuthenticated = null;
    target.buttonAuth = null;

    // Listeners are removed before the views are dropped, so the views no longer hold handlers
    // pointing at the fragment; because these fields become null, a second unbind would fail here.
    avatarView.setOnClickListener(null);
    avatarView = null;
    dobView.setOnTouchListener(null);
    dobView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    authView.setOnClickListener(null);
    authView = null;
  }
}
