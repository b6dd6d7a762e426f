/*
 * Opens the blood pressure and blood sugar history screens after records are saved to LocalServer,
 * and checks what each screen shows. Before each test the launcher's device login is awaited and
 * the seed account signs in; after each test the server is stopped. The blood pressure test adds
 * one glucose record to the seeded pressure records and expects only the pressure ones charted.
 * The glucose test saves one value through manual entry and one through the app client on the same
 * day, and expects both in a single row under different meal columns.
 */
package com.welvidex.gophar.ui.measure.history;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.measure.ManualAddDataActivity;
import com.welvidex.gophar.ui.measure.MeasureNumberDialog;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The history screens show the values stored on the server: blood pressure charted, glucose per day under its meal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class MeasureHistoryTest {
    /**
     * The launcher screen, kept for its app client.
     */
    IndexActivity index;

    @Before
    public void signIn() throws Exception {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        // The token returned by the login is set on the client, so the records saved later belong
        // to this account.
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void historyChartsTheStoredValues() throws Exception {
        // Adding a non-pressure record shows that the chart filters it out: bpHistory counts only
        // the two seeded pressure records.
        index.getAppClient().saveMeasureDataInfo(null, null, null, 2, 6.0, null, null, 1, "A05", 2L);// glucose: not charted
        BloodPressureActivity history = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        // loadTask returns to null when the history load has finished, so the lists below are
        // complete.
        assertTrue(settleUntil(() -> history.loadTask == null, 10));
        assertNotNull(history.bpChart.getmChartView());
        // bpHistory and hrHistory hold one map per record, keyed "hbp", "lbp" and "hr"; index 1 is
        // the older of the two records.
        assertEquals(2, history.bpHistory.size());
        assertEquals(135, history.bpHistory.get(0).get("hbp"));// newest first
        assertEquals(82, history.bpHistory.get(1).get("lbp"));
        assertEquals(72, history.hrHistory.get(1).get("hr"));
        // The header shows the newest record's high and low values joined by '/'.
        assertEquals("135/88", ((TextView) history.findViewById(R.id.txt_BP)).getText().toString());
        // The recent-date line shows a prefix and the newest record's time to the minute.
        assertEquals("最近一次: 2026-03-11 07:35", ((TextView) history.findViewById(R.id.txt_recent_date)).getText().toString());
    }

    @Test
    public void glucoseShowsUnderItsMeal() throws Exception {
        // entered by hand before lunch: 7.2
        ManualAddDataActivity manual = Robolectric.buildActivity(ManualAddDataActivity.class).setup().get();
        // The meal is chosen first, and the blood sugar line then opens the number dialog for the
        // value.
        manual.findViewById(R.id.tv_before_launch).performClick();
        manual.findViewById(R.id.ll_blood_sugar_line).performClick();
        // The latest dialog is the one the click just showed.
        MeasureNumberDialog dialog = (MeasureNumberDialog) ShadowDialog.getLatestDialog();
        // Only wheel 3 is set, to 2. In decimal mode the dialog defaults to 7.0, so the value
        // becomes 7.2.
        dialog.setupPickerById(3, 0, 9, 2);
        dialog.findViewById(R.id.tv_ok).performClick();
        // The title bar's right button saves the manual entry.
        manual.findViewById(R.id.header_layout_rightview_container).performClick();
        // Waits for the success toast, so the record is on the server before the history loads.
        assertTrue(settleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        // the same day before sleep, as the save tasks store it
        index.getAppClient().saveMeasureDataInfo(null, null, null, 8, 5.1, null, null, 0, null, null);

        BloodSugarActivity history = Robolectric.buildActivity(BloodSugarActivity.class).setup().get();
        assertTrue(settleUntil(() -> history.loadTask == null, 10));
        // Both records fall on the same day, so the adapter merges them into a single row.
        assertEquals(1, history.adapter.getCount());
        View row = history.adapter.getView(0, null, null);
        // tv_data1 has no record and shows "---". tv_data3 shows the before-lunch entry and
        // tv_data7 the before-sleep one.
        assertEquals("---", ((TextView) row.findViewById(R.id.tv_data1)).getText().toString());
        assertEquals("7.2", ((TextView) row.findViewById(R.id.tv_data3)).getText().toString());
        assertEquals("5.1", ((TextView) row.findViewById(R.id.tv_data7)).getText().toString());
    }
}
