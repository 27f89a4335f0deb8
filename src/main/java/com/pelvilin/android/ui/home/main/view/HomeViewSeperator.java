/*
 * A home row type whose getId always returns one fixed long constant.
 */
package com.pelvilin.android.ui.home.main.view;

public class HomeViewSeperator extends HomeViewRow {
    @Override public long getId() {
        return 1212331231231234123L;
    }
}
