package com.pelvilin.android.util.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class TabletUtil {
    /**
     * The context
     */
    private Context ctx;

    /**
     * Cached Tablet determination
     */
    private Boolean _isTablet = null;


    /**
     * The constructor
     *
     * @param ctx
     * The context
     */
    public TabletUtil( Context ctx ) {
        this.ctx = ctx;
    }


    /**
     * get the left and right margin for items when viewed on a tablet.
     * @return an integer representing the margin
     */
    public int getTabletMargin() {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The margin is 20% of the display width in pixels, so a width of 1080 gives 216.
        int result = (int) (size.x * 0.2);
        return result;
    }

    /**
     * Determine if the current device is a tablet
     *
     * @return
     * true if this device is a tablett
     */
    public boolean isTablet() {
        // Computed once per instance, so a later configuration change is not picked up.
        if( _isTablet == null ) {
            // Large and xlarge screens both count as tablets.
            _isTablet = ( ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
        return _isTablet;
    }
}
