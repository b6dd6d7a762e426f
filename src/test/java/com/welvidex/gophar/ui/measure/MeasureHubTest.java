package com.welvidex.gophar.ui.measure;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welvidex.gophar.StartHost;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The self-monitoring hub: a meter of the setting found and bound on the search screen, then measured from the hub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class MeasureHubTest {
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void meterIsFoundBoundAndMeasuredFromTheHub() throws Exception {
        new MeterMeasureTest().start();

        DeviceSearchActivity search = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
        search.findViewById(R.id.btn_search_device).performClick();
        assertTrue(settleUntil(() -> search.deviceAdapter.getCount() == 2, 5));
        int bp = ((DeviceItem) search.deviceAdapter.getItem(0)).name.contains("Glucose") ? 1 : 0;
        ListView found = (ListView) search.findViewById(R.id.lv_search_device);
        found.performItemClick(null, bp, bp);
        assertTrue(settleUntil(search::isFinishing, 10));
        assertEquals("设备绑定成功，您可以开始测量了", ShadowToast.getTextOfLatestToast());

        MeasuredActivity hub = Robolectric.buildActivity(MeasuredActivity.class).setup().get();
        assertTrue(settleUntil(() -> hub.deviceList.getAdapter() != null, 10));
        hub.deviceList.performItemClick(null, 0, 0);
        Intent measure = shadowOf(hub).getNextStartedActivity();
        assertEquals(BpmResultActivity.class.getName(), measure.getComponent().getClassName());
        assertEquals("C0:26:DA:00:18:10", measure.getStringExtra("IndexAddr"));
    }
}
