/*
 * Turns an EditText's text changes into a stream of booleans that say whether the current text
 * passes a check. verifyInput and verifyInputNoDelay take the change events, debounce them, map
 * each to its text and apply the predicate, delivering results on the main thread. checkText,
 * checkEmail and checkPassword build predicates to pass as that action.
 */
package com.pelvilin.android.util.ui;

import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.pelvilin.android.util.validators.EmailValidator;
import com.pelvilin.android.util.validators.RegexValidator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RxViewUtils {

    public static Observable<Boolean> verifyInput(EditText editText, Func1<? super String, Boolean> action) {
        // skip(0) drops no events.
        Observable<TextViewTextChangeEvent> observable = RxTextView.textChangeEvents(editText).skip(0);
        return observable.compose(apply(action));
    }

    public static Observable<Boolean> verifyInputNoDelay(EditText editText, Func1<? super String, Boolean> action) {
        Observable<TextViewTextChangeEvent> observable = RxTextView.textChangeEvents(editText).skip(0);
        return observable.compose(applyWithoutTimeout(action));
    }

    /**
     * The comparison is strict: with lengthToCompare 3, "abc" fails and "abcd" passes; null fails.
     */
    public static Func1<String, Boolean> checkText(int lengthToCompare) {
        return s -> {
            if (s == null) {
                return false;
            }

            return s.length() > lengthToCompare;
        };
    }

    public static Func1<String, Boolean> checkEmail() {
        return s -> {

            EmailValidator validator = EmailValidator.getInstance();
            return validator.isValid(s);

        };
    }

    public static Func1<String, Boolean> checkPassword() {
        return s -> {
            // The lookaheads demand at least one digit, one lowercase and one uppercase ASCII
            // letter, and the whole text must be 6 to 30 characters; "Abc123" passes, "abc123"
            // fails.
            String passwordReq = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,30}$";
            RegexValidator validator = new RegexValidator(passwordReq);
            return validator.isValid(s);
        };
    }

    private static Observable.Transformer<? super TextViewTextChangeEvent, Boolean> apply(final Func1<? super String, Boolean> action) {
        // Emits only after typing pauses for 600 ms; debounce timers run off the main thread, so
        // the action runs there and observeOn brings results back for UI use.
        return observable ->
                observable.debounce(600, TimeUnit.MILLISECONDS)
                        .map(event -> event.text().toString())
                        .map(action)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread());
    }

    private static Observable.Transformer<? super TextViewTextChangeEvent, Boolean> applyWithoutTimeout(final Func1<? super String, Boolean> action) {
        // Same chain with a zero window, so checks follow each change without waiting for a pause
        // in typing.
        return observable ->
                observable.debounce(0, TimeUnit.MILLISECONDS)
                        .map(event -> event.text().toString())
                        .map(action)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread());
    }
}
