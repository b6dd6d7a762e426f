/*
 * Boots the app under Robolectric with `StartHost` against `LocalServer`. One test checks a first
 * start: the device gets a token and the server list, but no user is logged in. The other starts
 * with a stored token the server rejects, and expects a restart at `IndexActivity` with the task
 * cleared and the stale token gone.
 */
package com.welvidex.gophar;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import com.welvidex.gophar.ui.IndexActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class MyApplicationTest {

    /** A later start whose stored session the server no longer knows. */
    public static class ExpiredTokenHost extends StartHost {
        @Override
        public void onCreate() {
            // Writes the stored session before `super.onCreate()` so the app's startup reads it.
            // `commit` saves synchronously.
            getSharedPreferences("com.welvidex.zunyiyun.a.r", MODE_PRIVATE).edit()
                    .putString("deviceId", "d1").putString("token", "stale").putString("userInfo", "{}").commit();
            super.onCreate();
        }
    }

    @After
    public void stopServer() {
        // `LocalServer` is stopped after each test so the next one starts fresh.
        LocalServer.stop();
    }

    @Test
    public void aNewInstallLogsInAsTheDeviceAndTakesTheServerList() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Waits, with a limit of 20, until server 8 is known and a token is stored.
        assertTrue(settleUntil(() -> app.getServerStore().findServerById(8) != null && app.getUserStore().hasToken(), 20));
        assertFalse(TextUtils.isEmpty(app.getUserStore().getToken()));
        // The token comes from the device login, so no user counts as logged in.
        assertFalse(app.getUserStore().isLoggedIn());
        assertEquals("127.0.0.1", app.getServerStore().findServerById(8).getIp());
        // Server 3's port is the local server's port, so the app's later calls reach the test
        // backend.
        assertEquals(LocalServer.port(), app.getServerStore().findServerById(3).getPort());
    }

    @Test
    @Config(application = ExpiredTokenHost.class)
    public void anExpiredTokenLogsOutAndRestartsAtTheLauncher() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // `peekNextStartedActivity` leaves the intent queued, so `getNextStartedActivity` below
        // still returns it.
        assertTrue(settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse("stale".equals(app.getUserStore().getToken()));
    }
}
