/*
 * Follows a friend from scan to deletion. The friend account first uploads a blood pressure
 * measurement. The main account then scans the friend's card, adds them, sees them listed, opens
 * their history and deletes them by a long press. Each screen's result is fed back to
 * FriendsListActivity with receiveResult, as Android would return it. The waits on task fields
 * mark when each screen's request is done.
 */
package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.model.MeasureDetail;
import com.welvidex.model.UserProfile;
import com.welvidex.zunyiyun.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** People I care about: a friend added from a scanned fleg-id card, listed, and the friend's measurements shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class FriendsTest {
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void friendIsAddedAndTheirValuesShown() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        // the friend uploads a measurement as the measurement centre does
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000002", "secret2", "2.11.14.0401"));
        MeasureDetail measured = new MeasureDetail();
        // The measure time is the current time in yyyy-MM-dd HH:mm:ss form.
        measured.setMeasureTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        measured.setHbp(118);
        measured.setLbp(76);
        measured.setPr(66);
        index.getAppClient().uploadMeasureDetail(measured);
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        // the title's scan button, and the friend's card scanned: a fleg-id QR card
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        assertTrue(settleUntil(() -> friends.loadTask == null, 10));
        friends.findViewById(R.id.header_layout_rightview_container).performClick();
        // The scanner's result carries the card text under "result". Returning it makes the list
        // start the add screen for a result.
        shadowOf(friends).receiveResult(shadowOf(friends).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "http://127.0.0.1/card?flegId=F13800000002"));
        Intent card = shadowOf(friends).getNextStartedActivityForResult().intent;
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, card).setup().get();
        assertTrue(settleUntil(() -> add.loadInfoTask == null, 10));
        // The add screen has looked up the friend's nickname from the id on the card.
        assertEquals("Wang Fang", add.nickText.getText().toString());
        add.onAddClick(null);
        assertTrue(settleUntil(add::isFinishing, 10));
        // The add screen's result code is fed back to the list, which reloads and then shows one
        // friend.
        shadowOf(friends).receiveResult(card, shadowOf(add).getResultCode(), null);
        assertTrue(settleUntil(() -> friends.loadTask == null, 10));
        assertEquals(1, friends.friendAdapter.getCount());
        assertEquals("Wang Fang", ((UserProfile) friends.friendAdapter.getItem(0)).getNickName());

        ((ListView) friends.findViewById(R.id.friend_listView)).performItemClick(null, 0, 0);
        HealthHistoryDataActivity history = Robolectric.buildActivity(HealthHistoryDataActivity.class,
                shadowOf(friends).getNextStartedActivityForResult().intent).setup().get();
        // Both records and a cleared extraTask are needed before the history is read.
        assertTrue(settleUntil(() -> history.records != null && history.extraTask == null, 10));
        assertEquals(1, history.records.size());
        // The uploaded values come back by key: hbp 118, and the pr of 66 appears under "hr".
        assertEquals(118, history.records.get(0).get("hbp"));
        assertEquals(66, history.records.get(0).get("hr"));
        // The time text shows the first measure's formatted time inside square brackets.
        assertEquals("[" + history.measureList.get(0).formatMeasureTime() + "]", history.timeText.getText().toString());

        // held down, the friend is deleted (the record holds the account looked up from the fleg id)
        friends.onItemLongClick((ListView) friends.findViewById(R.id.friend_listView), null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Both the delete request and the reload must finish before the count is read, and the
        // list is then empty.
        assertTrue(settleUntil(() -> friends.detailTask == null && friends.loadTask == null, 10));
        assertEquals(0, friends.friendAdapter.getCount());
    }
}
