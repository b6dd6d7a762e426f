/*
 * Checks the doctor lists against the local server's "doctor" data. The consult screen filters by
 * department and pages ten at a time. The quick consult's pharmacists tab narrows by kind. Doctors
 * with a missing or empty grade still appear. Expected counts are recomputed from the server data
 * rather than fixed, except where a test reshapes that data itself. Screens are opened through
 * Doctors and waited on through their task fields, which the tests expect to become null once a
 * load is done.
 */
package com.welvidex.gophar.ui.consult;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.DoctorSummary;
import com.welvidex.model.IdNameItem;
import com.welvidex.gophar.StartHost;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class ConsultDoctorActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Counts doctors in a department straight from the server data; a dpmtId of 0 counts all of
     * them, matching the unfiltered list.
     */
    private static int doctorsIn(long dpmtId) throws Exception {
        int n = 0;
        for (int i = 0; i < LocalServer.data("doctor").length(); i++) {
            JSONObject d = LocalServer.data("doctor").getJSONObject(i);
            if (dpmtId == 0 || d.optLong("dpmtId") == dpmtId) n++;
        }
        return n;
    }

    /**
     * The adapter's doctor accounts in list order, for checks that ignore order.
     */
    private static List<String> accounts(ConsultDoctorActivity screen) {
        List<String> accounts = new ArrayList<>();
        for (int i = 0; i < screen.doctorAdapter.getCount(); i++)
            accounts.add(((DoctorSummary) screen.doctorAdapter.getItem(i)).getAccount());
        return accounts;
    }

    @Test
    public void theListFiltersByTheChosenDepartment() throws Exception {
        Doctors.start(false);
        ConsultDoctorActivity screen = Doctors.open(ConsultDoctorActivity.class, new Intent());
        // Waits for both lists: the doctors, and a department filter holding more than one item.
        assertTrue(settleUntil(() -> screen.doctorAdapter.getCount() > 0 && screen.filterAdapter.getCount() > 1, 20));
        assertEquals(doctorsIn(0), screen.doctorAdapter.getCount());
        assertEquals(String.valueOf(doctorsIn(0)), screen.totalText.getText().toString());

        // The filter item at position 3 is the department picked; its id and name set the
        // expectations below.
        IdNameItem cardiology = (IdNameItem) screen.filterAdapter.getItem(3);
        ListView departments = (ListView) screen.filterWindow.getContentView().findViewById(R.id.listView);
        // Clicks position 3 in the filter window's list, as a tap on that row would.
        departments.performItemClick(null, 3, 3);
        int inCardiology = doctorsIn(cardiology.getId());
        // Waits for the reloaded list to reach the department's count and for the load to end, so
        // that the total below is final.
        assertTrue(settleUntil(() -> screen.doctorAdapter.getCount() == inCardiology && screen.listTask == null, 20));
        assertEquals(String.valueOf(inCardiology), screen.totalText.getText().toString());
        // Every doctor left must carry the picked department's name.
        for (int i = 0; i < screen.doctorAdapter.getCount(); i++)
            assertEquals(cardiology.getName(), ((DoctorSummary) screen.doctorAdapter.getItem(i)).getDpmtName());
    }

    /** The quick consult's pharmacists tab: pharmacists only, narrowed by the kind picked (Chinese medicine: none here). */
    @Test
    public void thePharmacistListNarrowsToWhatIsAskedFor() throws Exception {
        Doctors.start(false);
        SimpleConsultActivity screen = Doctors.open(SimpleConsultActivity.class, new Intent());
        // Waits for both of this screen's loads, the list task and the doctor list task.
        assertTrue(settleUntil(() -> screen.listTask == null && screen.doctorListTask == null && screen.adapter.getCount() > 0, 20));
        // The data holds only one pharmacist.
        assertEquals(1, screen.adapter.getCount());
        assertEquals("Pharmacist Zhou Min", ((DoctorSummary) screen.adapter.getItem(0)).getFullName());
        assertEquals("1", screen.totalText.getText().toString());

        // Picking the zyText kind leaves no pharmacist, so the list and the total fall to 0.
        screen.zyText.performClick();
        assertTrue(settleUntil(() -> screen.listTask == null && screen.doctorListTask == null && screen.adapter.getCount() == 0, 20));
        assertEquals("0", screen.totalText.getText().toString());
    }

    /** A doctor not graded yet (no grade, or an empty one) is listed with the others. */
    @Test
    public void doctorsWithoutAGradeAreListed() throws Exception {
        Doctors.start(false);
        // The doctor at index 1 loses its grade field, and the one at index 2 gets an empty grade.
        LocalServer.data("doctor").getJSONObject(1).remove("grade");
        LocalServer.data("doctor").getJSONObject(2).put("grade", "");
        ConsultDoctorActivity screen = Doctors.open(ConsultDoctorActivity.class, new Intent());
        assertTrue(settleUntil(() -> screen.doctorAdapter.getCount() > 0 && screen.listTask == null, 20));
        assertEquals(doctorsIn(0), screen.doctorAdapter.getCount());
        // Both d1002 and d1003 must be among the listed accounts.
        assertTrue(accounts(screen).containsAll(Arrays.asList("d1002", "d1003")));
    }

    /** Ten doctors a page: scrolling to the end of the list brings the rest. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Doctors.start(false);
        // Adds nine copies of the first doctor with new accounts and names; with the four doctors
        // that the counts below imply, the data holds 13.
        for (int i = 0; i < 9; i++)
            LocalServer.data("doctor").put(new JSONObject(LocalServer.data("doctor").getJSONObject(0).toString())
                    .put("account", "x" + i).put("fullName", "Doctor " + i));
        ConsultDoctorActivity screen = Doctors.open(ConsultDoctorActivity.class, new Intent());
        // The first page shows ten of the 13.
        assertTrue(settleUntil(() -> screen.doctorAdapter.getCount() == 10 && screen.listTask == null, 20));
        ListView list = (ListView) screen.findViewById(R.id.doctorlist);
        // Scrolls to the last row and waits until it is visible before the idle scroll is sent.
        list.setSelection(list.getCount() - 1);
        assertTrue(settleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1, 5));
        // An idle scroll state is delivered straight to the refresh layout, which is what asks for
        // the next page.
        screen.refreshLayout.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds the remaining three: 10 + 3 = 13.
        assertTrue(settleUntil(() -> screen.doctorAdapter.getCount() == 13, 20));
        // Copied accounts and original accounts must both be present now.
        assertTrue(accounts(screen).containsAll(Arrays.asList("x0", "x8", "d1001", "p2001")));
    }
}
