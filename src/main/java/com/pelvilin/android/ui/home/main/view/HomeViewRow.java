/*
 * Abstract base for home rows; each subclass reports a long id through getId.
 */
package com.pelvilin.android.ui.home.main.view;

public abstract class HomeViewRow {
    public abstract long getId();
}
