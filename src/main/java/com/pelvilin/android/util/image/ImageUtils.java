/*
 * Loads a drawable resource and returns it tinted with a color resource.
 */
package com.pelvilin.android.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class ImageUtils {

   public static Drawable tintIcon(Context context,int icon,int color){
       Drawable drawable = ContextCompat.getDrawable(context, icon);
       drawable  = DrawableCompat.wrap(drawable);
       // mutate gives this drawable its own state, so the tint is not applied to other users of
       // the same resource.
       DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, color));
       return drawable;
   }
}
