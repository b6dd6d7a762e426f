/*
 * Covers the consult history list, a record's detail with recording playback, paging with bulk
 * deletion, and rating a consult from its detail. Doctors.start(true) prepares the session for
 * each test. Screens are built through Doctors.open, and Doctors.next supplies the last started
 * intent. The history and detail helpers wait until loadTask is null, so assertions see loaded
 * data. Tests change LocalServer.data("consult") before a screen loads, so the server answers with
 * the changed records. The server is stopped after each test.
 */
package com.welvidex.gophar.ui.mycenter;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.consult.Doctors;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class ConsultHistoryTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private static ConsultHistoryActivity history() {
        ConsultHistoryActivity history = Doctors.open(ConsultHistoryActivity.class, new Intent());
        // loadTask returns to null once the list has loaded, so callers see the first page.
        assertTrue(settleUntil(() -> history.loadTask == null, 20));
        return history;
    }

    private static ConsultDetailActivity detail(Intent intent) {
        ConsultDetailActivity detail = Doctors.open(ConsultDetailActivity.class, intent);
        // Waits for the record's load, so its texts are shown before callers read them.
        assertTrue(settleUntil(() -> detail.loadTask == null, 20));
        return detail;
    }

    /** The seed's video consult (busiId 5, 20 minutes) is listed; its detail shows the case and plays the recording. */
    @Test
    public void aConsultShowsInTheHistoryWithItsDetailAndRecording() throws Exception {
        Doctors.start(true);
        String record = "upload/rec5.aac";
        // The record path is put on the seeded consult before the screen loads, so the detail
        // offers a recording.
        LocalServer.data("consult").getJSONObject(0).put("record", record);
        ConsultHistoryActivity history = history();
        ListView list = (ListView) history.findViewById(R.id.listView);
        // A ListView creates no child views under Robolectric until populated; texts and
        // getChildAt need them.
        shadowOf(list).populateItems();
        // texts joins each row's texts in layout order with '|': doctor, title, time and the
        // 20-minute duration.
        assertTrue(texts(list).contains("Dr Zhang Wei|Chief physician|2026-03-12 18:50:00|时长:20分00秒"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ConsultDetailActivity detail = detail(Doctors.next());
        // The detail opens the record whose id matches the seed's busiId 5.
        assertEquals(5, detail.consultRecordId);
        String shown = texts(detail.findViewById(android.R.id.content));
        assertTrue(shown.contains("Headache in the mornings"));
        assertTrue(shown.contains("Measure blood pressure twice a day"));

        // ShadowMediaPlayer can only play a data source it knows. The record's full URL is
        // registered with a 6000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail.getAppClient().getFullUrl(record)),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        detail.findViewById(R.id.btnPlay).performClick();
        // The completion toast shows the recording played to its end.
        assertTrue(settleUntil(() -> "播放完成".equals(ShadowToast.getTextOfLatestToast()), 20));
    }

    /** Ten records a page; the next page comes on pulling up, and all selected records are deleted at once. */
    @Test
    public void historyPagesByTenAndSelectedRecordsAreDeleted() throws Exception {
        Doctors.start(true);
        // Eleven copies of the seed record with busiId 10 to 20 make 12 records. The first page
        // holds 10 and the next page the remaining 2.
        for (int i = 10; i < 21; i++)
            LocalServer.data("consult").put(new JSONObject(LocalServer.data("consult").getJSONObject(0).toString()).put("busiId", i));
        ConsultHistoryActivity history = history();
        assertEquals(10, history.historyAdapter.getCount());
        // Called directly, as pulling up on the list would.
        history.onLoadMore();
        assertTrue(settleUntil(() -> history.loadTask == null, 20));
        assertEquals(12, history.historyAdapter.getCount());
        assertTrue(history.loading);

        // The long click enters selection mode. "Choose all" then selects every loaded record, and
        // the delete asks for confirmation, which the dialog's positive button gives.
        history.onItemLongClick(null, null, 0, 0);
        history.findViewById(R.id.choseAll).performClick();
        history.findViewById(R.id.txtDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(settleUntil(() -> history.deleteTask == null, 20));
        // All 12 records are gone, including the two from the second page.
        assertEquals(0, LocalServer.data("consult").length());
    }

    /** From the record's detail: an empty evaluation is refused, a written one is stored and then shown. */
    @Test
    public void aConsultIsRatedFromItsDetail() throws Exception {
        Doctors.start(true);
        // Opened directly by record id 5 rather than from the history list.
        ConsultDetailActivity detail = detail(new Intent().putExtra("consultRecordId", 5L));
        detail.findViewById(R.id.txtGoToEvaluate).performClick();
        // Started for a result, so the detail can reload once the rating screen returns.
        Intent rate = shadowOf(detail).getNextStartedActivityForResult().intent;
        EvaluateActivity evaluate = Doctors.open(EvaluateActivity.class, rate);
        // With an empty comment the submission is refused and only a toast is shown.
        evaluate.submit();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        ((EditText) evaluate.findViewById(R.id.edit_comment)).setText("Clear advice, thank you");
        evaluate.submit();
        // The screen finishes once the server has accepted the evaluation.
        assertTrue(settleUntil(evaluate::isFinishing, 20));
        assertEquals("Clear advice, thank you", LocalServer.data("consult").getJSONObject(0).getString("evaluation"));
        // Delivering RESULT_OK makes the detail load the record again, so the new evaluation
        // appears once loadTask returns to null.
        shadowOf(detail).receiveResult(rate, Activity.RESULT_OK, null);
        assertTrue(settleUntil(() -> detail.loadTask == null, 20));
        assertTrue(texts(detail.findViewById(android.R.id.content)).contains("Clear advice, thank you"));
    }
}
