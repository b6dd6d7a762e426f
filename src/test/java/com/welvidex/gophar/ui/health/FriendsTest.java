package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.model.UserProfile;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** People I care about: a friend added by account, then listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class FriendsTest {
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void friendIsAddedAndListed() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent().putExtra("account", "13800000002")).setup().get();
        assertTrue(settleUntil(() -> add.loadInfoTask == null, 10));
        assertEquals("Wang Fang", add.nickText.getText().toString());
        add.onAddClick(null);
        assertTrue(settleUntil(add::isFinishing, 10));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        assertTrue(settleUntil(() -> friends.loadTask == null, 10));
        assertEquals(1, friends.friendAdapter.getCount());
        assertEquals("Wang Fang", ((UserProfile) friends.friendAdapter.getItem(0)).getNickName());
    }
}
