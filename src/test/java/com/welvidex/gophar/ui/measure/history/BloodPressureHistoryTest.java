package com.welvidex.gophar.ui.measure.history;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The blood-pressure history charts the values stored on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class BloodPressureHistoryTest {
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void historyChartsTheStoredValues() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));
        BloodPressureActivity history = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        assertTrue(settleUntil(() -> history.loadTask == null, 10));
        assertNotNull(history.bpChart.getmChartView());
        assertEquals(2, history.bpHistory.size());
        assertEquals(128, history.bpHistory.get(0).get("hbp"));
        assertEquals(88, history.bpHistory.get(1).get("lbp"));
        assertEquals(76, history.hrHistory.get(1).get("hr"));
    }
}
