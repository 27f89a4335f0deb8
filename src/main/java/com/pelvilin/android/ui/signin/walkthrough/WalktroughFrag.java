/*
 * Shows a swipeable walkthrough of page fragments with login and sign-up buttons, and reports page
 * changes and scrolling to WalktroughPresenter, which picks the colors and calls back setColors.
 * The presenter passes in the pages through init and reads the palette from initColorArray. Each
 * color it picks is painted on the root layout and, through the host activity, on the status bar.
 * Both buttons switch the status bar to a fixed blue before asking the event manager to show
 * another fragment.
 */
package com.pelvilin.android.ui.signin.walkthrough;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.ui.ColorUtil;
import com.merhold.extensiblepageindicator.ExtensiblePageIndicator;

import java.util.List;

public class WalktroughFrag extends BaseFrag<WalktroughPresenter> implements WalktroughContract.View {

    public static WalktroughFrag newInstance() {
        return new WalktroughFrag();
    }

    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.vpPager)
    ViewPager viewPager;
    @BindView(R.id.flexibleIndicator)
    ExtensiblePageIndicator extensiblePageIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_wallktrough, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected View getLayoutContainer() {
        return null;
    }

    @Override
    public void setColors(@ColorInt int color) {
        setStatusBarColor(color);
        rlMain.setBackgroundColor(color);
    }

    /**
     * One color per page, indexed by page position, so its length must match the three pages the
     * presenter builds.
     */
    public int[] initColorArray() {
        int[] colors = new int[3];
        colors[0] = getResources().getColor(R.color.walk_background_1);
        colors[1] = getResources().getColor(R.color.walk_background_2);
        colors[2] = getResources().getColor(R.color.walk_background_3);
        return colors;
    }

    /**
     * Restores the visible page's color after returning from the back stack, replacing the fixed
     * blue that the login and sign-up buttons set.
     */
    public void onFragmentPopedFromBackstack() {
        presenter.setCurrentPage(viewPager.getCurrentItem());
    }

    @OnClick(R.id.btn_login)
    void onLoginPressed() {
        setStatusBarColor(getResources().getColor(R.color.primary_bright_blue_dark));
        analyticsManager.trackLogInClick();
        eventManager.showFragment("frag_sign_in");
    }

    @OnClick(R.id.btn_register)
    void onSignUpPressed() {
        setStatusBarColor(getResources().getColor(R.color.primary_bright_blue_dark));
        analyticsManager.trackSignUpClick();
        eventManager.showFragment("frag_sign_up");
    }

    @Override
    public void init(List<WalktroughItemFrag> frags) {
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), frags);
        viewPager.setAdapter(adapter);
        // With the three pages the presenter supplies, a limit of 2 keeps every page alive from
        // any position.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                presenter.setCurrentPage(viewPager.getCurrentItem());
                // Positions are zero-based, so page 0 is reported as "Walkthrough 1".
                analyticsManager.sendScreenView(String.format("Walkthrough %d", position + 1));
            }

            @Override
            public void onPageScrolled(int pos, float posOff, int posOffPix) {
                presenter.onPageScrolled(pos, posOff);
            }
        });
        extensiblePageIndicator.initViewPager(viewPager);
        // The listener fires only when the page changes, so the first page's screen view is sent
        // here.
        analyticsManager.sendScreenView("Walkthrough 1");
    }

    /**
     * The host must be a BaseActivity; the status bar gets a color that ColorUtil derives from the
     * given one, while setColors paints the raw color on the layout.
     */
    private void setStatusBarColor(@ColorInt int colorInt) {
        ((BaseActivity) getActivity()).setStatusBarColor(ColorUtil.calculateColorDark(new ColorDrawable(colorInt)));
    }

    public static class MyPagerAdapter extends FragmentStatePagerAdapter {

        private List<WalktroughItemFrag> fragments;

        public MyPagerAdapter(FragmentManager fragmentManager, List<WalktroughItemFrag> frags) {
            super(fragmentManager);
            fragments = frags;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
