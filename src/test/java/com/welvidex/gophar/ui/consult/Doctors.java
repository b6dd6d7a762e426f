/*
 * Holds the shared helpers for the screen tests. start brings the app up through IndexActivity
 * and, if asked, logs the test account in. open builds any activity from an intent through setup.
 * next reads the activity the app last asked to start. Tests call start before open, so the index
 * screen's user info is in place before other screens are built.
 */
package com.welvidex.gophar.ui.consult;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.ui.IndexActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start as a user makes it (the launcher, the device login), then the seed account's login. */
public class Doctors {
    public static MyApplication start(boolean login) throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The wait is for the index screen's user info, which marks the device login as done. Only
        // after that is the application object taken from the screen.
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        MyApplication app = index.getMyApplication();
        if (login) {
            // The returned token is set on the client before onLoginSuccess runs, so the
            // getUserInfo call in its arguments is made with that token.
            String token = app.getMainClient().userLogin("13800000001", "secret1", "2.11.14.0401");
            app.getMainClient().setTokenId(token);
            app.onLoginSuccess(token, app.getMainClient().getUserInfo(), "13800000001");
        }
        return app;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points the given intent at the target class, so an intent captured with next
        // can be reopened as it is. setup runs create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The next activity the app started (null if none). */
    public static Intent next() {
        // Robolectric removes each started intent from its queue as it is read, so repeated calls
        // return the following ones in order, and null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
