/*
 * Robolectric UI tests for the screen that shows a child's details. Each test first creates an
 * account with one child through accountWithChild, signs in and taps the child's row to open
 * PersonalDetailsLinkedAccountFrag. They check that an edited first name is saved and shown in the
 * list, that a gallery photo goes onto the child's avatar and not the parent's, and that a failed
 * upload shows an error and leaves save enabled.
 */
package com.pelvilin.android.ui.account.linkedaccount.show;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.details.PersonalDetailsFrag;
import com.pelvilin.android.ui.account.main.AccountMainFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.pelvilin.android.ui.account.AccountSteps.accountWithChild;
import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static com.pelvilin.android.ui.account.AccountSteps.pickPhotoFromGallery;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PersonalDetailsLinkedAccountFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void childIsEditedAndSaved() throws Exception {
        // accountWithChild runs before signIn here and in each test of this file, so the session
        // starts with the child already in place.
        accountWithChild(host, "anna@example.com", "Secret12", "Eino");
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Eino");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsLinkedAccountFrag);
        host.waitASecond();
        host.type(R.id.et_first_name, "Eetu");
        host.waitASecond();
        host.click(R.id.btn_save);
        // Waiting for the Success text confirms the save was answered before the test goes back.
        host.waitUntil(() -> host.texts().contains("Success"));
        host.current().onBackPressed();
        // The list shows the child as the app reloads it from the server after the save.
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag && host.texts().contains("Eetu"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void childPhotoGoesToTheChildNotTheParent() throws Exception {
        accountWithChild(host, "anna@example.com", "Secret12", "Eino");
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Eino");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsLinkedAccountFrag);
        host.click(R.id.im_avatar);
        pickPhotoFromGallery(host, 0xFF3366CC);
        ImageView avatar = host.view(R.id.im_avatar);
        // Waiting for the bitmap makes sure the photo was applied on this screen before leaving;
        // leaving early would make the parent check below prove nothing.
        host.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);

        host.current().onBackPressed();
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        host.tap("Personal details");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsFrag);
        host.waitASecond();
        // The parent's avatar is still not a bitmap, so the child's photo did not reach the
        // parent.
        assertFalse(((ImageView) host.view(R.id.im_avatar)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChildPhotoThatCannotBeSentTellsTheUserAndEndsTheWait() throws Exception {
        accountWithChild(host, "anna@example.com", "Secret12", "Eino");
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Eino");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsLinkedAccountFrag);
        // With the backend shut down, the photo upload that follows cannot succeed, which is the
        // failure this test needs.
        host.backend.shutdown();

        host.click(R.id.im_avatar);
        pickPhotoFromGallery(host, 0xFF3366CC);

        host.waitUntil(() -> host.texts().contains("An error occurred. Please try again."));
        // An enabled save button shows the screen left its waiting state after the failure.
        assertTrue(host.view(R.id.btn_save).isEnabled());
    }
}
