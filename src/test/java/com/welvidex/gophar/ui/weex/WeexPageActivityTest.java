package com.welvidex.gophar.ui.weex;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.taobao.weex.WXSDKEngine;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.util.UrlDispatcher;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class WeexPageActivityTest {
    private IndexActivity index;

    @Before
    public void start() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private Intent dispatch(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlDispatcher.dispatch(activity, url);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void weexLinkOpensThePageHostWhoseModulesAnswerThePage() throws Exception {
        Intent weex = dispatch("gophar://weex?url=/dist/index.js");
        assertEquals(Intent.ACTION_VIEW, weex.getAction());
        assertTrue(weex.getDataString().endsWith("/dist/index.js"));
        ResolveInfo host = index.getPackageManager().resolveActivity(weex, 0);
        assertEquals(WeexPageActivity.class.getName(), host.activityInfo.name);

        WeexPageActivity page = Robolectric.buildActivity(WeexPageActivity.class, weex).setup().get();
        WXSDKEngine.callModuleMethod(page.instance, "user", "getTokenId", new JSONArray().put("").put("cb1"));
        WXSDKEngine.callModuleMethod(page.instance, "user", "isUserLogin", new JSONArray().put("").put("cb2"));
        settleUntil(() -> page.instance.callbackResults.size() == 2, 5);
        assertEquals(index.getLoginInfo().getToken(),
                new JSONObject((String) page.instance.callbackResults.get("cb1")).getString("result"));
        assertEquals(index.getLoginInfo().isLoggedIn() ? 1 : 0,
                new JSONObject((String) page.instance.callbackResults.get("cb2")).getInt("result"));
    }
}
