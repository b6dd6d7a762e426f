package com.welvidex.gophar.ui.order;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertTrue;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.ui.IndexActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start (the launcher lets the other screens open), then the seed account signed in as the login screen does. */
public class ShopSession {
    public static MyApplication signIn() throws Exception {
        // The start screen has to settle its own login first. The other screens rely on it.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Logs the seed account in through the client, then records the session as the login
        // screen would.
        String token = app.getMainClient().userLogin("13800000001", "secret1", "1");
        app.onLoginSuccess(token, null, "13800000001");
        return app;
    }
}
