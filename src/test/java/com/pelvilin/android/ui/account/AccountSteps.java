package com.pelvilin.android.ui.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.main.AccountMainFrag;
import com.pelvilin.android.ui.common.adapter.CountryListAdapter;
import com.pelvilin.android.ui.main.PatientActivity;
import com.pelvilin.android.ui.main.Screen;
import com.pelvilin.android.ui.signin.pin.PinScreenFrag;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.joda.time.DateTimeUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: the drawer's account item, the dialogs of the fields, and the avatar's photo. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** A Finnish patient account with one child on the backend, as another device would have made them. */
    public static void accountWithChild(AppHost host, String email, String password, String childFirstName) {
        String token = host.registerOnAnotherDevice(email, password, "FI");
        host.postFromAnotherDevice(token, "/patient/account/linkedPatient/add",
                "firstName", childFirstName, "lastName", "Virtanen", "dateOfBirth", "2016-06-01");
    }

    /**
     * As AppHost.signIn, but the new-PIN screen is answered: the PIN, then the PIN again. Ends on
     * PatientActivity.
     */
    public static void signInWithPin(AppHost host, String email, String password, String pin) {
        host.logInToTheNewPinScreen(email, password, "FI");
        host.type(R.id.et_pin_code, pin);
        host.type(R.id.et_pin_code, pin);
        host.waitUntil(() -> host.current() instanceof PatientActivity && host.visibleFragment() != null);
    }

    /**
     * The patient leaves the app (back until it closes) and starts it again this much later (the
     * device's clock moves on); ends on the PIN screen. AppHost sets the clock back after the test.
     */
    public static void startAgain(AppHost host, long laterMillis) {
        while (host.current() != null) {
            host.current().onBackPressed();
            host.settle();
        }
        DateTimeUtils.setCurrentMillisOffset(DateTimeUtils.currentTimeMillis() - System.currentTimeMillis() + laterMillis);
        host.launch();
        host.waitUntil(() -> host.visibleFragment() instanceof PinScreenFrag);
    }

    /** Drawer -> Account; ends on the account list, filled from the patient (its e-mail shows). */
    public static void openAccount(AppHost host) {
        Screen.drawer(host, R.id.nav_account);
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag && host.texts().toString().contains("@"));
    }

    /** A finger on the view (the screens open their dialogs on touch). */
    public static void touch(AppHost host, int id) {
        host.view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        host.settle();
    }

    /** Touches the date-of-birth field, picks this date (month 0 to 11) in its dialog and taps OK. */
    public static void pickBirthDate(AppHost host, int year, int month, int day) {
        touch(host, R.id.et_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /**
     * On the avatar's photo dialog: picks "gallery", the gallery app answers with a picture
     * (800x600, one colour), and the crop screen's tick is tapped.
     */
    public static void pickPhotoFromGallery(AppHost host, int colour) throws IOException {
        Activity screen = host.current();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(screen.getApplication()).getNextStartedActivity();
        if (gallery == null || !Intent.ACTION_CHOOSER.equals(gallery.getAction())) throw new AssertionError("no gallery: " + gallery);
        File picture = new File(screen.getCacheDir(), "gallery-picture.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            picture(colour).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(host, screen);
    }

    /**
     * On the avatar's photo dialog: picks "camera"; the device's camera app writes its picture
     * (800x600, one colour) where the app asked and answers; the crop screen's tick is tapped.
     */
    public static void takePhotoWithCamera(AppHost host, int colour) throws IOException {
        Activity screen = host.current();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(screen.getApplication()).getNextStartedActivity();
        if (capture == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) throw new AssertionError("no camera: " + capture);
        try (OutputStream out = screen.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture(colour).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        crop(host, screen);
    }

    /** A camera app on the device, for MediaStore.ACTION_IMAGE_CAPTURE. */
    public static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    private static Bitmap picture(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** The crop screen's tick; its answer goes back to the screen that asked, as the system does. */
    private static void crop(AppHost host, Activity screen) {
        host.waitUntil(() -> host.current() instanceof UCropActivity);
        Activity crop = host.current();
        ShadowActivity.IntentForResult cropRequest = shadowOf(screen).getNextStartedActivityForResult();
        UCropView cropView = crop.findViewById(com.yalantis.ucrop.R.id.ucrop);
        host.waitUntil(() -> cropView.getCropImageView().getDrawable() != null);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        host.waitUntil(crop::isFinishing);
        shadowOf(screen).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        host.settle();
    }

    /** Picks the country with this name in the open country dialog. */
    public static void pickCountry(AppHost host, String name) {
        ListView list = (ListView) findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            CountryListAdapter.Item item = (CountryListAdapter.Item) list.getItemAtPosition(i);
            if (item.isCountryItem() && item.country.getName().equals(name)) {
                list.performItemClick(null, i, i);
                host.settle();
                return;
            }
        }
        throw new AssertionError("no country " + name);
    }

    private static View findList(View view) {
        if (view instanceof ListView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
