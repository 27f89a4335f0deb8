package com.pelvilin.android.util.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pelvilin.android.R;
import com.pelvilin.android.util.Constants;

public class AnimationUtil {

    private Context ctx;

    public AnimationUtil(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * The slide methods set the final visibility at once (in: VISIBLE, out: GONE); a view with a
     * running animation is still drawn by its parent until the animation ends.
     */
    public void animSlideInLeft(View view) {
        slide(view, R.anim.slide_in_left, View.VISIBLE);
    }

    public void animSlideInRight(View view) {
        slide(view, R.anim.slide_in_right, View.VISIBLE);
    }

    public void animSlideOutLeft(View view) {
        slide(view, R.anim.slide_out_left, View.GONE);
    }

    public void animSlideOutRight(View view) {
        slide(view, R.anim.slide_out_right, View.GONE);
    }

    /**
     * Fades the text out, swaps it and fades it back in; the whole change takes durationMs.
     */
    public static void animateTextChange(final TextView textView, final String text, final int durationMs) {
        textView.animate().cancel();
        textView.animate().alpha(0f).setDuration(durationMs / 2).withEndAction(() -> {
            textView.setText(text);
            textView.animate().alpha(1f).setDuration(durationMs / 2);
        });
    }

    /**
     * Grows the view from zero to its wrap_content height and leaves it VISIBLE.
     */
    public static void animExpand(final View view, int durationMs) {
        int width = ((View) view.getParent()).getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animHeight(view, 0, view.getMeasuredHeight(), durationMs, View.VISIBLE);
    }

    /**
     * Shrinks the view to zero height and leaves it GONE.
     */
    public static void animCollapse(final View view, int durationMs) {
        animHeight(view, view.getHeight(), 0, durationMs, View.GONE);
    }

    private void slide(View view, int animRes, int visibility) {
        Animation animation = AnimationUtils.loadAnimation(ctx, animRes);
        animation.setDuration(Constants.ANIM_VIEW_SLIDE_IN_OU_DURATION);
        view.setVisibility(visibility);
        view.startAnimation(animation);
    }

    private static void animHeight(final View view, int from, int to, int durationMs, final int endVisibility) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(durationMs);
        animator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to wrap_content, so a later expand measures the full height again.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setVisibility(endVisibility);
                view.requestLayout();
            }
        });
        animator.start();
    }
}
