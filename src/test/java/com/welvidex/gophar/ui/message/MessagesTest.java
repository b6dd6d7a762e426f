/*
 * Robolectric tests of messages and push. startMain waits for the launcher's login and for push to
 * be enabled, then builds the main screen. One test walks the unread badge, the message groups, a
 * group's messages, a message's web page and its share data. Another broadcasts a push message and
 * follows its notification tap. A third calls PushReceiver directly with opened and received
 * notifications and checks which screen each one starts.
 */
package com.welvidex.gophar.ui.message;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.consult.RecieveTelActivity;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.gophar.ui.textchat.ConsultByTextActivity;
import com.welvidex.share.ShareConfig;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class MessagesTest {

    @After
    public void stopServer() {
        // Stops the local server after every test.
        LocalServer.stop();
    }

    /** The launcher and its device login first (push is on once the alias is set), then the main screen. */
    private static ActivityController<MainActivity> startMain(Intent intent) {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Waits for both the logged-in user and PushReceiver.pushEnabled, because the push tests
        // rely on the alias being set.
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null && PushReceiver.pushEnabled, 20));
        // Returns the controller rather than the activity, so a test can pause and resume the main
        // screen.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static ListView listOf(Activity activity, int id, int count) {
        ListView list = (ListView) activity.findViewById(id);
        // Waits until the list has an adapter holding exactly count rows. Any other count times
        // out and fails.
        assertTrue(settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 20));
        return list;
    }

    @Test
    public void groupListsItsMessagesAMessageOpensItsPageAndTheBadgeDropsAfterReading() throws Exception {
        ActivityController<MainActivity> controller = startMain(new Intent());
        MainActivity main = controller.get();
        TextView badge = (TextView) main.findViewById(R.id.txtUnread);
        assertTrue(settleUntil(() -> badge.getVisibility() == View.VISIBLE, 20));
        // One unread message shows as a badge reading 1.
        assertEquals("1", badge.getText().toString());

        main.findViewById(R.id.tabMessage).performClick();
        // The group list must hold one row for every msggroup record on the server.
        ListView groups = listOf(main, R.id.msg_list, LocalServer.data("msggroup").length());
        groups.performItemClick(groups.getChildAt(0), 0, groups.getAdapter().getItemId(0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        // The first group row opens MessageListActivity with GROUP_ID 1.
        assertEquals(1, opened.getLongExtra("GROUP_ID", 0));

        MessageListActivity group = Robolectric.buildActivity(MessageListActivity.class, opened).setup().get();
        ListView messages = listOf(group, R.id.msgList_listview, 2);
        // Reading the group marks it read: the screen sets RESULT_OK and the server's first group
        // drops to 0 unread.
        assertTrue(settleUntil(() -> shadowOf(group).getResultCode() == Activity.RESULT_OK, 20));
        assertEquals(0, LocalServer.data("msggroup").getJSONObject(0).getInt("unreadCount"));

        // a message with a picture: its page, shared with that picture
        messages.performItemClick(messages.getChildAt(0), 0, messages.getAdapter().getItemId(0));
        Intent page = shadowOf(group).getNextStartedActivity();
        WebActionActivity web = Robolectric.buildActivity(WebActionActivity.class, page).setup().get();
        // The expected page is the message's action with {base} replaced by the local server's
        // address and port.
        String url = LocalServer.data("message").getJSONObject(0).getString("action")
                .replace("{base}", "http://127.0.0.1:" + LocalServer.port());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The header's right view starts the share screen. Its ShareConfig must carry the same URL
        // and the message's picture.
        web.findViewById(R.id.header_layout_rightview_container).performClick();
        ShareConfig shared = (ShareConfig) shadowOf(web).getNextStartedActivity().getSerializableExtra("shareConfig");
        assertEquals(url, shared.getTargetUrl());
        assertTrue(shared.getImgUrl().endsWith("/img/drug.png"));

        // Delivers the group screen's result to the main screen. The pause and resume that follow
        // make the badge refresh, and the badge is then hidden.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertTrue(settleUntil(() -> badge.getVisibility() == View.GONE, 20));
    }

    @Test
    public void pushedMessageShowsANotificationWhoseTapOpensItsGroup() throws Exception {
        startMain(new Intent());
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app, so it reaches the app's own receiver.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "System messages")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "Your order has shipped")
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("action", "action://msg/1").toString()));
        // The condition is never true, so this only lets pending work run for one settle period.
        // Its result is ignored.
        settleUntil(() -> false, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by its id, 111111.
        Notification notification = shadowOf(manager).getNotification(111111);
        assertNotNull(notification);
        assertEquals("Your order has shipped", shadowOf(notification).getContentText());
        // The tap's saved intent targets the main screen, not the message list directly.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(1, group.getLongExtra("GROUP_ID", 0));
    }

    @Test
    public void openedNotificationsOpenTheirScreens() throws Exception {
        startMain(new Intent());
        Context app = RuntimeEnvironment.getApplication();
        // Each case is an extra key, an action value, and the class name of the screen that action
        // must start.
        String[][] cases = {
                {"action", "http://127.0.0.1/news/1", CordovaActivity.class.getName()},
                {"action", "action://text_consult/5", ConsultByTextActivity.class.getName()},
                {"action", "action://pre_details", MainActivity.class.getName()},
        };
        for (String[] c : cases) {
            // Calls the receiver directly with an opened notification. The started screen is then
            // read from the application.
            new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put(c[0], c[1]).toString()));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // On failure the assertion message is the action value, which names the failing case.
            assertEquals(c[1], c[2], started.getComponent().getClassName());
        }
        // a doctor's call that arrives rings at once, over the main screen
        new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("action", "action://consult_call/d1").toString()));
        // A received call action starts RecieveTelActivity at once, with the caller's account d1.
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecieveTelActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("d1", ring.getStringExtra("account"));
        // The next screen started after the ring is IndexActivity.
        assertEquals(IndexActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
