/*
 * A home row that wraps a Patient.Tag and takes its id from the tag's hashCode.
 */
package com.pelvilin.android.ui.home.main.view;

import com.pelvilin.android.api.pelvilin.model.Patient;

public class HomeViewTag extends HomeViewRow {

    private final Patient.Tag tag;

    public HomeViewTag(Patient.Tag tag) {
        this.tag = tag;
    }

    public Patient.Tag getTag() {
        return tag;
    }

    @Override public long getId() {
        // The int hash is widened to long, and the tag must be non-null here.
        return tag.hashCode();
    }
}
