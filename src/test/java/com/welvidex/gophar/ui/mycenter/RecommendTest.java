/*
 * Covers the recommendation screens, opened through the Doctors helper. The list loads the seed
 * recommendation with its drug line. A click opens the detail, with doctor, pharmacy, drug rows
 * and a purchase button. A long click shows a delete button, which is confirmed through a dialog.
 * A second test removes the drug lines from the seed to show both screens still work without them.
 * A third test opens both screens with BaseActivity's static indexInited flag cleared and checks
 * that each one finishes instead of crashing.
 */
package com.welvidex.gophar.ui.mycenter;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.consult.Doctors;
import com.welvidex.gophar.ui.order.DrugToBuyActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        // settleUntil returns whether its condition came true, so asserting on it turns a timeout
        // into a failure instead of a silent pass.
        assertTrue(settleUntil(() -> recommends.loadTask == null, 20));
        ListView list = (ListView) recommends.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains("2026-03-12 19:10:00|"));
        assertTrue(texts(list).contains("Nifedipine controlled-release tablets|30mg x 7|x1"));

        // Clicks position 0, the only row. The view argument can be null because only the position
        // and id are used to choose the row.
        list.performItemClick(null, 0, 0);
        RecommendDetailActivity detail = Doctors.open(RecommendDetailActivity.class, Doctors.next());
        assertTrue(settleUntil(() -> detail.loadTask == null, 20));
        String shown = texts(detail.findViewById(android.R.id.content));
        assertTrue(shown.contains("推荐医生：Dr Zhang Wei"));
        assertTrue(shown.contains("配送药店：Renmin Pharmacy"));
        // The seed recommendation gives two adapter rows here; the version without drugs below
        // gives zero.
        assertEquals(2, detail.adapter.getCount());
        assertEquals(View.VISIBLE, detail.orderButton.getVisibility());
        detail.orderButton.performClick();
        Intent buy = Doctors.next();
        assertEquals(DrugToBuyActivity.class.getName(), buy.getComponent().getClassName());
        // The purchase intent carries the consult id, 5 in the seed, as the long extra consId. The
        // default of 0 makes a missing extra fail.
        assertEquals(5, buy.getLongExtra("consId", 0));

        // After the long click the rows are populated again, so the delete button shown by that
        // click can be found in row 0.
        recommends.onItemLongClick(null, null, 0, 0);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Asserting non-null before waiting proves the delete request really started. The wait
        // alone would also pass if deleteTask had never been set.
        assertNotNull(recommends.deleteTask);
        assertTrue(settleUntil(() -> recommends.deleteTask == null, 20));
        // The only seed prescription is gone, so the server's table is empty.
        assertEquals(0, LocalServer.data("prescription").length());
    }

    /** A recommendation the server sends without its drug lines is still listed and opens its detail. */
    @Test
    public void aRecommendationWithoutDrugsIsListedAndOpens() throws Exception {
        // The server's seed is changed before Doctors.start, so the very first load already
        // receives a record with no drugs key.
        LocalServer.data("prescription").getJSONObject(0).remove("drugs");
        Doctors.start(true);
        RecommendActivity recommends = Doctors.open(RecommendActivity.class, new Intent());
        assertTrue(settleUntil(() -> recommends.loadTask == null, 20));
        ListView list = (ListView) recommends.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains("2026-03-12 19:10:00|"));

        list.performItemClick(null, 0, 0);
        RecommendDetailActivity detail = Doctors.open(RecommendDetailActivity.class, Doctors.next());
        assertTrue(settleUntil(() -> detail.loadTask == null, 20));
        assertTrue(texts(detail.findViewById(android.R.id.content)).contains("推荐医生：Dr Zhang Wei"));
        // Without drug lines the detail adapter has zero rows, yet the doctor's name still shows.
        assertEquals(0, detail.adapter.getCount());
    }

    /** Opened while the app is not started (its process was restarted), each screen hands over to the start and closes. */
    @Test
    public void screensOpenedBeforeTheAppStartedCloseWithoutACrash() throws Exception {
        // indexInited is a private static field, so it is read and set by reflection with a null
        // target. Its old value is restored in finally so that later tests in the same run see it
        // unchanged.
        Field inited = BaseActivity.class.getDeclaredField("indexInited");
        inited.setAccessible(true);
        Object was = inited.get(null);
        inited.set(null, false);
        try {
            for (Class<? extends Activity> screen : Arrays.asList(RecommendActivity.class, RecommendDetailActivity.class)) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                        new Intent().putExtra("consultRecordId", 5L)).create();
                assertTrue(controller.get().isFinishing());
                controller.destroy();
            }
        } finally {
            inited.set(null, was);
        }
    }
}
