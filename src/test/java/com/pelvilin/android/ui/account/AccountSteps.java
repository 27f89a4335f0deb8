package com.pelvilin.android.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.main.AccountMainFrag;
import com.pelvilin.android.ui.common.adapter.CountryListAdapter;
import com.pelvilin.android.ui.main.PatientActivity;
import com.pelvilin.android.ui.signin.pin.PinScreenFrag;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTimeUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: the drawer's account item, the list's rows, and the avatar's photo. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** A patient account on the backend, as another device would have made it; gives its session token. */
    public static String account(AppHost host, String email, String password, String country) throws IOException {
        try (Response registered = new OkHttpClient().newCall(new Request.Builder().url(host.backend.url() + "/patient/auth/register")
                .post(new FormBody.Builder().add("username", email).add("password", password)
                        .add("registrationCountry", country).add("language", "en").add("timezone", "Europe/Helsinki").build())
                .build()).execute()) {
            return JsonParser.parseString(registered.body().string()).getAsJsonObject().get("token").getAsString();
        }
    }

    /** A Finnish patient account with one child on the backend, as another device would have made them. */
    public static void accountWithChild(AppHost host, String email, String password, String childFirstName) throws IOException {
        String token = account(host, email, password, "FI");
        new OkHttpClient().newCall(new Request.Builder().url(host.backend.url() + "/patient/account/linkedPatient/add?token=" + token)
                .post(new FormBody.Builder().add("firstName", childFirstName).add("lastName", "Virtanen")
                        .add("dateOfBirth", "2016-06-01").build())
                .build()).execute().close();
    }

    /**
     * As AppHost.signIn, but the new-PIN screen is answered: the PIN, then the PIN again. Ends on
     * PatientActivity.
     */
    public static void signInWithPin(AppHost host, String email, String password, String pin) throws IOException {
        account(host, email, password, "FI");
        host.launch();
        host.waitUntil(() -> host.visibleFragment() instanceof WalktroughFrag);
        host.click(R.id.btn_login);
        host.type(R.id.et_username, email);
        host.type(R.id.et_password, password);
        host.click(R.id.btn_sign_in);
        host.waitUntil(() -> host.visibleFragment() instanceof PinScreenFrag);
        host.type(R.id.et_pin_code, pin);
        host.type(R.id.et_pin_code, pin);
        host.waitUntil(() -> host.current() instanceof PatientActivity && host.visibleFragment() != null);
    }

    /**
     * The patient leaves the app (back until it closes) and starts it again this much later (the
     * device's clock moves on); ends on the PIN screen. Tests using it set the clock back after.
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
        NavigationView drawer = host.view(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_account, 0);
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag && host.texts().toString().contains("@"));
    }

    /** Taps the list row (or button) that shows this text. */
    public static void tapRow(AppHost host, String label) {
        host.waitUntil(() -> host.visibleFragment() != null && find(host.visibleFragment().getView(), label) != null);
        View row = find(host.visibleFragment().getView(), label);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        host.settle();
    }

    /** A finger on the view (the screens open their dialogs on touch). */
    public static void touch(AppHost host, int id) {
        host.view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        host.settle();
    }

    /** The user's pause after typing: the screens check their fields 600 ms after the last change. */
    public static void pause(AppHost host) {
        host.settle();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        host.settle();
    }

    /** Waits while the device's clock runs on too (image loading waits on it). */
    public static void waitWithClock(AppHost host, BooleanSupplier condition) {
        host.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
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
        waitWithClock(host, () -> cropView.getCropImageView().getDrawable() != null);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitWithClock(host, crop::isFinishing);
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

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
