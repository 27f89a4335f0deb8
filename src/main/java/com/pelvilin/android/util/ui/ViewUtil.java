package com.pelvilin.android.util.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.pelvilin.android.R;

public class ViewUtil {

    public static void showSnackBar(View view, String msg, int duration) {
        Snackbar.make(view, msg, duration).show();
    }

    /**
     * The button opens the store page of packageName.
     */
    public static void showSnackBarInstallAppButton(View view, String msg, int duration, final String packageName) {
        Snackbar.make(view, msg, duration)
                .setAction(R.string.snackbar_action_install, v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                })
                .show();
    }

    /**
     * Returns the resource id the theme attribute points to (for R.attr.colorPrimary, a colour
     * resource id), or 0 when it points to no resource.
     */
    public static int getAttrResId(Context ctx, int attr) {
        TypedValue typedValue = new TypedValue();
        ctx.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    public static void setEditTextError(EditText editText, int stringResId, Context ctx) {
        editText.setError(ctx.getString(stringResId));
    }

    /**
     * The trimmed text, never null.
     */
    public static String getETVal(EditText editText) {
        return editText.getText().toString().trim();
    }
}
