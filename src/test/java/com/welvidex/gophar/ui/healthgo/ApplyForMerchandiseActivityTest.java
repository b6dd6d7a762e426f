/*
 * Checks that the return-request screen refuses a submit when the last reason is picked and the
 * remark is empty, showing a toast and leaving submitting false.
 */
package com.welvidex.gophar.ui.healthgo;

import static com.welvidex.gophar.StartHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Spinner;

import com.welvidex.gophar.StartHost;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class ApplyForMerchandiseActivityTest {

    /**
     * Runs after every test in the class, passed or failed, to stop LocalServer.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** A return for "other" reasons needs its reason in the remark: refused while the remark is empty. */
    @Test
    public void theOtherReasonWithoutARemarkIsRefused() throws Exception {
        // params is the order as a JSON string holding order 12, type 1 and one line with id 5,
        // which the screen reads from its params extra.
        String params = new JSONObject().put("orderId", 12).put("type", 1)
                .put("orderList", new JSONArray().put(new JSONObject().put("id", 5))).toString();
        ApplyForMerchandiseActivity apply = Robolectric.buildActivity(ApplyForMerchandiseActivity.class,
                new Intent().putExtra("params", params)).setup().get();
        Spinner reasons = (Spinner) apply.findViewById(R.id.reason_spinner);
        // The last entry is picked by position, so the test does not depend on how many reasons
        // the spinner holds.
        reasons.setSelection(reasons.getCount() - 1);
        // settle(1) lets the spinner's selection callback run, and that callback is what sets
        // selectedReason.
        settle(1);
        assertEquals("其它：请在备注处注明原因", apply.selectedReason);
        apply.findViewById(R.id.btn_submit).performClick();
        // The refusal shows as a toast, and submitting staying false shows that no request was
        // started.
        assertEquals("请输入备注信息", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.submitting);
    }
}
