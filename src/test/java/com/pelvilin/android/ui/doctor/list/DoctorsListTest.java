/*
 * Goes from the home screen's doctors button to the doctors list and checks every text it shows,
 * in order, then opens a doctor's details and its chat. The exact list pins down the grouping:
 * each specialty heading comes before its doctors, and names are split over two lines.
 */
package com.pelvilin.android.ui.doctor.list;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.detail.ChatFrag;
import com.pelvilin.android.ui.doctor.detail.DoctorDetailsFrag;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DoctorsListTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aDoctorOfTheListOpensTheDetailsAndAChatWithThatDoctor() throws Exception {
        host.signIn("anna@example.com", "Secret123");
        host.waitUntil(() -> host.texts().contains("Doctors"));
        host.click(R.id.btn_home_tag_doctors);
        host.waitUntil(() -> host.visibleFragment() instanceof DoctorsListFrag);
        assertEquals(Arrays.asList("Doctors", "Gynecology", "Maria\nLind", "Urology", "Jonas\nBerg"), host.texts());

        host.tap("Maria\nLind");
        // Waiting for ll_chat to be enabled ensures the details have loaded before the full text
        // list is compared. The list covers name, specialty, availability, chat button, fee and
        // biography.
        host.waitUntil(() -> host.visibleFragment() instanceof DoctorDetailsFrag && host.view(R.id.ll_chat).isEnabled());
        assertEquals(Arrays.asList("Dr. Maria Lind", "Gynecologist", "Available on weekdays 8-16", "Start chat", "€ 25",
                "Biography", "Specialist in gynecology with 15 years of experience in pelvic floor disorders."), host.texts());

        host.click(R.id.ll_chat);
        // The chat screen shows the doctor's availability as well.
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag && host.texts().contains("Available on weekdays 8-16"));
    }
}
