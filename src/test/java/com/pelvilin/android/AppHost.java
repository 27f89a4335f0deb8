package com.pelvilin.android;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvilin.stub.server.BackendServer;

import org.joda.time.DateTimeUtils;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, and no more: it launches the launcher activity, starts each
 * activity and service the app asks for (Robolectric only records those requests), and runs the
 * main looper while the app waits for the backend. As a rule, it runs the backend stand-in on the
 * address the app's settings name (127.0.0.1:8080) for the length of a test.
 */
public class AppHost extends ExternalResource {
    public final BackendServer backend = new BackendServer();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    /** Intents the app sent to other apps (a viewer, the BankID app...), oldest first; the host opens none. */
    public final List<Intent> otherApps = new ArrayList<>();
    /** Activities stopped under another one (or destroyed). */
    private final List<ActivityController<? extends Activity>> covered = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        // Each test is a fresh start of the app's process; Robolectric keeps static state between
        // tests, and ButterKnife's click debounce is one: a click whose re-enable the last test
        // never ran would swallow every click of this one.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // FileProvider keeps the roots of the last test's app folders; a fresh process has none.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        backend.start(8080);
    }

    @Override
    protected void after() {
        // the app ends with the test: its activities and services too, so none reaches the next test's backend
        closeApp();
        for (Service service : services) service.onDestroy();
        backend.shutdown();
        // the device's clock, which a test may have moved on, is back at the real time for the next test
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Launches the manifest's MAIN/LAUNCHER activity as the launcher does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        android.content.pm.ActivityInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        return start(main.setClassName(launcher.packageName, launcher.name));
    }

    /** Starts an activity from an intent (a launcher, a notification or a deep link), then follows the app. */
    public Activity start(Intent intent) {
        open(intent);
        settle();
        return current();
    }

    /** The activity the user sees: the newest one still running. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return null;
    }

    /**
     * The user leaves the app (or the system ends it): every activity, finished or not, is paused,
     * stopped and destroyed, as the host does. The stored preferences stay; launch() starts anew.
     */
    public void closeApp() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isDestroyed()) activities.get(i).pause().stop().destroy();
        }
        activities.clear();
        settle();
    }

    /** Runs the main looper, starting what the app asked for and ending what finished, until nothing more is asked. */
    public void settle() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        for (int round = 0; round < 50; round++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (ActivityController<? extends Activity> finished : activities) {
                if (finished.get().isFinishing() && !finished.get().isDestroyed()) finished.pause().stop().destroy();
            }
            Intent next = shadowApp.getNextStartedActivity();
            Intent service = shadowApp.getNextStartedService();
            if (next == null && service == null) return;
            if (next != null) open(next);
            if (service != null) startService(service);
        }
    }

    /** Runs the main looper (and the app's background work) until the condition holds, at most ten seconds. */
    public void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on " + describe());
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The app's clock moves with the real time waited, so its delayed work comes due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        settle();
    }

    /**
     * The user waits a second, in real time: the screens check their fields on timers of their own
     * (600 ms after the last change), which the main looper does not run.
     */
    public void waitASecond() {
        settle();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /**
     * As Android does: the shown activity is paused before the next one resumes, then stopped (and
     * destroyed if it finished); a singleTop activity gets the intent between a pause and a resume.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            otherApps.add(intent);
            leaveApp();
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> shown = null;
            for (ActivityController<? extends Activity> controller : activities) {
                if (!covered.contains(controller) && !controller.get().isDestroyed()) shown = controller;
            }
            Activity top = current();
            if (top != null && top.getClass() == type
                    && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || isSingleTop(type))) {
                ActivityController<? extends Activity> target = null;
                for (ActivityController<? extends Activity> controller : activities) {
                    if (controller.get() == top) target = controller;
                }
                if (shown != null) shown.pause();
                if (shown != null && shown != target) cover(shown);
                target.newIntent(intent);
                if (covered.remove(target)) target.restart();
                target.resume();
                return;
            }
            if (shown != null) shown.pause();
            activities.add(Robolectric.buildActivity(type, intent).setup());
            if (shown != null) cover(shown);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void cover(ActivityController<? extends Activity> paused) {
        paused.stop();
        if (paused.get().isFinishing()) paused.destroy();
        covered.add(paused);
    }

    private boolean isSingleTop(Class<? extends Activity> type) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            return app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            for (Service running : services) {
                if (running.getClass() == type) {
                    running.onStartCommand(intent, 0, 2);
                    return;
                }
            }
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Another app comes to the front (one the app started, or the user switched): the app's top activity stops. */
    public void leaveApp() {
        top().pause().stop();
    }

    /** The user comes back to the app: its top activity restarts and resumes. */
    public void returnToApp() {
        top().restart().resume().postResume(); // restart() starts it too
        settle();
    }

    private ActivityController<? extends Activity> top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing() && !activities.get(i).get().isDestroyed()) return activities.get(i);
        }
        throw new AssertionError("no activity running");
    }

    /** The user leaves the app (the Home button) for a while, then comes back to it. */
    public void away(java.time.Duration duration) {
        leaveApp();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(duration);
        returnToApp();
    }

    /** The fragment shown in the current activity's container, or null. */
    public Fragment visibleFragment() {
        Activity activity = current();
        if (!(activity instanceof AppCompatActivity)) return null;
        Fragment shown = null;
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) shown = fragment;
        }
        return shown;
    }

    /** The texts on screen, top to bottom. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Activity activity = current();
        if (activity != null) collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The view with this id in the current activity; of several, the one on screen (not in a hidden fragment). */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(int id) {
        View view = shown(current().getWindow().getDecorView(), id);
        if (view == null) view = current().findViewById(id);
        if (view == null) throw new AssertionError("no view " + id + " on " + describe());
        return (V) view;
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text (or the clickable view holding it) once the current activity shows it. */
    public void tap(String text) {
        waitUntil(() -> find(current().getWindow().getDecorView(), text) != null);
        View view = find(current().getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the positive button of the dialog on screen. */
    public void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    public void click(int id) {
        view(id).performClick();
        settle();
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        settle();
    }

    /**
     * A patient account registered in Finland on the backend, unless there is one (as a registration
     * by another device would make), then the app's own sign-in from the launcher: walkthrough, log
     * in, and the new-PIN screen skipped. Ends on PatientActivity.
     */
    public void signIn(String email, String password) {
        signIn(email, password, "FI");
    }

    /** As signIn(email, password), for an account registered in the given country. */
    public void signIn(String email, String password, String country) {
        logInToTheNewPinScreen(email, password, country);
        click(R.id.bt_pin_cancel);
        waitUntil(() -> current() instanceof com.pelvilin.android.ui.main.PatientActivity && visibleFragment() != null);
    }

    /**
     * A patient account on the backend, unless there is one (as a registration by another device
     * would make), then the app's own log-in from the launcher: walkthrough, log in. Ends on the
     * new-PIN screen.
     */
    public void logInToTheNewPinScreen(String email, String password, String country) {
        registerOnAnotherDevice(email, password, country);
        launch();
        waitUntil(() -> visibleFragment() instanceof com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag);
        click(R.id.btn_login);
        waitUntil(() -> visibleFragment() instanceof com.pelvilin.android.ui.signin.login.LoginFrag);
        type(R.id.et_username, email);
        type(R.id.et_password, password);
        click(R.id.btn_sign_in);
        waitUntil(() -> visibleFragment() instanceof com.pelvilin.android.ui.signin.pin.PinScreenFrag);
    }

    /**
     * The patient registers on another device; gives that device's session token, or null where the
     * e-mail is registered already.
     */
    public String registerOnAnotherDevice(String email, String password, String country) {
        JsonObject registered = postFromAnotherDevice(null, "/patient/auth/register", "username", email, "password", password,
                "registrationCountry", country, "language", "en", "timezone", "Europe/Helsinki");
        return registered.has("token") ? registered.get("token").getAsString() : null;
    }

    /** The patient logs in on another device; gives that device's session token. */
    public String logInOnAnotherDevice(String email, String password) {
        return postFromAnotherDevice(null, "/patient/auth/login", "username", email, "password", password).get("token").getAsString();
    }

    /**
     * A form POST (name, value, name, value...) to the backend from the patient's other device, with
     * that device's session token (null: none); gives the JSON object answered (empty if none).
     */
    public JsonObject postFromAnotherDevice(String token, String path, String... form) {
        try (Response response = responseFromAnotherDevice(token, path, form)) {
            String text = response.body().string();
            return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** As postFromAnotherDevice, giving the backend's whole answer (to be closed). */
    public Response responseFromAnotherDevice(String token, String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) body.add(form[i], form[i + 1]);
        String url = backend.url() + path + (token == null ? "" : "?token=" + token);
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String describe() {
        Activity activity = current();
        Fragment fragment = visibleFragment();
        return (activity == null ? "no activity" : activity.getClass().getSimpleName())
                + (fragment == null ? "" : " / " + fragment.getClass().getSimpleName()) + " " + texts();
    }
}
