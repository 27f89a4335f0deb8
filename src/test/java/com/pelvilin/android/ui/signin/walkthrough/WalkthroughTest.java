/*
 * One Robolectric test walks the three-page walkthrough pager and checks each page's headline,
 * text and image. It then checks that the screen background follows the pager: plain colours on
 * whole pages, and a blend of two colours part-way through a drag. It also reads the page
 * indicator's current page by reflection and checks that the log-in and register buttons open
 * their fragments. The background helper reads the colour of the root layout's ColorDrawable.
 */
package com.pelvilin.android.ui.signin.walkthrough;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.merhold.extensiblepageindicator.ExtensiblePageIndicator;
import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.signin.login.LoginFrag;
import com.pelvilin.android.ui.signin.register.RegisterFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void threePagesBlendTheBackgroundAndOpenLogInAndRegister() throws Exception {
        host.launch();
        host.waitUntil(() -> host.visibleFragment() instanceof WalktroughFrag);
        ViewPager pager = host.view(R.id.vpPager);
        int[] headlines = {R.string.walkthrough_1_headline, R.string.walkthrough_2_headline, R.string.walkthrough_3_headline};
        int[] texts = {R.string.walkthrough_1_text, R.string.walkthrough_2_text, R.string.walkthrough_3_text};
        assertEquals(3, pager.getAdapter().getCount());
        // Pages are fetched from the adapter as fragments; an image may arrive later than the
        // text, so each one is waited on.
        for (int i = 0; i < 3; i++) {
            View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertEquals(host.current().getString(headlines[i]), ((TextView) page.findViewById(R.id.tv_headline_walkthrough)).getText().toString());
            assertEquals(host.current().getString(texts[i]), ((TextView) page.findViewById(R.id.tv_walkthrough)).getText().toString());
            final ImageView image = page.findViewById(R.id.iv_walkthrough);
            host.waitUntil(() -> image.getDrawable() != null);
        }
        int first = host.current().getResources().getColor(R.color.walk_background_1);
        int second = host.current().getResources().getColor(R.color.walk_background_2);
        assertEquals(first, background());

        // Half a swipe towards page 2: the background is the blend at the pager's offset.
        float[] offset = new float[1];
        // The listener keeps only the latest positionOffset, the fraction of the way from the
        // current page to the next.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                offset[0] = positionOffset;
            }
        });
        pager.beginFakeDrag();
        // A negative drag of half the width moves towards page 2; the bounds of 0.2 to 0.8 allow
        // for an offset that is not exactly 0.5.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        assertTrue(offset[0] > 0.2f && offset[0] < 0.8f);
        // The expected colour is the per-channel blend at that offset; at 0.5, each channel lies
        // halfway between the first and second colour.
        assertEquals(new ArgbEvaluator().evaluate(offset[0], first, second), background());
        pager.endFakeDrag();

        // Jumping without animation to the last page, index 2, has to leave the third colour fully
        // applied.
        pager.setCurrentItem(2, false);
        host.settle();
        assertEquals(host.current().getResources().getColor(R.color.walk_background_3), background());
        // currentPage is private, so it is read by reflection, and it must be 2 after the jump.
        Field shown = ExtensiblePageIndicator.class.getDeclaredField("currentPage");
        shown.setAccessible(true);
        assertEquals(2, shown.getInt(host.view(R.id.flexibleIndicator)));

        host.click(R.id.btn_login);
        host.waitUntil(() -> host.visibleFragment() instanceof LoginFrag);
        // Back leaves the log-in fragment so that the walkthrough's register button can be
        // clicked.
        host.current().onBackPressed();
        host.settle();
        host.click(R.id.btn_register);
        host.waitUntil(() -> host.visibleFragment() instanceof RegisterFrag);
    }

    private int background() {
        return ((ColorDrawable) host.view(R.id.rl_main).getBackground()).getColor();
    }
}
