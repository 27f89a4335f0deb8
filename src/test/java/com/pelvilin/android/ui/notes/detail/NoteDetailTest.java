/*
 * Tests the detail screen of a session note that carries a sick leave, and its PDF download.
 * openNoteWithSickLeave has the doctor write a note with sick-leave dates 2030-03-04 to
 * 2030-03-08, opens notes from the drawer and taps the first row. The first test checks the
 * doctor, codes and the short date range "4/03 - 8/03". It also checks the VIEW intent the
 * download sends out and the PDF bytes behind it. The second test checks the messages shown when
 * no viewer resolves and when the server is down.
 */
package com.pelvilin.android.ui.notes.detail;

import android.content.Intent;
import android.widget.ListView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.main.Screen;
import com.pelvilin.android.ui.notes.NotesSteps;
import com.pelvilin.android.ui.notes.list.NotesListFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okio.BufferedSource;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteDetailTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theNoteShowsCodesAndSickLeaveWhosePdfOpensInAViewer() throws Exception {
        openNoteWithSickLeave();
        assertTrue(host.describe(), host.texts().containsAll(Arrays.asList(NotesSteps.DOCTOR, "Gynecologist",
                "Pelvic floor exercises twice a day", "N39.3", "Stress incontinence", "R10.2", "Pelvic and perineal pain", "4/03 - 8/03")));

        host.click(R.id.btn_download_pdf);
        // The download runs asynchronously, so the test waits until the viewer intent has been
        // sent.
        host.waitUntil(() -> !host.otherApps.isEmpty());
        Intent viewer = host.otherApps.get(0);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The PDF stays in the app's own cache; the viewer reads it through the app's FileProvider.
        assertEquals("content://com.pelvilin.android.fileprovider/cache/", viewer.getData().toString().replaceAll("[^/]*$", ""));
        // Without the read-grant flag, the receiving viewer could not open the content URI.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String pdf;
        // The file is read back through the ContentResolver, the same way a viewer would read it.
        // ISO-8859-1 maps each byte to one char, so the binary PDF survives as a string. The
        // "%PDF" header and the text operands can then be searched.
        try (BufferedSource in = Okio.buffer(Okio.source(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(viewer.getData())))) {
            pdf = in.readString(StandardCharsets.ISO_8859_1);
        }
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(From: 2030-03-04)") && pdf.contains("(To: 2030-03-08)"));
    }

    @Test
    public void theDownloadTellsWhenNoPdfViewerIsInstalledOrTheServerFails() throws Exception {
        openNoteWithSickLeave();

        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent. The app must turn that into the install message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        host.click(R.id.btn_download_pdf);
        host.waitUntil(() -> host.texts().contains("Please install a PDF reader to open this file."));

        // With the backend shut down, the download request fails and a toast reports it. otherApps
        // still being empty shows neither attempt launched a viewer.
        host.backend.shutdown();
        host.click(R.id.btn_download_pdf);
        host.waitUntil(() -> "The sick leave note could not be downloaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.otherApps.isEmpty());
    }

    private void openNoteWithSickLeave() throws Exception {
        host.signIn("eva@example.com", "secret123");
        NotesSteps.doctorWritesNote(host, "eva@example.com", "secret123", "2030-03-04", "2030-03-08");
        Screen.drawer(host, R.id.nav_notes);
        host.waitUntil(() -> host.visibleFragment() instanceof NotesListFrag && host.texts().contains("Stress incontinence"));
        ListView list = host.view(R.id.list_view);
        // performItemClick on the first child opens that row's note, the only one written here.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.waitUntil(() -> host.visibleFragment() instanceof NoteDetailFrag);
    }
}
