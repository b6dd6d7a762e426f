/*
 * Binds an electronic prescription to a store and then checks the screen that shows it, against
 * LocalServer. After a login through the index screen, the bind screen is built with scan and
 * store ids as string extras, and the bind is started by calling startBond directly. Once the bind
 * task ends, the stored eprescription record is checked for its store. The screen started next is
 * built from its intent, and its text fields and drug list are compared with that record.
 */
package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.model.Drug;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Electronic prescriptions: one bound to a store (the action://gophar.chufang link's screen), then shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class PrescriptionTest {
    /**
     * Runs after every test in the class, passed or failed, to stop LocalServer.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void prescriptionIsBoundToAStoreAndShown() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        // scanId and storeId go in as strings and are parsed with Long.valueOf before startBond,
        // so each must be numeric or NumberFormatException is thrown.
        BindPrescriptionActivity bind = Robolectric.buildActivity(BindPrescriptionActivity.class,
                new Intent().putExtra("scanId", "5").putExtra("storeId", "1")).setup().get();
        // what the bind button does for a signed-in user (BindPrescriptionSubmitListener)
        bind.bondTask = bind.startBond(Long.valueOf(bind.scanId), Long.valueOf(bind.storeId));
        // The test assigns bondTask itself, so the wait expects the screen to clear it when the
        // bind ends.
        assertTrue(settleUntil(() -> bind.bondTask == null, 10));
        // Record 0 of the eprescription data is the one bound here.
        JSONObject bound = LocalServer.data("eprescription").getJSONObject(0);
        assertEquals(1, bound.getInt("storeId")); // the store of its prescription (custName)

        Intent shown = shadowOf(bind).getNextStartedActivity();
        // The bind screen is expected to open the prescription screen with the scan id 5 as a long
        // under electronic_prescription; the default 0 would mean the extra is missing.
        assertEquals(5L, shown.getLongExtra("electronic_prescription", 0));
        ElectronicPrescriptionActivity prescription = Robolectric.buildActivity(ElectronicPrescriptionActivity.class,
                shown).setup().get();
        assertTrue(settleUntil(() -> prescription.loadTask == null, 10));
        // Each text field is read only after loadTask is null; the values are those LocalServer
        // serves for prescription 5.
        assertEquals("Dr Zhang Wei", text(prescription, R.id.txt_doc_name));
        assertEquals("2026-03-12 19:10", text(prescription, R.id.txt_date));
        assertEquals("Headache in the mornings for a week", text(prescription, R.id.txt_symptom_long));
        assertEquals("Measure blood pressure twice a day, less salt", text(prescription, R.id.txt_suggestion));
        assertEquals("Renmin Pharmacy", text(prescription, R.id.txt_store_name));
        ListView drugs = (ListView) prescription.findViewById(R.id.listView); // the prescription's drugs listed
        // The drug list is compared with the stored record rather than with fixed numbers, and its
        // items are Drug objects.
        assertEquals(bound.getJSONArray("drugs").length(), drugs.getAdapter().getCount());
        assertEquals(bound.getJSONArray("drugs").getJSONObject(0).getString("drugName"),
                ((Drug) drugs.getAdapter().getItem(0)).getDrugName());
    }

    /**
     * Reads the current text of the view with the given id from any Activity; the view must be a
     * TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
