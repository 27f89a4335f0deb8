/*
 * Holds app-wide values: an animation duration, two colour resource ids for swipe layouts, a
 * profile icon colour, a 0.60 tablet detail width fraction and two personal-details flags.
 */
package com.pelvilin.android.util;

import com.pelvilin.android.R;

public class Constants {

    public static int ANIM_VIEW_SLIDE_IN_OU_DURATION = 300;
    public static int[] SWIPE_LAYOUT_COLORS = new int[]{R.color.accent, R.color.bg_secondary_blue};
    public static int PROFILE_ICONS_COLOR = R.color.greys_dark_grey;
    public static double TABLET_DETAIL_WIDTH_SCREEN_PERCENTAGE = 0.60;

    public static final Boolean IGNORE_PERSONAL_DETAILS = true;
    public static final Boolean DO_NOT_IGNORE_PERSONAL_DETAILS = false;

}
