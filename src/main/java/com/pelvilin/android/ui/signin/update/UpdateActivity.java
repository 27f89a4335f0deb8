package com.pelvilin.android.ui.signin.update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.activity.BaseActivity;

/**
 * Shown instead of the app when the server requires a newer version. Its only way on is the
 * store listing of this app; Back leaves the app.
 */
public class UpdateActivity extends BaseActivity {

    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_update);
    }

    void bnClicked(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No store app on the device.
            showSnackbarShort(getString(R.string.err_occurred));
        }
    }
}
