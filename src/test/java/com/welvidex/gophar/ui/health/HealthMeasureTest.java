package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older measurement centre: the latest measurement of the account, reached from the hub's last row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class HealthMeasureTest {
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void latestMeasurementIsShown() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        HealthMeasureActivity centre = Robolectric.buildActivity(HealthMeasureActivity.class).setup().get();
        assertTrue(settleUntil(() -> centre.measureTask == null && centre.refreshTask == null, 10));
        TextView bp = (TextView) centre.findViewById(R.id.txtBP);
        assertTrue(bp.getText().toString(), bp.getText().toString().matches("1(28/82|35/88)"));
    }
}
