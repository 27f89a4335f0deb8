/*
 * Signs in, opens the treatment list from the home screen's start button, picks a treatment and
 * confirms the dialog that follows, then expects a chat screen showing the opening greeting.
 */
package com.pelvilin.android.ui.home.treatment;


import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.detail.ChatFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class TreatmentListTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aChosenTreatmentStartsItsChat() throws Exception {
        host.signIn("anna@example.com", "Secret123");
        // The home content loads asynchronously, so the start button is clicked only once its
        // label is shown.
        host.waitUntil(() -> host.texts().contains("Start consultation"));
        host.click(R.id.btn_home_tag_start);
        host.waitUntil(() -> host.texts().contains("Urinary incontinence"));

        host.tap("Urinary incontinence");
        // Picking a treatment only opens a confirmation dialog; the chat starts after it is
        // accepted.
        host.confirmDialog();

        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag && host.texts().contains(
                "Hello! Tell us briefly what you need help with and a specialist will join the chat."));
    }
}
