package com.pelvilin.android.util.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Formats a card expiry as "MM/YY" while it is typed: the '/' is added after the month.
 * onMaxLengthReached runs when typing completes all five characters.
 */
public class CardExpiryFormattingTextWatcher implements TextWatcher {

    private static final int MAX_LENGTH = 5;

    private boolean isFormatting;

    private boolean isGrowing;

    public CardExpiryFormattingTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!isFormatting) {
            isGrowing = after > count;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only typing adds the '/'; deleting it must not bring it back.
        if (isFormatting || !isGrowing) {
            return;
        }
        isFormatting = true;
        if (s.length() == 2 && s.toString().indexOf('/') < 0) {
            s.append('/');
        } else if (s.length() > 2 && s.charAt(2) != '/' && s.toString().indexOf('/') < 0) {
            s.insert(2, "/");
        }
        isFormatting = false;
        if (s.length() == MAX_LENGTH) {
            onMaxLengthReached();
        }
    }

    /**
     * Called when the expiry reaches its full length. Subclasses add what should follow.
     */
    protected void onMaxLengthReached() {
    }
}
