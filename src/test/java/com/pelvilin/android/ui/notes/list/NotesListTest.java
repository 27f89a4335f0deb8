/*
 * Tests the notes list after the doctor writes a note. A row must show today's two-digit day and
 * "Month , year" in English, computed in Helsinki time, plus the diagnosis text, and a tap must
 * open the note's detail. The second test writes many coded notes and one without codes, then
 * scrolls so rows are reused. The codeless note's row must show an empty diagnosis, not one left
 * over from an earlier row.
 */
package com.pelvilin.android.ui.notes.list;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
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
        // The expected date is computed in Europe/Helsinki, so it matches the list's day only if
        // the list formats in that zone.
        ZonedDateTime today = ZonedDateTime.now(ZoneId.of("Europe/Helsinki"));
        assertTrue(host.describe(), host.texts().contains(today.format(DateTimeFormatter.ofPattern("dd"))));
        // The pattern "MMMM , yyyy" keeps a space before the comma; for example, a note in March
        // 2030 expects "March , 2030".
        assertTrue(host.describe(), host.texts().contains(today.format(DateTimeFormatter.ofPattern("MMMM , yyyy", Locale.ENGLISH))));

        ListView list = host.view(R.id.list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.waitUntil(() -> host.visibleFragment() instanceof NoteDetailFrag && host.texts().contains(NotesSteps.DOCTOR));
    }

    @Test
    public void aNoteWithoutCodesShowsNoDiagnosisInARecycledRow() throws Exception {
        host.signIn("eva@example.com", "secret123");
        NotesSteps.doctorWritesNote(host, "eva@example.com", "secret123");
        String chatId = host.backend.latestChatId("eva@example.com");
        // With one note from doctorWritesNote, ten coded ones and one without codes, there are 12
        // notes, so the last position is 11.
        for (int i = 0; i < 10; i++) {
            host.backend.writeSessionNote(chatId, "Rest", Collections.singletonMap("N39.3", "Stress incontinence"));
        }
        host.backend.writeSessionNote(chatId, "Rest", Collections.emptyMap());

        Screen.drawer(host, R.id.nav_notes);
        host.waitUntil(() -> host.visibleFragment() instanceof NotesListFrag && host.texts().contains("Stress incontinence"));
        ListView list = host.view(R.id.list_view);
        // The user scrolls down to the newest note; rows scrolled out are reused for the next ones.
        host.waitUntil(() -> {
            list.scrollListBy(list.getHeight() / 2);
            return list.getLastVisiblePosition() == 11;
        });
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last visible child is expected to be the codeless note; its diagnosis must be
        // cleared to "" on rebinding.
        assertEquals("", ((TextView) last.findViewById(R.id.tv_diagnosis)).getText().toString());
    }
}
