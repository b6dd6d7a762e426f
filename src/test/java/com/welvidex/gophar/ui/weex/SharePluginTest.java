/*
 * Checks, under Robolectric, the Weex module registered as "share": a LocalServer serves the news
 * page and the image, and each test calls shareUrl through WXSDKEngine as a page would.
 * shareFromPage sends the call, then returns the activity intent it caused to be started. setUp
 * must start the server and register the module before any call. tearDown stops the server and
 * releases ShareConfig, so one test's share settings do not reach the next.
 */
package com.welvidex.gophar.ui.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.welvidex.share.ShareActivity;
import com.welvidex.share.ShareConfig;
import com.welvidex.zunyiyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePluginTest {
    private int port;

    @Before
    public void setUp() throws Exception {
        // The returned port is kept because every URL in the share message is built on it.
        port = LocalServer.start(0, "stubs/localserver/data.json");
        WXSDKEngine.registerModule("share", SharePlugin.class);
    }

    @After
    public void tearDown() {
        LocalServer.stop();
        // Releases the ShareConfig instance filled in by the share, so a later test starts from
        // fresh settings.
        ShareConfig.releaseInstance();
    }

    /** The page's share.shareUrl(message, callback) with the given image; the chooser it opens. */
    private Intent shareFromPage(WXSDKInstance page, Activity activity, String image) throws Exception {
        JSONObject message = new JSONObject().put("title", "健康资讯").put("url", "http://127.0.0.1:" + port + "/news/1")
                .put("image", image);
        // Module arguments form a JSON array: the message as a JSON string, then the callback id
        // "cb1", under which the page's callbackResults later hold the answer.
        WXSDKEngine.callModuleMethod(page, "share", "shareUrl", new JSONArray().put(message.toString()).put("cb1"));
        Intent chooser = null;
        // Idles the main looper and polls for a started activity up to 300 times, sleeping 10 ms
        // after each miss, so the wait is about 3 s at most; null comes back if nothing started.
        for (int i = 0; i < 300 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser == null) Thread.sleep(10);
        }
        return chooser;
    }

    @Test
    public void sharedPageImageIsDownloadedAndTheChannelsAnswerReachesThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(activity);
        Intent chooser = shareFromPage(page, activity, "http://127.0.0.1:" + port + "/img/doctor.png");
        assertEquals(ShareActivity.class.getName(), chooser.getComponent().getClassName());
        ShareConfig config = (ShareConfig) chooser.getSerializableExtra("shareConfig");
        assertEquals("健康资讯", config.getTitle());
        // The remote image URL must be replaced by a local file whose path contains "shareCache-"
        // and which decodes as a bitmap, so the PNG was downloaded before the chooser opened.
        assertTrue(config.getImgUrl().contains("shareCache-"));
        assertTrue(BitmapFactory.decodeFile(config.getImgUrl()) != null);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, chooser).setup().get();
        share.findViewById(R.id.shareToQQFriends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The QQ channel's answer reaches the page under cb1 as JSON whose resultCode is -5.
        assertEquals(-5, new JSONObject((String) page.callbackResults.get("cb1")).getInt("resultCode"));
    }

    @Test
    public void pageWithoutImageSharesTheLogo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent chooser = shareFromPage(new WXSDKInstance(activity), activity, "");
        ShareConfig config = (ShareConfig) chooser.getSerializableExtra("shareConfig");
        // With an empty image field, a non-empty .png file is still shared in its place.
        assertTrue(config.getImgUrl().endsWith(".png"));
        assertTrue(new java.io.File(config.getImgUrl()).length() > 0);
    }
}
