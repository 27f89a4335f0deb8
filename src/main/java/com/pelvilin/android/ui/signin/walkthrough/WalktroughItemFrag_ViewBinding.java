/*
 * Looks up the image view and the two text views of a walkthrough page, assigns them to
 * WalktroughItemFrag's fields, and clears them again in unbind.
 */
package com.pelvilin.android.ui.signin.walkthrough;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvilin.android.R;

public class WalktroughItemFrag_ViewBinding<T extends WalktroughItemFrag> implements Unbinder {
    protected T target;

    public WalktroughItemFrag_ViewBinding(T target, View source) {
        this.target = target;

        // Throws at bind time if a view id is absent or belongs to a view of another type.
        target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_walkthrough, "field 'ivMain'",
                ImageView.class);
        target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline_walkthrough,
                "field 'tvHeadline'", TextView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_walkthrough, "field 'tvText'",
                TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag, so setting it to null at the end makes a second unbind
        // throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.ivMain = null;
        target.tvHeadline = null;
        target.tvText = null;

        this.target = null;
    }
}
