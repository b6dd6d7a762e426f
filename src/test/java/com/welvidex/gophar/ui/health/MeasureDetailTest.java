/*
 * A single Robolectric test that logs in, opens the measurement detail for id 2, and checks the
 * blood pressure, heart rate and the visibility of a range-dependent section.
 */
package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

/** A measurement of the health track opened in its detail screen, as the track's item click opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class MeasureDetailTest {
    @After
    public void stopServer() {
        // Stops the local server after the test.
        LocalServer.stop();
    }

    @Test
    public void measurementDetailShowsItsValues() throws Exception {
        // Starting the launcher performs the device login. The test waits until user info is
        // present before logging in the seed account.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        // Logs in the seed account with its password and a version string, and stores the returned
        // token on the index screen's app client.
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        MeasureDetailActivity detail = Robolectric.buildActivity(MeasureDetailActivity.class,
                new Intent().putExtra("health_measure", 2L)).setup().get();
        // The values arrive asynchronously, so the test waits until the blood pressure text reads
        // 135/88.
        assertTrue(settleUntil(() -> "135/88".equals(((TextView) detail.findViewById(R.id.txtBP)).getText().toString()), 10));
        assertEquals("76", ((TextView) detail.findViewById(R.id.txtHR)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gzLL).getVisibility()); // 135 lies in 120-139
    }
}
