package com.pelvilin.android.util.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Formats a card number as "#### #### #### ####" while it is typed. Only digits are kept.
 */
public class CardNumberFormattingTextWatcher implements TextWatcher {

    private boolean isFormatting;

    /** Position of a single separator the user deleted, or -1. */
    private int deletedSpaceAt = -1;

    public CardNumberFormattingTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!isFormatting) {
            deletedSpaceAt = (count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting) {
            return;
        }
        isFormatting = true;
        // Deleting a separator deletes the digit before it, or the separator would come back.
        if (deletedSpaceAt > 0) {
            s.delete(deletedSpaceAt - 1, deletedSpaceAt);
        }
        deletedSpaceAt = -1;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if ((i + 1) % 5 == 0) {
                if (Character.isDigit(c)) {
                    s.insert(i, " ");
                } else if (c != ' ') {
                    s.delete(i, i + 1);
                    continue;
                }
            } else if (!Character.isDigit(c)) {
                s.delete(i, i + 1);
                continue;
            }
            i++;
        }
        if (s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
            s.delete(s.length() - 1, s.length());
        }
        isFormatting = false;
    }
}
