/*
 * Drives the feedback screens against the in-process local server. A logged-in user submits text
 * with the title bar's right button, and the test then opens the list reached from the feedback
 * screen to find that text again. An empty submission must be stopped on the device before any
 * request is made. Each step waits with settleUntil for the activity to finish or for its
 * background task field to clear, and the server is stopped after every test.
 */
package com.welvidex.gophar.ui.mycenter;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.click;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.clickTitleRight;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.loggedIn;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.texts;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.welvidex.gophar.StartHost;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class FeedbackTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void sentFeedbackShowsInMyFeedbackList() throws Exception {
        loggedIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.edit_advice, "Please add a night mode");
        clickTitleRight(feedback);
        // Submission happens in the background. Finishing the screen is the signal the test waits
        // on, with a limit of 20, before it reads the toast.
        settleUntil(() -> feedback.isFinishing(), 20);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        click(feedback, R.id.txt_my_feedback);
        // The list screen is built from the intent the feedback screen started, so it receives
        // whatever extras that screen put in it.
        FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class,
                shadowOf(feedback).getNextStartedActivity()).setup().get();
        // loadTask becomes null once loading is over; only then does the adapter hold the server's
        // rows.
        settleUntil(() -> list.loadTask == null, 20);
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // Robolectric does not lay out list rows on its own. populateItems creates the item views
        // so that texts can read them.
        shadowOf(listView).populateItems();
        assertTrue(texts(listView).contains("Please add a night mode"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        loggedIn();
        // The stored feedback is counted before and after the click, which shows that no request
        // reached the server.
        int before = LocalServer.data("feedback").length();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        clickTitleRight(feedback);

        assertFalse(feedback.isFinishing());
        // A null submitTask means validation stopped the click before any background task was
        // created.
        assertNull(feedback.submitTask);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, LocalServer.data("feedback").length());
    }
}
