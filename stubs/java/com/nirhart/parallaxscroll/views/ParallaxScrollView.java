/*
 * Stand-in for the ParallaxScroll library view (com.nirhart.parallaxscroll.views), which no registry here
 * serves. A ScrollView whose content's first view (the header) scrolls at half speed, giving the parallax
 * look; everything else is plain ScrollView.
 */
package com.nirhart.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {

    private static final float PARALLAX_FACTOR = 0.5f;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                content.getChildAt(0).setTranslationY(t * PARALLAX_FACTOR);
            }
        }
    }
}
