/*
 * Exercises the family doctor screens through the Doctors helper and the local server. Choosing a
 * paid plan creates an unpaid sign record and opens its payment page. A signed doctor's page leads
 * to the health plans, with a report, and to the doctor's recommendations. The same page leads
 * through the doctor list and a doctor's detail to replacing the signed doctor. Tests that need a
 * sign record insert one straight into the server's data, and each started screen is found with
 * nextOf.
 */
package com.welvidex.gophar.ui.mydoctor;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.ContractInfo;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.gophar.ui.consult.Doctors;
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
public class FamilyDoctorTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Pops started intents from Doctors.next until one targets the given class, and returns null
     * if they run out. Intents for other classes are consumed along the way, so they cannot be
     * found by a later call.
     */
    private static Intent nextOf(Class<?> screen) {
        Intent next = Doctors.next();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName()))
            next = Doctors.next();
        return next;
    }

    /** A paid plan: choosing it creates the unpaid sign order and opens its pay page. */
    @Test
    public void choosingAPlanCreatesTheSignOrder() throws Exception {
        Doctors.start(true);
        PrivateDoctorOrderActivity order = Doctors.open(PrivateDoctorOrderActivity.class, new Intent().putExtra("account", "d1002"));
        ListView plans = (ListView) order.findViewById(R.id.doctor_list_view);
        int planCount = LocalServer.data("plan").length();
        // The test waits until the adapter holds every stored plan, so that position 1 exists
        // before it is read and clicked.
        assertTrue(settleUntil(() -> plans.getAdapter().getCount() == planCount, 20));
        // The item is captured before the click so that its contract code can be compared with the
        // sign record the click creates.
        ContractInfo plan = (ContractInfo) plans.getAdapter().getItem(1);
        plans.performItemClick(null, 1, 1);
        assertTrue(settleUntil(order::isFinishing, 20));
        JSONObject sign = LocalServer.data("sign").getJSONObject(0);
        assertEquals("d1002", sign.getString("account"));
        assertEquals(plan.getContractCode(), sign.getString("contractCode"));
        // The new record's status is 0, the value it holds before payment.
        assertEquals(0, sign.getInt("status"));
        Intent pay = nextOf(CordovaActivity.class);
        // The payment page's URL ends with the new record's signId, which ties the page to this
        // order.
        assertTrue(pay.getStringExtra("web_url").endsWith("signId=" + sign.getLong("signId")));
    }

    /** The signed doctor's page, and from it the health plans (with a plan's report) and the doctor's recommendations. */
    @Test
    public void mySignedDoctorLeadsToHealthPlansAndRecommendations() throws Exception {
        Doctors.start(true);
        Doctors.open(PrivateDoctorOrderActivity.class, new Intent().putExtra("account", "d1001"));
        // The first doctor record is copied through toString into a new object, so the doctor's
        // own record stays unchanged. The copy gets signId 7, status 1 and the seed account as
        // _owner.
        LocalServer.data("sign").put(new JSONObject(LocalServer.data("doctor").getJSONObject(0).toString())
                .put("signId", 7).put("status", 1).put("_owner", "13800000001"));

        MyDoctorDetailActivity mine = Doctors.open(MyDoctorDetailActivity.class, new Intent().putExtra("signId", 7L));
        TextView name = (TextView) mine.findViewById(R.id.txtDoctorName);
        // contentEquals compares against any CharSequence, so the check works whatever text type
        // the view holds.
        assertTrue(settleUntil(() -> "Dr Zhang Wei".contentEquals(name.getText()), 20));

        mine.findViewById(R.id.btnPlan).performClick();
        HealthAssessActivity plans = Doctors.open(HealthAssessActivity.class, nextOf(HealthAssessActivity.class));
        // The test waits for both conditions: the task has cleared and the adapter exists. Only
        // then is a single plan expected.
        assertTrue(settleUntil(() -> plans.task == null && plans.adapter != null, 20));
        assertEquals(1, plans.adapter.getCount());
        // The click passes the adapter's item id, so the report screen receives the id of the
        // clicked plan.
        plans.listView.performItemClick(null, 0, plans.adapter.getItemId(0));
        HealthAssessDetailActivity report = Doctors.open(HealthAssessDetailActivity.class, nextOf(HealthAssessDetailActivity.class));
        TextView result = (TextView) report.findViewById(R.id.txtResult);
        assertTrue(settleUntil(() -> result.getText().toString().contains("Mild hypertension risk"), 20));

        mine.findViewById(R.id.btnRecommend).performClick();
        DoctorRecommendActivity recommends = Doctors.open(DoctorRecommendActivity.class, nextOf(DoctorRecommendActivity.class));
        assertTrue(settleUntil(() -> recommends.task == null && recommends.doctors.size() == 1, 20));
        assertEquals("Eat less salt", recommends.doctors.get(0).getTitleName());
    }

    /** Changing the family doctor: my doctor's page lists the doctors one can sign with; the one picked replaces him. */
    @Test
    public void myFamilyDoctorIsChangedForOneFromTheList() throws Exception {
        Doctors.start(true);
        LocalServer.data("sign").put(new JSONObject(LocalServer.data("doctor").getJSONObject(0).toString())
                .put("signId", 7).put("status", 1).put("_owner", "13800000001"));
        MyDoctorDetailActivity mine = Doctors.open(MyDoctorDetailActivity.class, new Intent().putExtra("signId", 7L));
        TextView name = (TextView) mine.findViewById(R.id.txtDoctorName);
        assertTrue(settleUntil(() -> "Dr Zhang Wei".contentEquals(name.getText()), 20));

        mine.findViewById(R.id.btnChange).performClick();
        DoctorListActivity doctors = Doctors.open(DoctorListActivity.class, nextOf(DoctorListActivity.class));
        ListView list = (ListView) doctors.findViewById(R.id.doctor_list_view);
        assertTrue(settleUntil(() -> doctors.task == null && list.getAdapter().getCount() == 3, 20)); // the doctors, no pharmacist
        // The third doctor gets a ticket list before the click, so his detail screen and the
        // intent built from it carry tickets.
        LocalServer.data("doctor").getJSONObject(2).put("ticketList", new org.json.JSONArray("[{\"type\": 1, \"id\": 4}]"));
        list.performItemClick(null, 2, list.getAdapter().getItemId(2));
        DoctorDetailActivity3 detail = Doctors.open(DoctorDetailActivity3.class, nextOf(DoctorDetailActivity3.class));
        assertTrue(settleUntil(() -> texts(detail.getWindow().getDecorView()).contains("Dr Liu Yang"), 20)); // his detail loaded
        detail.findViewById(R.id.btnFastConsult).performClick();
        Intent toChange = nextOf(ChangeDoctorActivity.class);
        // writeToParcel throws if an extra cannot be written. This checks that the doctor and his
        // tickets survive parcelling before the change screen reads them.
        toChange.writeToParcel(android.os.Parcel.obtain(), 0); // as Android hands it on: the doctor with his tickets
        ChangeDoctorActivity change = Doctors.open(ChangeDoctorActivity.class, toChange);
        ((android.widget.CheckBox) change.findViewById(R.id.check1)).setChecked(true);
        // The check box is ticked first, then onChangeCLick is called directly with a null view.
        change.onChangeCLick(null);
        assertTrue(settleUntil(change::isFinishing, 20));
        // The seeded sign record, still at index 0, now holds the picked doctor's name and keeps
        // status 1.
        JSONObject sign = LocalServer.data("sign").getJSONObject(0);
        assertEquals("Dr Liu Yang", sign.getString("fullName"));
        assertEquals(1, sign.getInt("status"));
    }
}
