/*
 * Finds each PIN field, the header and the container by id in the inflated view and assigns each
 * to the fragment's field of the same name. unbind later sets those fields to null. The base
 * binding runs first in both the constructor and unbind, so the fields shared with the base
 * fragment are handled there.
 */
package com.pelvilin.android.ui.account.pin;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class PinFrag_ViewBinding<T extends PinFrag> extends BaseFrag_ViewBinding<T> {
	public PinFrag_ViewBinding(T target, View source) {
		super(target, source);

		// Each lookup requires a view of the given type. The quoted text names the field in the
		// message if the lookup does not succeed.
		target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
		target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
		target.editTextPin11 = Utils.findRequiredViewAsType(source, R.id.et_pin_1_1, "field 'editTextPin11'", EditText.class);
		target.editTextPin12 = Utils.findRequiredViewAsType(source, R.id.et_pin_1_2, "field 'editTextPin12'", EditText.class);
		target.editTextPin13 = Utils.findRequiredViewAsType(source, R.id.et_pin_1_3, "field 'editTextPin13'", EditText.class);
		target.editTextPin14 = Utils.findRequiredViewAsType(source, R.id.et_pin_1_4, "field 'editTextPin14'", EditText.class);
		target.editTextPin21 = Utils.findRequiredViewAsType(source, R.id.et_pin_2_1, "field 'editTextPin21'", EditText.class);
		target.editTextPin22 = Utils.findRequiredViewAsType(source, R.id.et_pin_2_2, "field 'editTextPin22'", EditText.class);
		target.editTextPin23 = Utils.findRequiredViewAsType(source, R.id.et_pin_2_3, "field 'editTextPin23'", EditText.class);
		target.editTextPin24 = Utils.findRequiredViewAsType(source, R.id.et_pin_2_4, "field 'editTextPin24'", EditText.class);
	}

	@Override public void unbind() {
		// The target is kept in a local before the base unbind runs, so the fields below can still
		// be cleared through it.
		T target = this.target;

		super.unbind();

		target.flContainer = null;
		target.tvHeader = null;
		target.editTextPin11 = null;
		target.editTextPin12 = null;
		target.editTextPin13 = null;
		target.editTextPin14 = null;
		target.editTextPin21 = null;
		target.editTextPin22 = null;
		target.editTextPin23 = null;
		target.editTextPin24 = null;
	}
}
