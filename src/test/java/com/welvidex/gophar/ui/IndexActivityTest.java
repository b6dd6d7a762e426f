/*
 * Covers the launcher's first and later runs. A first run shows the guide pager and fetches the
 * splash ad from LocalServer into the launcher's preferences. A second launch in the same test
 * then finds the ad cached and shows the ad screen. That screen opens MainActivity after three
 * seconds, or on a tap also the ad's page. Started activities are read one at a time from the
 * application's shadow.
 */
package com.welvidex.gophar.ui;

import static com.welvidex.gophar.StartHost.settle;
import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class IndexActivityTest {

    /**
     * Stops this test's server after each test.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Launches as the device launcher would, then runs one second of app time so the first screen
     * settles.
     */
    private IndexActivity start() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        settle(1);
        return activity;
    }

    private static boolean adCached(IndexActivity index) {
        // The cache lives in preferences named by IndexActivity.class.toString(); the key
        // "advertising" being present means the ad was saved.
        return index.getSharedPreferences(IndexActivity.class.toString(), 0).contains("advertising");
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageEntersMain() {
        IndexActivity index = start();
        ViewPager pager = (ViewPager) index.findViewById(R.id.viewpager);
        // There are at least four guide pages, and the ad frame is hidden while the guide shows.
        assertTrue(pager.getAdapter().getCount() >= 4);
        assertEquals(View.GONE, index.findViewById(R.id.indexFL).getVisibility());
        assertTrue(pager.getChildAt(0).findViewById(R.id.img).getHeight() > 0);   // the guide's picture shows

        // Jumps to the last page. Only pages the pager has built are children, so the loop clicks
        // whichever btnUse is visible among them.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle(1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btnUse);
            if (button.getVisibility() == View.VISIBLE) button.performClick();
        }
        // The guide's last button starts MainActivity and finishes the launcher.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(index.isFinishing());
    }

    @Test
    public void laterRunShowsTheCachedAdThenMainAfterThreeSeconds() {
        IndexActivity first = start();  // the first run fetches the splash ad from the server and caches it
        // Waits up to 20 seconds for the ad to be saved, then drains every start from the first
        // run so later reads see only the second launch.
        assertTrue(settleUntil(() -> adCached(first), 20));
        while (nextStarted() != null) ;

        // The second launch reuses the saved preferences: no guide adapter, the ad frame and txtIn
        // visible, and nothing started yet.
        IndexActivity index = start();
        assertNull(((ViewPager) index.findViewById(R.id.viewpager)).getAdapter());
        assertEquals(View.VISIBLE, index.findViewById(R.id.indexFL).getVisibility());
        assertEquals(View.VISIBLE, index.findViewById(R.id.txtIn).getVisibility());
        assertNull(nextStarted());
        // Three seconds of app time pass before MainActivity starts.
        settle(3);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tappingTheAdOpensMainAndTheAdsPage() throws Exception {
        IndexActivity first = start();
        assertTrue(settleUntil(() -> adCached(first), 20));
        while (nextStarted() != null) ;

        IndexActivity index = start();
        // Tapping the ad starts two activities, and the ad's page is read first.
        index.findViewById(R.id.indexImg).performClick();
        Intent page = nextStarted();  // the most recent first
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The expected link is the ad record's adPath with "{base}" replaced by this server's base
        // URL.
        assertEquals(LocalServer.data("ad").getJSONObject(0).getString("adPath").replace("{base}", "http://127.0.0.1:" + LocalServer.port()),
                page.getDataString());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
