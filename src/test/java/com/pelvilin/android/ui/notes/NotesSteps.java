package com.pelvilin.android.ui.notes;

import android.support.design.widget.NavigationView;

import com.google.gson.JsonParser;
import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Steps the notes tests share: the patient's consultation with a doctor and the doctor's session
 * note on the stand-in, a sign-in for a patient registered in a given country, and the drawer.
 */
public final class NotesSteps {
    public static final String DOCTOR = "Dr. Maria Lind";

    private NotesSteps() {
    }

    /**
     * The patient (signed in on another device) starts a chat with the doctor; the doctor writes the
     * session note with two ICD codes and, given from/to dates, a sick leave.
     */
    public static String doctorWritesNote(AppHost host, String email, String password, String... sickLeave) throws IOException {
        String token;
        try (Response login = post(host.backend.url() + "/patient/auth/login",
                new FormBody.Builder().add("username", email).add("password", password).build())) {
            token = JsonParser.parseString(login.body().string()).getAsJsonObject().get("token").getAsString();
        }
        post(host.backend.url() + "/patient/chat/start/doctor/d1?token=" + token,
                new FormBody.Builder().add("message", "Hello, I have pelvic pain").build()).close();
        Map<String, String> codes = new LinkedHashMap<>();
        codes.put("N39.3", "Stress incontinence");
        codes.put("R10.2", "Pelvic and perineal pain");
        return host.backend.writeSessionNote(host.backend.latestChatId(email), "Pelvic floor exercises twice a day", codes, sickLeave);
    }

    /** As AppHost.signIn, for an account registered in the given country. */
    public static void signIn(AppHost host, String email, String password, String country) throws IOException {
        post(host.backend.url() + "/patient/auth/register", new FormBody.Builder().add("username", email).add("password", password)
                .add("registrationCountry", country).add("language", "en").add("timezone", "Europe/Stockholm").build()).close();
        host.launch();
        host.waitUntil(() -> host.visibleFragment() instanceof com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag);
        host.click(R.id.btn_login);
        host.type(R.id.et_username, email);
        host.type(R.id.et_password, password);
        host.click(R.id.btn_sign_in);
        host.waitUntil(() -> host.visibleFragment() instanceof com.pelvilin.android.ui.signin.pin.PinScreenFrag);
        host.click(R.id.bt_pin_cancel);
        host.waitUntil(() -> host.current() instanceof com.pelvilin.android.ui.main.PatientActivity && host.visibleFragment() != null);
    }

    /** Taps "Doctor's notes" in the drawer. */
    public static void openNotesFromDrawer(AppHost host) {
        NavigationView drawer = host.view(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_notes, 0);
        host.settle();
    }

    private static Response post(String url, FormBody form) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(form).build()).execute();
    }
}
