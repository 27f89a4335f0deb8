/*
 * Builds the three walkthrough pages and their palette, then drives the background color. start()
 * gives the pages to the view and loads one color per page. The view then reports the settled page
 * through setCurrentPage and drags through onPageScrolled, which blends two page colors by the
 * scroll offset.
 */
package com.pelvilin.android.ui.signin.walkthrough;

import android.animation.ArgbEvaluator;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class WalktroughPresenter extends BasePresenter<WalktroughContract.View> implements WalktroughContract.Presenter {

    private int colorStart;
    private int colorStop;
    private int[] colors;

    private int currentPage = 0;

    public WalktroughPresenter(WalktroughContract.View view) {
        super(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        init();
    }

    /**
     * Relies on colors filled by start(), and page must be a valid index into it.
     */
    public void setCurrentPage(int page) {
        this.currentPage = page;
        view.setColors(colors[currentPage]);
    }

    public void onPageScrolled(int page, float offsetInPercent) {
        // At offset 0 the pager rests on a page, and setCurrentPage sets that page's color.
        if (offsetInPercent > 0) {
            resolveColors(page, currentPage);
            int colorNew = (int) new ArgbEvaluator().evaluate(offsetInPercent, colorStart, colorStop);
            view.setColors(colorNew);
        }
    }

    private void init() {

        List<WalktroughItemFrag> data = new ArrayList<>();
        data.add(WalktroughItemFrag.newInstance(R.drawable.walkthrough_1, R.string.walkthrough_1_headline, R.string.walkthrough_1_text));
        data.add(WalktroughItemFrag.newInstance(R.drawable.walkthrough_2, R.string.walkthrough_2_headline, R.string.walkthrough_2_text));
        data.add(WalktroughItemFrag.newInstance(R.drawable.walkthrough_3, R.string.walkthrough_3_headline, R.string.walkthrough_3_text));
        view.init(data);

        this.colors = view.initColorArray();
        colorStart = colors[0];
        colorStop = colors[1];
        view.setColors(colors[0]);
    }

    /**
     * Picks the pair of colors to blend. Example: on page 1, dragging toward page 2 gives position
     * 1 and current 1, so colors[1] to colors[2]. Dragging back toward page 0 gives position 0, so
     * colors[0] to colors[1], and the falling offset fades toward colors[0].
     */
    private void resolveColors(int position, int curentItem) {
        if (position == 0) {
            colorStart = colors[0];
            colorStop = colors[1];
        } else {
            if (curentItem < 2) {
                if (curentItem >= position) {
                    colorStart = colors[position];
                    colorStop = colors[position + 1];
                } else {
                    colorStart = colors[position];
                    colorStop = colors[position - 1];
                }
            } else {
                colorStart = colors[1];
                colorStop = colors[2];
            }
        }
    }
}
