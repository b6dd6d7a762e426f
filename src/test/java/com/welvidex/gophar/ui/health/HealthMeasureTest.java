/*
 * Exercises the measurement centre against LocalServer. Each test builds the centre through
 * centre(), which logs in on the index screen and waits until both the measurement and refresh
 * tasks are done. The tests then check the latest blood pressure and its day, open the monthly
 * history from the popup menu and pick a month, or hand a new measurement to onNewIntent and
 * follow it to the result page, fetching its shared page over HTTP and checking its sign button.
 */
package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.clickTitleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.mydoctor.DoctorListActivity;
import com.welvidex.share.ShareConfig;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The older measurement centre: the latest measurement of the account, and a new one's result page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class HealthMeasureTest {
    /**
     * Runs after every test in the class, passed or failed, to stop LocalServer.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * The login must come before the centre is built so that its loads run with the token, and
     * both tasks must be null before callers read any view.
     */
    private static HealthMeasureActivity centre() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));
        HealthMeasureActivity centre = Robolectric.buildActivity(HealthMeasureActivity.class).setup().get();
        assertTrue(settleUntil(() -> centre.measureTask == null && centre.refreshTask == null, 10));
        return centre;
    }

    @Test
    public void latestMeasurementIsShown() throws Exception {
        assertEquals("135/88", ((TextView) centre().findViewById(R.id.txtBP)).getText().toString()); // of 2026-03-11, the later
    }

    /** The latest measurement stored with its day only (no time of day) is shown with that day. */
    @Test
    public void aLatestMeasurementWithoutItsTimeOfDayIsShown() throws Exception {
        // The record at index 1 is the one whose values the asserts below expect; its time is cut
        // to the day only, and the change must come before centre() so the first load reads it.
        LocalServer.data("measure").getJSONObject(1).put("measureTime", "2026-03-11");
        HealthMeasureActivity centre = centre();
        assertEquals("135/88", ((TextView) centre.findViewById(R.id.txtBP)).getText().toString());
        // The date line keeps its label and shows the bare day as it is stored.
        assertEquals("最近一次:2026-03-11", ((TextView) centre.findViewById(R.id.txtRecentDate)).getText().toString());
    }

    /** 历史数据: the month picked lists the account's measurements of that month. */
    @Test
    public void theMonthsHistoryListsItsMeasurements() throws Exception {
        HealthMeasureActivity centre = centre();
        // item1 of the popup's content view is expected to start the history screen; that started
        // intent builds the screen below.
        centre.popupWindow.getContentView().findViewById(R.id.item1).performClick();
        HealthHistoryDataActivity history = Robolectric.buildActivity(HealthHistoryDataActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        // A null localTask marks the end of the first load; the date text is clicked only after
        // it.
        assertTrue(settleUntil(() -> history.localTask == null, 10));
        history.dateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March, which the wait below expects as
        // the month part 03 of the date text.
        picker.updateDate(2026, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs the new month on screen and both localTask and extraTask finished, so
        // records holds that month's list before it is counted.
        assertTrue(settleUntil(() -> "2026-03".contentEquals(history.dateText.getText()) && history.localTask == null && history.extraTask == null, 10));
        assertEquals(2, history.records.size());
        // Entry 1 of records is a map whose hbp is expected to be 135, the high value also shown
        // on the centre.
        assertEquals(135, history.records.get(1).get("hbp"));
    }

    /** Uploaded, the result offers a free family doctor (none signed yet) and shares the measurement's own page. */
    @Test
    public void aNewMeasurementOffersAFamilyDoctorAndSharesItsPage() throws Exception {
        HealthMeasureActivity centre = centre();
        // onNewIntent receives a measurement as the extras bpHigh, bpLow, hr and time; the centre
        // is then expected to start the result screen for a result, whose intent builds it below.
        centre.onNewIntent(new Intent().putExtra("bpHigh", 126).putExtra("bpLow", 80).putExtra("hr", 70).putExtra("time", "2026-12-11 08:00:00"));
        MeasureResultActivity result = Robolectric.buildActivity(MeasureResultActivity.class,
                shadowOf(centre).getNextStartedActivityForResult().intent).setup().get();
        // onLocate is given a longitude, latitude and place name directly, and the wait below
        // expects the upload's answer to set the sign button's text after it.
        result.onLocate(106.93, 27.70, "Zunyi");
        assertTrue(settleUntil(() -> "免费签约医生".contentEquals(result.signButton.getText()), 20)); // the upload's answer

        clickTitleRight(result);
        // The title's right button starts a share screen whose ShareConfig extra carries the
        // target URL of the measurement's page.
        ShareConfig share = (ShareConfig) shadowOf(result).getNextStartedActivity().getSerializableExtra("shareConfig");
        // With the delimiter \A, Scanner returns the whole stream as one token, so page is the
        // full HTML that LocalServer serves.
        String page = new Scanner(new URL(share.getTargetUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        // page doubles as the assert message, so a failure prints it; both the time passed in and
        // the high value 126 must appear on it.
        assertTrue(page, page.contains("<h1>2026-12-11 08:00:00</h1>") && page.contains("<dd>126</dd>"));

        result.signButton.performClick();
        // With no doctor signed, a click on the sign button is expected to start
        // DoctorListActivity for a result.
        assertEquals(DoctorListActivity.class.getName(), shadowOf(result).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
