package com.pelvilin.android.ui.home.main;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.doctor.list.DoctorsListFrag;
import com.pelvilin.android.ui.home.treatment.TreatmentListFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void homeShowsTheHeaderACardPerTagAndTheServiceCard() throws Exception {
        host.signIn("anna@example.com", "Secret123");

        host.waitUntil(() -> host.texts().contains("Pelvic health consultation"));
        assertEquals(1, ((ViewGroup) host.view(R.id.ll_home_accounts)).getChildCount());
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("8-20", "15 min", "Doctors", "Start consultation")));
        ((RecyclerView) host.view(R.id.rv_main)).scrollToPosition(2);
        host.settle();
        assertTrue(host.texts().contains("Activate"));
    }

    @Test
    public void startConsultationOpensTheTagsTreatmentList() throws Exception {
        host.signIn("anna@example.com", "Secret123");
        host.waitUntil(() -> host.texts().contains("Start consultation"));

        host.click(R.id.btn_home_tag_start);

        host.waitUntil(() -> host.visibleFragment() instanceof TreatmentListFrag && host.texts().contains("Pelvic pain"));
    }

    @Test
    public void carePersonnelOpensTheTagsDoctors() throws Exception {
        host.signIn("anna@example.com", "Secret123");
        host.waitUntil(() -> host.texts().contains("Doctors"));

        host.click(R.id.btn_home_tag_doctors);

        host.waitUntil(() -> host.visibleFragment() instanceof DoctorsListFrag);
        System.out.println("DOCTORS " + host.describe());
    }
}
