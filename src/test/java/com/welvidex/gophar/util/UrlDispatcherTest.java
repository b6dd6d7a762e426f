package com.welvidex.gophar.util;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.gophar.ui.health.BindPrescriptionActivity;
import com.welvidex.gophar.ui.health.PrescriptionResultActivity;
import com.welvidex.gophar.ui.medicine.MedicineDetailActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class UrlDispatcherTest {
    private IndexActivity index;

    @Before
    public void start() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * A new activity per call keeps an earlier dispatch's intent from being read as this one's;
     * null means nothing was started.
     */
    private Intent dispatch(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlDispatcher.dispatch(activity, url);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void actionLinksOpenTheirScreens() {
        // The last path segment becomes the extra, here account "d1001".
        Intent doctor = dispatch("action://doctorDetail/d1001");
        assertEquals(DoctorDetailActivity3.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d1001", doctor.getStringExtra("account"));
        Intent drug = dispatch("action://gophar.druginfo/55");
        assertEquals(MedicineDetailActivity.class.getName(), drug.getComponent().getClassName());
        assertEquals("55", drug.getStringExtra("scanId"));
        // The query parameter storeId=3 is carried as the string extra "3".
        Intent bind = dispatch("action://gophar.chufang/77?storeId=3");
        assertEquals(BindPrescriptionActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("3", bind.getStringExtra("storeId"));
        Intent result = dispatch("action://gophar.chufanginfo/99");
        assertEquals(PrescriptionResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("99", result.getStringExtra("electronic_prescription"));
        Intent consult = dispatch("gophar://consult/detail?account=d1002");
        assertEquals("d1002", consult.getStringExtra("account"));
        Intent web = dispatch("http://127.0.0.1/news/1");
        assertEquals(CordovaActivity.class.getName(), web.getComponent().getClassName());
        // An unknown action host starts nothing, so dispatch returns null.
        assertNull(dispatch("action://unknown/1"));
    }
}
