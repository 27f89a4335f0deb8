/*
 * A home row type whose getId always returns one fixed int constant, widened to long.
 */
package com.pelvilin.android.ui.home.main.view;

public class HomeViewService extends HomeViewRow {
    @Override public long getId() {
        return 13123182;
    }
}
