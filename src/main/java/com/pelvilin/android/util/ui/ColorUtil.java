/*
 * Derives display colours for an account from its profile colour string: a drawable of that
 * colour, darker and lighter blends of it, and a layout inflater themed with whichever of the
 * eight account themes has the nearest primary colour. getColorDrawable reads the patient without
 * checking that it is present, while getThemedInflater checks first.
 */
package com.pelvilin.android.util.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.annimon.stream.Optional;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;

public class ColorUtil {

    /**
     * Account themes (res/values/util_ui.xml) and the colorPrimary of each, in the same order.
     */
    private static final int[] ACCOUNT_THEMES = {
            R.style.ThemeOverlay_AccountColor_Red,
            R.style.ThemeOverlay_AccountColor_Pink,
            R.style.ThemeOverlay_AccountColor_Purple,
            R.style.ThemeOverlay_AccountColor_Indigo,
            R.style.ThemeOverlay_AccountColor_Blue,
            R.style.ThemeOverlay_AccountColor_Teal,
            R.style.ThemeOverlay_AccountColor_Green,
            R.style.ThemeOverlay_AccountColor_Orange};

    /**
     * Index i here matches index i in ACCOUNT_THEMES, so the nearest-colour search picks a theme
     * through that shared index.
     */
    private static final int[] ACCOUNT_COLORS = {
            R.color.account_color_red,
            R.color.account_color_pink,
            R.color.account_color_purple,
            R.color.account_color_indigo,
            R.color.account_color_blue,
            R.color.account_color_teal,
            R.color.account_color_green,
            R.color.account_color_orange};

    /**
     * The account colour; profileColor must be a string Color.parseColor accepts ("#RRGGBB").
     */
    public static ColorDrawable getColorDrawable(Optional<Patient> patient) {
        return new ColorDrawable(Color.parseColor(patient.get().profile().profileColor()));
    }

    /**
     * An inflater themed with the account theme whose primary colour is nearest to the account
     * colour. An empty account keeps the given inflater and so the activity theme.
     */
    public static LayoutInflater getThemedInflater(LayoutInflater inflater, Activity activity, Optional<Patient> patient) {
        if (!patient.isPresent()) {
            return inflater;
        }
        int color = getColorDrawable(patient).getColor();
        // Starts at the first theme with the largest distance, so the first colour checked always
        // replaces it: three squared channel differences reach at most 3 × 255², which is 195075.
        int theme = ACCOUNT_THEMES[0];
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < ACCOUNT_COLORS.length; i++) {
            int candidate = ContextCompat.getColor(activity, ACCOUNT_COLORS[i]);
            int dr = Color.red(color) - Color.red(candidate);
            int dg = Color.green(color) - Color.green(candidate);
            int db = Color.blue(color) - Color.blue(candidate);
            // Squared distance in RGB with alpha ignored, e.g. #FF0000 against #E53935 gives 26² +
            // 57² + 53² = 676 + 3249 + 2809 = 6734.
            int distance = dr * dr + dg * dg + db * db;
            // Strict less-than: on a tie, the earlier theme in the array is kept.
            if (distance < bestDistance) {
                bestDistance = distance;
                theme = ACCOUNT_THEMES[i];
            }
        }
        // The clone inflates with the chosen theme laid over the activity's own theme.
        return inflater.cloneInContext(new ContextThemeWrapper(activity, theme));
    }

    /**
     * 20% towards black, for the status bar.
     */
    public static int calculateColorDark(ColorDrawable colorDrawable) {
        // A ratio of 0.2 keeps 80% of each channel, e.g. red 200 becomes 160.
        return ColorUtils.blendARGB(colorDrawable.getColor(), Color.BLACK, 0.2f);
    }

    /**
     * 40% towards white.
     */
    public static int calculateColorLight(ColorDrawable colorDrawable) {
        return ColorUtils.blendARGB(colorDrawable.getColor(), Color.WHITE, 0.4f);
    }
}
