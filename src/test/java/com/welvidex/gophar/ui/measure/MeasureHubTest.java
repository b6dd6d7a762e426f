/*
 * An end-to-end test of the self-monitoring hub. The search screen finds two meters and binds the
 * blood-pressure one, and the hub then lists that meter and opens its measuring screen with its
 * address. The test measures and saves a reading, then takes the hub through a full stop and
 * restart so that it reloads its list. The meter's row must then show the saved reading.
 */
package com.welvidex.gophar.ui.measure;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The self-monitoring hub: a meter of the setting found and bound on the search screen, then measured from the hub, whose row shows the meter's latest reading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class MeasureHubTest {
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void meterIsFoundBoundAndMeasuredFromTheHub() throws Exception {
        // Set-up from MeterMeasureTest; the search below expects its two meters to be found.
        new MeterMeasureTest().start();

        DeviceSearchActivity search = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
        search.findViewById(R.id.btn_search_device).performClick();
        assertTrue(settleUntil(() -> search.deviceAdapter.getCount() == 2, 5));
        // The scan order is not fixed, so bp is whichever position holds the meter whose name
        // lacks "Glucose".
        int bp = ((DeviceItem) search.deviceAdapter.getItem(0)).name.contains("Glucose") ? 1 : 0;
        ListView found = (ListView) search.findViewById(R.id.lv_search_device);
        found.performItemClick(null, bp, bp);
        // The search screen finishes once the bind succeeds, which is when its toast appears.
        assertTrue(settleUntil(search::isFinishing, 10));
        assertEquals("设备绑定成功，您可以开始测量了", ShadowToast.getTextOfLatestToast());

        ActivityController<MeasuredActivity> hubScreen = Robolectric.buildActivity(MeasuredActivity.class).setup();
        MeasuredActivity hub = hubScreen.get();
        // The hub's device list has an adapter only once the bound devices have loaded.
        assertTrue(settleUntil(() -> hub.deviceList.getAdapter() != null, 10));
        hub.deviceList.performItemClick(null, 0, 0);
        Intent measure = shadowOf(hub).getNextStartedActivity();
        assertEquals(BpmResultActivity.class.getName(), measure.getComponent().getClassName());
        // The "IndexAddr" extra carries the bound meter's address to the measuring screen.
        assertEquals("C0:26:DA:00:18:10", measure.getStringExtra("IndexAddr"));

        // measured and saved, the meter's row on the hub shows its latest reading
        BpmResultActivity bpm = Robolectric.buildActivity(BpmResultActivity.class, measure).setup().get();
        // A non-zero systolic value means a reading has come in from the meter.
        assertTrue(settleUntil(() -> bpm.systolic != 0, 5));
        bpm.findViewById(R.id.btn_bpm_savedata).performClick();
        assertTrue(settleUntil(() -> bpm.saveTask == null, 10));
        // The current adapter is kept so the wait below can tell when the hub has loaded a new
        // one.
        ListAdapter before = hub.deviceList.getAdapter();
        // A full lifecycle cycle makes the hub reload its devices, which replaces the adapter with
        // one holding the latest reading.
        hubScreen.pause().stop().restart().start().resume();
        assertTrue(settleUntil(() -> hub.deviceList.getAdapter() != before, 10));
        View row = hub.deviceList.getAdapter().getView(0, null, hub.deviceList);
        // The row shows systolic over diastolic in one field and the pulse rate in the other.
        assertEquals("128/84", ((TextView) row.findViewById(R.id.tv_measure_data01)).getText().toString());
        assertEquals("72", ((TextView) row.findViewById(R.id.tv_measure_data02)).getText().toString());
    }
}
