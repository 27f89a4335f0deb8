package com.pelvilin.android.ui.notes.list;

import android.widget.ListView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.main.Screen;
import com.pelvilin.android.ui.notes.NotesSteps;
import com.pelvilin.android.ui.notes.detail.NoteDetailFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotesListTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theDoctorsNoteShowsWithItsDateAndCodeAndATapOpensIt() throws Exception {
        host.signIn("eva@example.com", "secret123");
        NotesSteps.doctorWritesNote(host, "eva@example.com", "secret123");

        Screen.drawer(host, R.id.nav_notes);
        host.waitUntil(() -> host.visibleFragment() instanceof NotesListFrag && host.texts().contains("Stress incontinence"));
        ZonedDateTime today = ZonedDateTime.now(ZoneId.of("Europe/Helsinki"));
        assertTrue(host.describe(), host.texts().contains(today.format(DateTimeFormatter.ofPattern("dd"))));
        assertTrue(host.describe(), host.texts().contains(today.format(DateTimeFormatter.ofPattern("MMMM , yyyy", Locale.ENGLISH))));

        ListView list = host.view(R.id.list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.waitUntil(() -> host.visibleFragment() instanceof NoteDetailFrag && host.texts().contains(NotesSteps.DOCTOR));
    }
}
