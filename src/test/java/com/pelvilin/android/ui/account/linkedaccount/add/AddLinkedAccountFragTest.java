package com.pelvilin.android.ui.account.linkedaccount.add;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.details.PersonalDetailsFrag;
import com.pelvilin.android.ui.account.linkedaccount.show.PersonalDetailsLinkedAccountFrag;
import com.pelvilin.android.ui.account.main.AccountMainFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.pelvilin.android.ui.account.AccountSteps.account;
import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static com.pelvilin.android.ui.account.AccountSteps.pause;
import static com.pelvilin.android.ui.account.AccountSteps.pickPhotoFromGallery;
import static com.pelvilin.android.ui.account.AccountSteps.tapRow;
import static com.pelvilin.android.ui.account.AccountSteps.touch;
import static com.pelvilin.android.ui.account.AccountSteps.waitWithClock;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AddLinkedAccountFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void childIsSavedAndListedAfterTheReload() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        tapRow(host, "Add");
        host.waitUntil(() -> host.visibleFragment() instanceof AddLinkedAccountFrag);
        host.type(R.id.et_first_name, "Eino");
        host.type(R.id.et_last_name, "Virtanen");
        touch(host, R.id.et_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2016, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pause(host);
        Activity before = host.current();
        host.click(R.id.btn_save);
        host.waitUntil(() -> host.current() != before && host.visibleFragment() != null);
        openAccount(host);
        assertTrue(host.texts().contains("Eino"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoPickedWhileAddingGoesToTheChild() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        tapRow(host, "Add");
        host.waitUntil(() -> host.visibleFragment() instanceof AddLinkedAccountFrag);
        host.click(R.id.im_avatar);
        pickPhotoFromGallery(host, 0xFF3366CC);
        pause(host);
        host.type(R.id.et_first_name, "Eino");
        host.type(R.id.et_last_name, "Virtanen");
        touch(host, R.id.et_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2016, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pause(host);
        Activity before = host.current();
        host.click(R.id.btn_save);
        host.waitUntil(() -> host.current() != before && host.visibleFragment() != null);

        openAccount(host);
        tapRow(host, "Personal details");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsFrag);
        pause(host);
        assertFalse(((ImageView) host.view(R.id.im_avatar)).getDrawable() instanceof BitmapDrawable);
        host.current().onBackPressed();
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        tapRow(host, "Eino");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsLinkedAccountFrag);
        ImageView avatar = host.view(R.id.im_avatar);
        waitWithClock(host, () -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void swedishChildIsAddedWithAnSsnInsteadOfABirthDate() throws Exception {
        account(host, "sven@example.com", "Secret12", "SE");
        host.signIn("sven@example.com", "Secret12");
        openAccount(host);
        tapRow(host, "Add");
        host.waitUntil(() -> host.visibleFragment() instanceof AddLinkedAccountFrag);
        assertTrue(host.view(R.id.et_social_security).isShown());
        assertFalse(host.view(R.id.et_dob).isShown());
        pause(host);
        host.type(R.id.et_first_name, "Elsa");
        host.type(R.id.et_last_name, "Svensson");
        host.type(R.id.et_social_security, "20160601-1234");
        pause(host);
        Activity before = host.current();
        host.click(R.id.btn_save);
        host.waitUntil(() -> host.current() != before && host.visibleFragment() != null);
        openAccount(host);
        assertTrue(host.texts().contains("Elsa"));
    }
}
