/*
 * Checks the personal details screen. Names and a birth date are saved and read back. An avatar
 * photo from the gallery, and then one from the camera, is cropped and shown. The photo steps come
 * from AccountSteps, which answers the gallery, camera and crop screens as the system would. The
 * helpers here poll the avatar until the centre of its bitmap has the picture's colour.
 */
package com.pelvilin.android.ui.account.details;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.address.AddressFrag;
import com.pelvilin.android.ui.account.main.AccountMainFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.pelvilin.android.ui.account.AccountSteps.installCamera;
import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static com.pelvilin.android.ui.account.AccountSteps.pickBirthDate;
import static com.pelvilin.android.ui.account.AccountSteps.pickPhotoFromGallery;
import static com.pelvilin.android.ui.account.AccountSteps.takePhotoWithCamera;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PersonalDetailsFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void namesAndBirthDateAreSaved() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Personal details");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsFrag);
        host.type(R.id.et_first_name, "Anna");
        host.type(R.id.et_last_name, "Virtanen");
        // A Finnish patient gives a date of birth (no SSN asked).
        pickBirthDate(host, 1985, 2, 14);
        host.waitASecond();
        ImageView avatar = host.view(R.id.im_avatar);
        // With no photo yet, the avatar is a plain ColorDrawable in the app's dark bright blue.
        assertEquals(ContextCompat.getColor(host.current(), R.color.primary_bright_blue_dark), ((ColorDrawable) avatar.getDrawable()).getColor());
        host.click(R.id.btn_save);
        // Details were missing, so onboarding goes on to the address.
        host.waitUntil(() -> host.visibleFragment() instanceof AddressFrag && host.texts().contains("Personal details updated."));

        host.current().onBackPressed();
        host.current().onBackPressed();
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        host.tap("Anna Virtanen");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsFrag);
        // Month 2 picked earlier is March, so the field reads 1985-03-14.
        assertEquals("1985-03-14", ((EditText) host.view(R.id.et_dob)).getText().toString());
    }

    /**
     * Native graphics give the bitmaps real pixels, which centre reads to check the colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFromTheGalleryThenTheCameraIsCroppedUploadedAndShown() throws Exception {
        // The camera app must be registered before the screen asks for a capture.
        installCamera();
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Personal details");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsFrag);
        // Tapping the avatar opens the photo dialog that the next step picks from.
        host.click(R.id.im_avatar);
        pickPhotoFromGallery(host, 0xFF3366CC);
        assertAvatarShows(0xFF3366CC);

        host.click(R.id.im_avatar);
        takePhotoWithCamera(host, 0xFF33CC66);
        assertAvatarShows(0xFF33CC66);
    }

    private void assertAvatarShows(int colour) {
        ImageView avatar = host.view(R.id.im_avatar);
        // Cropping, uploading and showing finish later, so poll until the avatar holds a bitmap
        // whose centre matches the colour.
        host.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && near(centre(avatar), colour));
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The picture was 800x600, so a square bitmap shows that the cropped image is displayed,
        // not the uncropped picture.
        assertEquals(shown.getWidth(), shown.getHeight());
    }

    private static int centre(ImageView avatar) {
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // For a 200x200 bitmap this reads pixel (100, 100).
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static boolean near(int pixel, int colour) {
        // Shifts of 0, 8 and 16 compare blue, green and red, and alpha is ignored. Each channel
        // must differ by less than 8, which leaves room for the quality-95 JPEG. For example,
        // 0xFF3569CA is near 0xFF3366CC, with differences of 2, 3 and 2.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((pixel >> shift) & 0xFF) - ((colour >> shift) & 0xFF)) >= 8) return false;
        }
        return true;
    }
}
