/*
 * Tests sending a picture in a chat. pickAGalleryImageInTheOpenChat walks from the attach button
 * through the picker dialog and the gallery result to the intent the app starts for uCrop. Each
 * test then acts as uCrop: it writes a JPEG to that intent's output URI and delivers RESULT_OK to
 * the activity. The first test follows the upload to the backend, the thumbnail and the
 * full-screen view. The second makes the server refuse the upload and checks the log for
 * wrong-thread errors. Robolectric records the started intents and receiveResult hands back their
 * results, so neither the gallery nor uCrop runs.
 */
package com.pelvilin.android.ui.chat.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.ChatSteps;
import com.pelvilin.android.ui.chat.image.FullScreenImageFrag;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendImageTest {
    private static final String EMAIL = "anna@example.test";
    private static final String PASSWORD = "secret1";

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aGalleryImageIsCroppedUploadedShownAsThumbnailAndOpensFullScreen() throws Exception {
        Intent crop = pickAGalleryImageInTheOpenChat();
        String chatId = host.backend.latestChatId(EMAIL);
        Activity activity = host.current();
        // uCrop writes its result to the output URI the app chose. Writing a 400x400 JPEG there
        // and returning that same URI copies a finished crop, so the app uploads a file that
        // exists.
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        jpeg(new File(cropped.getPath()), 400, 400);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // Size 2 means the opening message plus the image. The image is recorded as an "[image
        // ...]" line whose URL lies under the backend's /img/chat/<chatId>/ path.
        host.waitUntil(() -> host.backend.chatMessages(chatId).size() == 2);
        assertTrue(host.backend.chatMessages(chatId).get(1).startsWith("p1: [image " + host.backend.url() + "/img/chat/" + chatId + "/"));
        // The thumbnail loads asynchronously, so the test waits for a drawable. newestMessage
        // measures and lays out the list on every call, so the second call returns the row as it
        // is now.
        host.waitUntil(() -> ((ImageView) ChatSteps.newestMessage(host).findViewById(R.id.iv_chat_image)).getDrawable() != null);
        ImageView thumbnail = ChatSteps.newestMessage(host).findViewById(R.id.iv_chat_image);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());

        // Tapping the thumbnail opens the full-screen fragment. pb_loading turning GONE marks the
        // end of its load, after which iv_main must hold an image.
        thumbnail.performClick();
        host.waitUntil(() -> host.visibleFragment() instanceof FullScreenImageFrag && host.view(R.id.pb_loading).getVisibility() == View.GONE);
        assertNotNull(((ImageView) host.view(R.id.iv_main)).getDrawable());
    }

    @Test
    public void anImageTheServerRefusesIsDroppedOnTheMainThread() throws Exception {
        Intent crop = pickAGalleryImageInTheOpenChat();
        String chatId = host.backend.latestChatId(EMAIL);
        Activity activity = host.current();
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        jpeg(new File(cropped.getPath()), 400, 400);
        // The doctor ends the consultation while the patient crops, so the server refuses the image.
        host.backend.endChat(chatId);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // Waits until the failure path has logged, then lets host.settle run any follow-up work
        // before the log is searched.
        host.waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("problem uploading image")));
        host.settle();
        // The failure handler updates the chat's list, which only the main thread may touch.
        assertEquals(Collections.emptyList(), ShadowLog.getLogs().stream().map(log -> log.msg).filter(msg -> msg.contains("CalledFromWrongThreadException")).collect(Collectors.toList()));
    }

    /** The patient opens the chat with d1, picks a gallery picture and gets uCrop's intent for it. */
    private Intent pickAGalleryImageInTheOpenChat() throws Exception {
        // The chat is started before sign-in so it is row 0 of the chats list and the tests'
        // latestChatId lookups find it.
        String token = host.registerOnAnotherDevice(EMAIL, PASSWORD, "FI");
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d1", "message", "I have a rash");
        host.signIn(EMAIL, PASSWORD);
        ChatSteps.openChat(host, 0);
        Activity activity = host.current();

        // The attach button opens a dialog. Item 1 of its list starts a chooser whose EXTRA_INTENT
        // is the ACTION_PICK intent asserted below.
        host.click(R.id.fab_action);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A 640x480 JPEG in the activity's cache directory acts as the gallery's pick. Its file
        // URI comes back as the result data.
        File picked = jpeg(new File(activity.getCacheDir(), "gallery.jpg"), 640, 480);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The app answers the pick by starting UCropActivity. The helper returns that intent
        // without running the crop.
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /** A picture as the gallery or uCrop leaves it: a JPEG file. */
    private static File jpeg(File file, int width, int height) throws Exception {
        // Gives each pixel red rising across the width, green rising down the height and blue
        // fixed at 0x80, so the file holds a real gradient. For width 400, x = 200 gives 200 * 255
        // / 400 = 127 red, and x = 399 gives 254, so each channel stays within a byte.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x80);
            }
        }
        // Encodes the RGB image as JPEG into the given file and returns that same File, so callers
        // can pass it to Uri.fromFile.
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
