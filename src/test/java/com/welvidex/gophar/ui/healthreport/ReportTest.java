/*
 * Robolectric tests of the physical-exam report screens, run against the local server. Each test
 * starts the launcher and waits for its device login, then logs a user in and sets that token on
 * the app client, so report requests run as that user. The first test follows the home entry to
 * the report list, opens the one report's detail by its id, and downloads its attachment into the
 * external files directory. The second test edits the server's report data before any screen
 * loads, and checks that the list row still appears.
 */
package com.welvidex.gophar.ui.healthreport;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.model.LabReport;
import com.welvidex.zunyiyun.R;

import java.io.File;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Physical-exam reports: the list, and a report's detail with its attachment downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class ReportTest {
    @After
    public void stopServer() {
        // Runs after every test, pass or fail, so no local server is left running into the next
        // test.
        LocalServer.stop();
    }

    @Test
    public void reportOpensWithItsAttachment() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The result of settleUntil is asserted, so a device login that never arrives fails the
        // test here rather than at a later step.
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        // The app client needs a user token before it can fetch that user's reports; the device
        // login alone is not used for them.
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txtReport).performClick();   // the home tab's entry
        // Robolectric does not launch the activity; it records the intent, which this reads back
        // to check the target and reuse it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the recorded intent, so the list gets whatever extras the home entry put on
        // it.
        ReportActivity list = Robolectric.buildActivity(ReportActivity.class, opened).setup().get();
        // The list counts as loaded once its loadTask field has been cleared.
        assertTrue(settleUntil(() -> list.loadTask == null, 10));
        assertEquals(1, list.adapter.getCount());
        // The server holds one report, and its id is the only link between the list and the detail
        // screen.
        LabReport item = (LabReport) list.adapter.getItem(0);

        HealthReportDetailActivity detail = Robolectric.buildActivity(HealthReportDetailActivity.class,
                new Intent().putExtra("key_id", item.getId())).setup().get();
        assertTrue(settleUntil(() -> detail.loadTask == null, 10));
        assertEquals("Li Ming", detail.nameText.getText().toString());
        assertEquals("Dr Liu Yang", detail.doctorText.getText().toString());
        assertEquals("Blood pressure slightly high.", detail.contentText.getText().toString());

        // the attachment row as the list lays it out
        detail.detailList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Robolectric creates no ListView rows until the list has been measured and laid out, so
        // this gives it an exact 480x800 box.
        detail.detailList.layout(0, 0, 480, 800);
        assertEquals(1, detail.detailList.getChildCount());
        TextView action = (TextView) detail.detailList.getChildAt(0).findViewById(R.id.txtAction);
        assertEquals("下载", action.getText().toString());
        action.performClick();
        // The action label changes from "下载" to "打开" once the download has finished, so the test
        // waits on the text.
        assertTrue(settleUntil(() -> "打开".equals(action.getText().toString()), 10));
        File file = new File(detail.getExternalFilesDir(null), "drug.png");
        // A non-empty file shows that the attachment's bytes were written under the name
        // "drug.png".
        assertTrue(file.length() > 0);
    }

    /** A report without its check time is listed all the same, with no date. */
    @Test
    public void aReportWithoutItsCheckTimeIsListed() throws Exception {
        // Removes the field from the first report record before the launcher runs, so every later
        // request gets the record without it.
        LocalServer.data("report").getJSONObject(0).remove("checkTime");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        // Built with no intent, which shows the list needs no extras to load.
        ReportActivity list = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertTrue(settleUntil(() -> list.loadTask == null, 10));
        ListView rows = (ListView) list.findViewById(R.id.listView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals(1, rows.getChildCount());
        assertEquals("Annual check-up", ((TextView) rows.getChildAt(0).findViewById(R.id.txtHospital)).getText().toString());
        // The row is still laid out, and the missing check time gives an empty date rather than a
        // failure.
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.txtTime)).getText().toString());
    }
}
