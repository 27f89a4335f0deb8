/*
 * A new four-digit PIN is entered twice, across eight single-character fields. Focus moves forward
 * as each field gets one character, and filling the last confirmation field submits the entry. On
 * submit the keyboard closes and the two rows are compared position by position. A match sends the
 * first row's digits to the presenter, and a mismatch shows an error and clears every field. All
 * text-change subscriptions go into the shared listSubscriptions.
 */
package com.pelvilin.android.ui.account.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.ui.AnimationUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PinFrag extends BaseFrag<PinPresenter>
		implements PinContract.View {

	public static PinFrag newInstance() {
		return new PinFrag();
	}

	@BindView(R.id.et_pin_1_1)
	EditText editTextPin11;
	@BindView(R.id.et_pin_1_2)
	EditText editTextPin12;
	@BindView(R.id.et_pin_1_3)
	EditText editTextPin13;
	@BindView(R.id.et_pin_1_4)
	EditText editTextPin14;

	@BindView(R.id.et_pin_2_1)
	EditText editTextPin21;
	@BindView(R.id.et_pin_2_2)
	EditText editTextPin22;
	@BindView(R.id.et_pin_2_3)
	EditText editTextPin23;
	@BindView(R.id.et_pin_2_4)
	EditText editTextPin24;

	@BindView(R.id.fl_container)
	FrameLayout flContainer;

	@BindView(R.id.tv_header)
	TextView tvHeader;

	/**
	 * Holds the fields in entry order, first row then confirmation row, so the field at index i+1
	 * takes focus after the one at index i.
	 */
	private EditText[] arrayEditTexts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.frag_account_pin, container, false);
		unbinder = ButterKnife.bind(this, view);

		// Must run before subscribeToUIChanges, because that loop reads arrayEditTexts, which is
		// only filled here.
		initUI();

		subscribeToUIChanges();

		return view;
	}

	@Override
	protected View getLayoutContainer() {
		return this.flContainer;
	}

	private void initUI() {
		this.arrayEditTexts = new EditText[] { editTextPin11, editTextPin12, editTextPin13, editTextPin14,
				editTextPin21, editTextPin22, editTextPin23, editTextPin24};

		tvHeader.setTypeface(typefaceRobotoMedium);

		swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
		// The refresh gesture is turned off, so the layout here only takes the colour scheme.
		swipeRefreshLayout.setEnabled(false);

		editTextPin11.requestFocus();
		keyboard.showSoftKeyboard(editTextPin11);
	}

	private void subscribeToUIChanges() {
		// Stops one short of the end, so fields 0 to 6 each hand focus to the next, and the eighth
		// field gets its own subscriber below. For example, a character typed at index 3
		// (editTextPin14) moves focus to index 4 (editTextPin21), which chains the two rows
		// together.
		for (int i = 0; i < arrayEditTexts.length - 1; i++) {
			Subscription subscription = RxTextView.textChangeEvents(arrayEditTexts[i])
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new EditTextFocusNextSubscriber(arrayEditTexts[i + 1]));
			listSubscriptions.add(subscription);
		}

		Subscription subscription = RxTextView.textChangeEvents(editTextPin24).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SafeObserver<TextViewTextChangeEvent>() {
					@Override
					public void onSafeNext(final TextViewTextChangeEvent value) {
						// Submits only when the last field holds exactly one character, so
						// clearing it (length 0) does not submit.
						if (value.text().length() == 1) {
							btnUpdatePinPressed();
						}
					}
				});
		listSubscriptions.add(subscription);
	}

	class EditTextFocusNextSubscriber extends SafeObserver<TextViewTextChangeEvent> {

		private EditText editTextNextFocus;

		public EditTextFocusNextSubscriber(EditText editTextNextFocus) {
			this.editTextNextFocus = editTextNextFocus;
		}

		@Override
		public void onSafeNext(final TextViewTextChangeEvent value) {
			// Only a length of exactly 1 moves focus on, so deleting back to empty leaves focus
			// where it is.
			if (value.text().length() == 1) {
				editTextNextFocus.requestFocus();
			}
		}
	}

	private void clearFields() {
		for (EditText et : arrayEditTexts) {
			// Checked for each field, so the animation starts only while the fragment is attached.
			if (isAdded()) {
				AnimationUtil.animateTextChange(et, "", 1000);
			}

		}
	}

	private void btnUpdatePinPressed() {
		keyboard.dismissSoftKeyboard(getActivity());
		if (!checkDigits()) {
			showSnackbarShort(getString(R.string.profile_pin_update_error));
			clearInput();
		} else {
			// Only the first row is sent, because checkDigits has already shown that the second
			// row equals it.
			presenter.changePin(getETVal(editTextPin11), getETVal(editTextPin12), getETVal(editTextPin13),
					getETVal(editTextPin14));
		}
	}

	private void clearInput() {
		clearFields();
		editTextPin11.requestFocus();
		editTextPin11.clearFocus();
	}

	/**
	 * Returns true only when each of the four positions holds exactly one character that equals
	 * the character at the same position in the second row. For example, 1,2,3,4 against 1,2,3,5
	 * fails at the fourth position. An empty first field fails at once, even when its pair is also
	 * empty.
	 */
	private boolean checkDigits() {
		boolean result = true;

		if (getETVal(editTextPin11).equals(getETVal(editTextPin21)) && getETVal(editTextPin11).length() == 1) {
			if (getETVal(editTextPin12).equals(getETVal(editTextPin22)) && getETVal(editTextPin12).length() == 1) {
				if (getETVal(editTextPin13).equals(getETVal(editTextPin23)) && getETVal(editTextPin13).length() == 1) {
					// Fails the fourth position if either the characters differ or the length is
					// not 1, matching the nested checks above.
					if (!getETVal(editTextPin14).equals(getETVal(editTextPin24))
							|| getETVal(editTextPin14).length() != 1) {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

}
