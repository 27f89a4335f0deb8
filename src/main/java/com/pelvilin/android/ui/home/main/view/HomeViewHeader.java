/*
 * A home row type whose getId always returns one fixed long constant.
 */
package com.pelvilin.android.ui.home.main.view;

public class HomeViewHeader extends HomeViewRow {
    @Override public long getId() {
        return 1231931234123L;
    }
}
