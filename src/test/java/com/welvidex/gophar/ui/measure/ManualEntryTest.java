/*
 * Tests manual entry of a blood pressure against the local server. signIn runs before the test, so
 * the save goes out under a user token. The test first saves with nothing entered and expects to
 * be refused, then fills in the three values with the number dialog, saves again, and reads the
 * server's newest measure record.
 */
package com.welvidex.gophar.ui.measure;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Manual entry of a blood pressure: refused while incomplete, then stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class ManualEntryTest {
    @Before
    public void signIn() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Opens a value's number dialog by clicking its row, sets its three pickers and confirms; the
     * pickers are hundreds, tens and units, so 1, 4, 5 gives "145".
     */
    private static void pick(BloodPressureFragment fragment, int layout, int first, int second, int third) {
        fragment.getView().findViewById(layout).performClick();
        MeasureNumberDialog dialog = (MeasureNumberDialog) ShadowDialog.getLatestDialog();
        dialog.setupPickerById(1, 0, 2, first);
        dialog.setupPickerById(2, 0, 9, second);
        dialog.setupPickerById(3, 0, 9, third);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void manualBloodPressureIsStored() throws Exception {
        ManualAddDataActivity manual = Robolectric.buildActivity(ManualAddDataActivity.class).setup().get();
        // Switches the screen to its blood-pressure page before anything is entered.
        manual.findViewById(R.id.tv_right_blood_pressure).performClick();
        // The condition is always false, so this just lets pending work run for one settle period;
        // its result is ignored.
        settleUntil(() -> false, 1);
        // nothing entered yet: refused
        manual.findViewById(R.id.header_layout_rightview_container).performClick();
        assertEquals("请完善数据", ShadowToast.getTextOfLatestToast());

        BloodPressureFragment fragment = manual.bloodPressureFragment;
        pick(fragment, R.id.high_pressure_ll, 1, 4, 5);
        pick(fragment, R.id.low_pressure_ll, 0, 9, 2);
        pick(fragment, R.id.pressure_pulse_rate_ll, 0, 7, 6);
        assertEquals("145", fragment.highPressureView.getText().toString());
        manual.findViewById(R.id.header_layout_rightview_container).performClick();
        // Both conditions must hold before the toast and the server record are checked, since the
        // save runs in the background.
        assertTrue(settleUntil(() -> fragment.saveTask == null && !fragment.saving, 10));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        JSONArray stored = LocalServer.data("measure");
        // New records are appended, so the last one in the array is the one just saved.
        JSONObject last = stored.getJSONObject(stored.length() - 1);
        assertEquals(145, last.getInt("hbp"));
        assertEquals(92, last.getInt("lbp"));
        assertEquals(76, last.getInt("pr"));
    }
}
