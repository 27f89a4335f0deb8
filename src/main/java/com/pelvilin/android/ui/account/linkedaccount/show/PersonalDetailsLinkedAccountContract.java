/*
 * Extends the personal-details contract for an existing child's screen, and the view also accepts
 * a solid color for the avatar background.
 */
package com.pelvilin.android.ui.account.linkedaccount.show;

import android.graphics.drawable.ColorDrawable;

import com.pelvilin.android.ui.account.details.PersonalDetailsContract;

public interface PersonalDetailsLinkedAccountContract {

    interface View extends PersonalDetailsContract.View {
        void setAvatarBackground(ColorDrawable colorDrawable);
    }

    interface Presenter extends PersonalDetailsContract.Presenter {

    }
}
