/*
 * Tests of the main screen against the local server's data. start runs the launcher, waits for the
 * device login, builds MainActivity and keeps its controller, then waits for the home data and
 * unread counts to finish loading. shown returns the one fragment that is not hidden, and the
 * tests use it to tell which tab is on screen. The tests check the home content against the
 * server's records, each tab's fragment, the my-center entries when signed out and after a login,
 * and the tab chosen by a health-track push extra.
 */
package com.welvidex.gophar.ui.main;

import static com.welvidex.gophar.StartHost.settle;
import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.mycenter.AboutActivity;
import com.welvidex.gophar.ui.mycenter.FeedbackActivity;
import com.welvidex.gophar.ui.mycenter.InviteFriendsActivity;
import com.welvidex.gophar.ui.mycenter.LoginActivity;
import com.welvidex.gophar.ui.mycenter.QrCodeActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class MainActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Set by start, so a test can drive the main screen's lifecycle afterwards, as the my-center
     * test does with pause and resume.
     */
    private ActivityController<MainActivity> controller;

    /** The launcher first (other screens start only after it), the device login, then the main screen. */
    MainActivity start(Intent intent) {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        MainActivity main = (controller = Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        // Both tasks must be cleared, so assertions made after start never race the home data or
        // the unread-count request.
        assertTrue(settleUntil(() -> main.homeFragment.homeDataTask == null && main.unreadTask == null, 20));
        return main;
    }

    /**
     * Asserting that visible is still null before each assignment makes a second visible fragment
     * fail the test; the result is null when every fragment is hidden.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        List<Fragment> fragments = main.getFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (!fragment.isHidden()) {
                assertEquals(null, visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void homeShowsTheServersDoctorsAndArticles() throws Exception {
        MainActivity main = start(new Intent());
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.doctorSection).getVisibility());
        // The counts must match the server's records exactly, so every doctor and every article is
        // shown and none is shown twice.
        assertEquals(LocalServer.data("doctor").length(), main.homeFragment.doctorList.size());
        assertEquals(LocalServer.data("article").length(), ((LinearLayout) main.findViewById(R.id.articleList)).getChildCount());
    }

    @Test
    public void eachTabShowsItsOwnScreen() {
        MainActivity main = start(new Intent());
        // tabs and screens are parallel arrays, so the tab at index i must show the fragment class
        // at index i; home comes last, so switching back to it is checked too.
        int[] tabs = {R.id.tabHealth, R.id.tabShop, R.id.tabMessage, R.id.tabMyCenter, R.id.tabHome};
        Class<?>[] screens = {HealthFragment.class, com.welvidex.gophar.ui.healthgo.HealthGoHomeFragment.class,
                MessageListFragment.class, MyCenterFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Lets the fragment switch run before the visible fragment is checked.
            settle(1);
            assertEquals(screens[i], shown(main).getClass());
        }
    }

    @Test
    public void myCenterOpensLoginWhenSignedOutThenInviteAndFeedback() throws Exception {
        MainActivity main = start(new Intent());
        main.findViewById(R.id.tabMyCenter).performClick();
        settle(1);
        int[] entries = {R.id.txtUser, R.id.txtInvite, R.id.txtFeedback};
        Class<?>[] screens = {LoginActivity.class, InviteFriendsActivity.class, FeedbackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity also removes the intent it returns, so each check sees only
            // the intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the invite screen, signed out: the points offered, no code
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        TextView tips = (TextView) invite.findViewById(R.id.txt_tips);
        // The tips text is filled in asynchronously, so the test waits for any text before
        // comparing it.
        assertTrue(settleUntil(() -> tips.length() > 0, 20));
        assertEquals("我的邀请码：未登录", tips.getText().toString());
        assertEquals("您和好友都会获得额外的10点积分", ((TextView) invite.findViewById(R.id.txt_code_tip)).getText().toString());
        // my QR card asks a signed-out user to log in; once logged in, the tab comes back with the user and opens it
        View tab = shown(main).getView();
        ListView list = (ListView) tab.findViewById(R.id.listView);
        TextView user = (TextView) tab.findViewById(R.id.txtUser);
        assertEquals("未登录", user.getText().toString());
        list.performItemClick(null, 12, 12); // about, open to all: its rows carry their labels
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        int[] rows = {R.id.txt_guide, R.id.txt_update, R.id.txt_contact, R.id.txt_focus, R.id.partner, R.id.txtPromotion};
        String[] labels = {"使用指南", "版本更新", "联系我们", "关注我们", "业务合作", "推广活动"};
        for (int i = 0; i < rows.length; i++)
            assertEquals(labels[i], ((TextView) aboutScreen.findViewById(rows[i])).getText().toString());
        // While signed out, the row at position 10 leads to the login screen.
        list.performItemClick(null, 10, 10);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Login order matters: the token is set on the client before getUserInfo, so the user info
        // passed to onLoginSuccess belongs to the logged-in user.
        MyApplication app = main.getMyApplication();
        String token = app.getMainClient().userLogin("13800000001", "secret1", "2.11.14.0401");
        app.getMainClient().setTokenId(token);
        app.onLoginSuccess(token, app.getMainClient().getUserInfo(), "13800000001");
        // Pausing and resuming makes the tab show the new login, since no other step here
        // refreshes it.
        controller.pause().resume();
        assertEquals("Li Ming", user.getText().toString());
        // The same row as before now opens the QR card instead of the login screen.
        list.performItemClick(null, 10, 10);
        assertEquals(QrCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHealthTrackPushOpensTheHealthTab() {
        // An "open_health_track" extra in the starting intent makes the main screen open on the
        // health tab instead of home.
        MainActivity main = start(new Intent().putExtra("open_health_track", 123));
        assertTrue(shown(main) instanceof HealthFragment);
    }
}
