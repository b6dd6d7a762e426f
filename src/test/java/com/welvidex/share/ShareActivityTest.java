/*
 * Checks the share chooser screens under Robolectric. A receiver registered on the application
 * collects the result broadcasts sent with the configured share action. Each test fills
 * ShareConfig, opens ShareActivity with it as the "shareConfig" extra and clicks a channel. The QQ
 * and WeChat channels must each broadcast one result with their type and status 998, then finish.
 * Weibo goes through WBResposeActivity first, and the Cordova chooser returns the clicked type as
 * its activity result.
 */
package com.welvidex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welvidex.share.sinaWeibo.WBResposeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivityTest {
    private static final String ACTION = "com.welvidex.gophar.SHARE_RESULT";
    /**
     * Filled by the receiver; cleared before each channel, so one click's broadcasts are counted
     * alone.
     */
    private final List<Intent> results = new ArrayList<Intent>();

    @Before
    public void listen() {
        // Registered on the application before each test, so broadcasts sent from any of the
        // activities are caught.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(ACTION));
    }

    @After
    public void release() {
        ShareConfig.releaseInstance();
    }

    /** The share settings as EvaluateActivity fills them in before opening the chooser. */
    private Intent shareIntent() {
        ShareConfig config = ShareConfig.getInstance();
        config.setContent("content");
        config.setSummary("summary");
        config.setTargetUrl("http://127.0.0.1/share/consult");
        config.setTitle("GoPhar");
        config.setImgShare(1);
        config.setImgUrl("/nonexistent.png");
        // The result broadcast uses this action, which is the one the receiver listens for.
        config.setShareAction(ACTION);
        config.setQqAppId("1105000000");
        config.setWxAppId("wx0000000000000000");
        config.setWbAppId("1234567");
        // The config travels as a serializable extra, and the other tests cast it back with
        // getSerializableExtra.
        return new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("shareConfig", config);
    }

    @Test
    public void channelsShareAndAnswerNotInstalled() {
        // Pairs of button id and expected key_type; both WeChat buttons expect type 3.
        int[][] channels = {{R.id.shareToQQFriends, 1}, {R.id.shareToQQZone, 2}, {R.id.shareToWeixinFriends, 3},
                {R.id.shareToWeixinMoments, 3}};
        for (int[] channel : channels) {
            results.clear();
            ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, shareIntent()).setup().get();
            activity.findViewById(channel[0]).performClick();
            // The result broadcast is delivered only once the main looper runs, so the looper is
            // idled before counting.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(1, results.size());
            assertEquals(channel[1], results.get(0).getIntExtra("key_type", 0));
            assertEquals(998, results.get(0).getIntExtra("key_status", 0));
            assertTrue(activity.isFinishing());
        }
        // After the loop, ShareConfig holds the last clicked channel's type as a string,
        // TYPE_WEIXIN_MOMENTS.
        assertEquals(String.valueOf(BaseShare.TYPE_WEIXIN_MOMENTS), ShareConfig.getInstance().getShareType());
    }

    @Test
    public void weiboGoesThroughItsResponseActivity() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, shareIntent()).setup().get();
        activity.findViewById(R.id.shareToSina).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBResposeActivity.class.getName(), next.getComponent().getClassName());

        WBResposeActivity weibo = Robolectric.buildActivity(WBResposeActivity.class, next).setup().get();
        // The Weibo result is broadcast by WBResposeActivity once the looper idles, with key_type
        // 4 and status 998.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, results.get(0).getIntExtra("key_type", 0));
        assertEquals(998, results.get(0).getIntExtra("key_status", 0));
        assertTrue(weibo.isFinishing());
    }

    @Test
    public void cordovaChooserHandsTheChannelBack() {
        ShareActivityForCordova activity = Robolectric.buildActivity(ShareActivityForCordova.class,
                new Intent().putExtra("flavor", "ZunyiCloud")).setup().get();
        activity.findViewById(R.id.shareToQQZone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chooser returns the clicked channel's type, TYPE_QZONE here, in the result's "type"
        // extra.
        assertEquals(BaseShare.TYPE_QZONE, shadowOf(activity).getResultIntent().getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
    }
}
