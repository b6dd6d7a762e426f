/*
 * Covers the disease guide. From the home tab's entry, the guide loads the body parts and the
 * first part's symptoms. Choosing a part reloads the symptoms, and choosing a symptom opens
 * DoctorListActivity2, whose doctors come in pages of ten. Screens are chained by reopening each
 * intent captured with Doctors.next, and null task fields mark that a screen's requests have
 * finished. The last test checks that a tapped doctor's intent names the guide as its origin.
 */
package com.welvidex.gophar.ui.diseaseguide;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.welvidex.model.DictItem;
import com.welvidex.model.DoctorSummary;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.gophar.ui.consult.Doctors;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class DiseaseGuideActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void aBodyPartLeadsToItsSymptomsAndASymptomToItsDoctors() throws Exception {
        Doctors.start(false);
        Doctors.open(MainActivity.class, new Intent()).findViewById(R.id.txtDiseaseGuide).performClick();   // home tab
        Intent entry = Doctors.next();
        assertEquals(DiseaseGuideActivity.class.getName(), entry.getComponent().getClassName());
        DiseaseGuideActivity guide = Doctors.open(DiseaseGuideActivity.class, entry);
        // Both tasks must be null and symptoms present, since the part names and the first part's
        // symptoms load separately.
        assertTrue(settleUntil(() -> guide.diseaseNameTask == null && guide.diseaseTask == null && guide.diseaseAdapter.getCount() > 0, 20));
        // The part list has one row for each stored part.
        assertEquals(LocalServer.data("part").length(), guide.partAdapter.getCount());
        assertEquals(2, guide.diseaseAdapter.getCount());   // the first part, Head: Headache and Fever

        // The click uses a null view. Position 1 is the second part, and its id comes from the
        // adapter, so the screen gets the same id a real tap would pass.
        guide.partListView.performItemClick(null, 1, guide.partAdapter.getItemId(1));   // Chest
        // The test waits until diseaseTask clears and the second part's single symptom is listed.
        assertTrue(settleUntil(() -> guide.diseaseTask == null && guide.diseaseAdapter.getCount() == 1, 20));
        DictItem symptom = (DictItem) guide.diseaseAdapter.getItem(0);
        assertEquals("Chest tightness", symptom.getName());

        // Going back to the first part brings back its two symptoms before one of them is tapped.
        guide.partListView.performItemClick(null, 0, guide.partAdapter.getItemId(0));
        assertTrue(settleUntil(() -> guide.diseaseAdapter.getCount() == 2, 20));
        ListView symptoms = (ListView) guide.findViewById(R.id.diseaseName);
        symptoms.performItemClick(null, 0, guide.diseaseAdapter.getItemId(0));   // Headache
        Intent next = Doctors.next();
        assertEquals(DoctorListActivity2.class.getName(), next.getComponent().getClassName());

        DoctorListActivity2 doctors = Doctors.open(DoctorListActivity2.class, next);
        assertTrue(settleUntil(() -> doctors.loadTask == null, 20));
        // The first symptom's doctors are d1001 and then d1003, in the order the server returns
        // them.
        assertEquals(2, doctors.adapter.getCount());
        assertEquals("d1001", ((DoctorSummary) doctors.adapter.getItem(0)).getAccount());   // the hypertension doctors
        assertEquals("d1003", ((DoctorSummary) doctors.adapter.getItem(1)).getAccount());
    }

    /** Ten doctors a page; the next page is asked for by the list's end, a short page ends the paging. */
    @Test
    public void theSymptomsDoctorsComeTenAPage() throws Exception {
        Doctors.start(false);
        // Adds 12 copies of the first doctor under accounts x0 to x11 with diseaseId 12. Each copy
        // is made through toString, so the original row stays unchanged.
        for (int i = 0; i < 12; i++)
            LocalServer.data("doctor").put(new JSONObject(LocalServer.data("doctor").getJSONObject(0).toString())
                    .put("account", "x" + i).put("fullName", "Doctor " + i).put("diseaseId", 12));
        DoctorListActivity2 doctors = Doctors.open(DoctorListActivity2.class, new Intent().putExtra("key_id", 12L));
        assertTrue(settleUntil(() -> doctors.loadTask == null, 20));
        // 13 doctors match disease 12 in all, so paging gives 10 and then 3. After the full first
        // page loadingMore is still false.
        assertEquals(10, doctors.adapter.getCount());
        assertTrue(!doctors.loadingMore);
        doctors.onLoadMore();
        assertTrue(settleUntil(() -> doctors.loadTask == null, 20));
        assertEquals(13, doctors.adapter.getCount());
        // The second page of 3 is short, which sets loadingMore, and the next onLoadMore adds
        // nothing, leaving 13.
        assertTrue(doctors.loadingMore);
        doctors.onLoadMore();
        assertTrue(settleUntil(() -> doctors.loadTask == null, 20));
        assertEquals(13, doctors.adapter.getCount());
    }

    /** A tapped doctor's page is told the guide (the symptom) the user came from, whatever row he was in. */
    @Test
    public void aTappedDoctorCarriesTheGuideAsItsOrigin() throws Exception {
        Doctors.start(false);
        // key_id 11 lists two doctors, and the second row (position 1) is tapped.
        DoctorListActivity2 doctors = Doctors.open(DoctorListActivity2.class, new Intent().putExtra("key_id", 11L));
        assertTrue(settleUntil(() -> doctors.loadTask == null && doctors.adapter.getCount() == 2, 20));
        ListView list = (ListView) doctors.findViewById(R.id.listView);
        list.performItemClick(null, 1, doctors.adapter.getItemId(1));
        Intent detail = Doctors.next();
        assertEquals(DoctorDetailActivity3.class.getName(), detail.getComponent().getClassName());
        assertEquals("d1003", detail.getStringExtra("account"));
        // origin_type is 1, and origin_id is key_id as text, so 11L becomes "11".
        assertEquals(1, detail.getIntExtra("origin_type", 0));
        assertEquals("11", detail.getStringExtra("origin_id"));
    }
}
