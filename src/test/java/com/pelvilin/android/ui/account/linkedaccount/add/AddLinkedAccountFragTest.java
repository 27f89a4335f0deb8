/*
 * Robolectric UI tests for adding a child (a linked account) from the account list. Each test
 * opens AddLinkedAccountFrag from the Add row, fills the form and saves through saveAndGoBack,
 * then opens the account list again to find the child. enterEinoBornInJune2016 fills the form with
 * names and a picked birth date, while a Swedish sign-in shows an SSN field instead. The photo
 * test checks that a gallery photo picked while adding lands on the child's details screen and not
 * on the parent's.
 */
package com.pelvilin.android.ui.account.linkedaccount.add;

import android.app.Activity;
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

import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static com.pelvilin.android.ui.account.AccountSteps.pickBirthDate;
import static com.pelvilin.android.ui.account.AccountSteps.pickPhotoFromGallery;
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
        host.tap("Add");
        host.waitUntil(() -> host.visibleFragment() instanceof AddLinkedAccountFrag);
        enterEinoBornInJune2016();
        saveAndGoBack();
        // The list is opened again, so the check reads the list shown after the save rather than
        // the one from before the add.
        openAccount(host);
        assertTrue(host.texts().contains("Eino"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoPickedWhileAddingGoesToTheChild() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Add");
        host.waitUntil(() -> host.visibleFragment() instanceof AddLinkedAccountFrag);
        host.click(R.id.im_avatar);
        pickPhotoFromGallery(host, 0xFF3366CC);
        host.waitASecond();
        enterEinoBornInJune2016();
        saveAndGoBack();

        openAccount(host);
        host.tap("Personal details");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsFrag);
        host.waitASecond();
        // The parent's avatar must not be a bitmap, which shows the photo was not applied to the
        // parent.
        assertFalse(((ImageView) host.view(R.id.im_avatar)).getDrawable() instanceof BitmapDrawable);
        host.current().onBackPressed();
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        host.tap("Eino");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsLinkedAccountFrag);
        ImageView avatar = host.view(R.id.im_avatar);
        // The child's avatar can load after the screen opens, so the test waits for the bitmap
        // instead of asserting once.
        host.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void swedishChildIsAddedWithAnSsnInsteadOfABirthDate() throws Exception {
        // The third argument, SE, makes this a Swedish sign-in, which the next two assertions
        // check by the SSN field showing and the birth-date field hidden.
        host.signIn("sven@example.com", "Secret12", "SE");
        openAccount(host);
        host.tap("Add");
        host.waitUntil(() -> host.visibleFragment() instanceof AddLinkedAccountFrag);
        assertTrue(host.view(R.id.et_social_security).isShown());
        assertFalse(host.view(R.id.et_dob).isShown());
        host.waitASecond();
        host.type(R.id.et_first_name, "Elsa");
        host.type(R.id.et_last_name, "Svensson");
        host.type(R.id.et_social_security, "20160601-1234");
        host.waitASecond();
        saveAndGoBack();
        openAccount(host);
        assertTrue(host.texts().contains("Elsa"));
    }

    /** The child's names and date of birth, as a Finnish parent gives them. */
    private void enterEinoBornInJune2016() {
        host.type(R.id.et_first_name, "Eino");
        host.type(R.id.et_last_name, "Virtanen");
        // Month 5 is June because the picker counts months from 0, as Calendar does: 2016, 5, 1 is
        // the first of June 2016.
        pickBirthDate(host, 2016, 5, 1);
        host.waitASecond();
    }

    /** Taps save; the screen closes onto the one the user came from. */
    private void saveAndGoBack() {
        // Taken before the click, so the wait can tell that the app has moved to another activity.
        Activity before = host.current();
        host.click(R.id.btn_save);
        // Both conditions must hold, a new activity and a fragment on it, so the next step does
        // not run while the switch is still halfway.
        host.waitUntil(() -> host.current() != before && host.visibleFragment() != null);
    }
}
