package com.welvidex.gophar.ui.mycenter;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.consult.Doctors;
import com.welvidex.gophar.ui.order.DrugToBuyActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class RecommendTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The seed's recommendation (consult 5) is listed with its drug, opens its detail and the purchase; then it is deleted. */
    @Test
    public void aRecommendationShowsItsDrugsLeadsToBuyingAndIsDeleted() throws Exception {
        Doctors.start(true);
        RecommendActivity recommends = Doctors.open(RecommendActivity.class, new Intent());
        assertTrue(settleUntil(() -> recommends.loadTask == null, 20));
        ListView list = (ListView) recommends.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains("2026-03-12 19:10:00|"));
        assertTrue(texts(list).contains("Nifedipine controlled-release tablets|30mg x 7|x1"));

        list.performItemClick(null, 0, 0);
        RecommendDetailActivity detail = Doctors.open(RecommendDetailActivity.class, Doctors.next());
        assertTrue(settleUntil(() -> detail.loadTask == null, 20));
        String shown = texts(detail.findViewById(android.R.id.content));
        assertTrue(shown.contains("推荐医生：Dr Zhang Wei"));
        assertTrue(shown.contains("配送药店：Renmin Pharmacy"));
        assertEquals(2, detail.adapter.getCount());
        assertEquals(View.VISIBLE, detail.orderButton.getVisibility());
        detail.orderButton.performClick();
        Intent buy = Doctors.next();
        assertEquals(DrugToBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(5, buy.getLongExtra("consId", 0));

        recommends.onItemLongClick(null, null, 0, 0);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertNotNull(recommends.deleteTask);
        assertTrue(settleUntil(() -> recommends.deleteTask == null, 20));
        assertEquals(0, LocalServer.data("prescription").length());
    }
}
