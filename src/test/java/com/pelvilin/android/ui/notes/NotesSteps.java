package com.pelvilin.android.ui.notes;

import com.pelvilin.android.AppHost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Steps the notes tests share: the patient's consultation with a doctor and the doctor's session
 * note on the stand-in.
 */
public final class NotesSteps {
    public static final String DOCTOR = "Dr. Maria Lind";

    private NotesSteps() {
    }

    /**
     * The patient (signed in on another device) starts a chat with the doctor; the doctor writes the
     * session note with two ICD codes and, given from/to dates, a sick leave.
     */
    public static String doctorWritesNote(AppHost host, String email, String password, String... sickLeave) {
        String token = host.logInOnAnotherDevice(email, password);
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d1", "message", "Hello, I have pelvic pain");
        Map<String, String> codes = new LinkedHashMap<>();
        codes.put("N39.3", "Stress incontinence");
        codes.put("R10.2", "Pelvic and perineal pain");
        return host.backend.writeSessionNote(host.backend.latestChatId(email), "Pelvic floor exercises twice a day", codes, sickLeave);
    }
}
