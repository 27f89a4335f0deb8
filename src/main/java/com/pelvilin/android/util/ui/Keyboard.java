/*
 * Shows and hides the soft keyboard through the InputMethodManager of the view's context; the
 * Activity form looks up the focused view and hands it to the View form.
 */
package com.pelvilin.android.util.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import javax.inject.Inject;

public class Keyboard {

    @Inject
    public Keyboard() {
    }

    /**
     * Hides the keyboard of the view that has focus; nothing happens when no view has focus.
     */
    public void dismissSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            dismissSoftKeyboard(focused);
        }
    }

    public void dismissSoftKeyboard(View view) {
        getInputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftKeyboard(View view) {
        // Focus comes first because the input method serves the focused view; SHOW_IMPLICIT marks
        // the request as one the user did not explicitly make.
        view.requestFocus();
        getInputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private InputMethodManager getInputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
