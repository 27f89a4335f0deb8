/*
 * Joins four digits into one PIN and stores it through the crypto manager with the account
 * password. When no password is held in memory, it first recovers one by verifying the current
 * PIN. Both steps run on the computation scheduler and report back on the main thread. Success
 * dismisses the keyboard and shows a toast, while a failure shows an error. In every outcome the
 * screen closes.
 */
package com.pelvilin.android.ui.account.pin;

import com.annimon.stream.Optional;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.guava.Strings;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PinPresenter extends BasePresenter<PinContract.View>
		implements PinContract.Presenter {

	public PinPresenter(PinContract.View view) {
		super(view);
		// Registers itself with the view, so the fragment's presenter calls land here.
		view.setPresenter(this);
	}

	@Override
	public void start() {

	}

	public void changePin(String digit1, String digit2, String digit3, String digit4) {
		// Joins the four parts in order, so "1", "2", "3", "4" gives "1234".
		String code = digit1 + digit2 + digit3 + digit4;
		updatePinCode(code);
	}

	private void updatePinCode(String newCode) {
		// Recorded before either branch runs, whether or not the update later succeeds.
		preferences.setLastAuthenticationTime();

		// A null or empty password must first be recovered from the stored actualPin. Otherwise
		// the held password is used directly.
		if (Strings.isNullOrEmpty(cryptoManager.password)) {
			getEncryptedPassword(newCode);
		} else {
			encryptPassword(newCode, cryptoManager.password);
		}
	}

	private void getEncryptedPassword(final String pinCodeNew) {
		cryptoManager.verifyPinAsObservable(cryptoManager.actualPin).subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<Optional<String>>() {

                    @Override
                    public void onSafeNext(Optional<String> value) {
                        // An empty result means verification gave no password, so the new PIN is
                        // not stored and the screen closes with an error.
                        if (value.isPresent()) {
                            encryptPassword(pinCodeNew, value.get());
                        } else {
                            view.showSnackbarError();
                            view.goBack();
                        }
                        onCompleted();
                    }
                });
	}

	private void encryptPassword(final String pinCode, final String password) {
		cryptoManager.setPinCodeAsObservable(pinCode, password)
				.subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<Boolean>() {

					@Override
					public void onSafeNext(Boolean isGreatSuccess) {
						if (isGreatSuccess) {
							pinSuccessfullyCreated();
						} else {
							view.showSnackbarError();
						}
						// Runs whether storage succeeded or not; only the toast or the error
						// message differs.
						view.goBack();
						onCompleted();
					}

					@Override
					public void onSafeError(Throwable e) {
						// As when the PIN could not be stored: the error shows and the screen closes.
						view.showSnackbarError();
						view.goBack();
					}
				});
	}

	private void pinSuccessfullyCreated() {
		view.dismissSoftKeyboard();
		view.showToast(R.string.profile_pin_update_success);
	}
}
