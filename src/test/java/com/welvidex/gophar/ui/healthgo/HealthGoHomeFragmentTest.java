/*
 * Opens the shop tab of the main screen after ShopSession.signIn and waits for the shop fragment's
 * home, flash-sale and status tasks. One test compares the banners, hot sales and scene products
 * with LocalServer's data, fetches a product page over HTTP and checks where the more link leads.
 * The other test passes updateCountdown an end time equal to the server's time and checks the
 * ended texts.
 */
package com.welvidex.gophar.ui.healthgo;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.gophar.ui.order.ShopSession;
import com.welvidex.zunyiyun.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class HealthGoHomeFragmentTest {

    /**
     * Runs after every test in the class, passed or failed, to stop LocalServer.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Clicks the shop tab and then scans the fragment manager's fragments for a
     * HealthGoHomeFragment; the last match wins, and null is returned if none is found.
     */
    private static HealthGoHomeFragment shopTab(MainActivity main) {
        main.findViewById(R.id.tabShop).performClick();
        HealthGoHomeFragment shop = null;
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof HealthGoHomeFragment) shop = (HealthGoHomeFragment) fragment;
        }
        return shop;
    }

    @Test
    public void theShopTabShowsBannersHotSalesAndTheFlashSale() throws Exception {
        // signIn comes before the main screen is built, so the shop's loads start with the session
        // already in place.
        ShopSession.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        HealthGoHomeFragment page = shopTab(main);
        // All three tasks must be null before any count or text below is read.
        assertTrue(settleUntil(() -> page.homeDataTask == null && page.onsailDataTask == null
                && page.statusTask == null, 20));

        // Counts are compared with the lengths of the server's data arrays rather than fixed
        // numbers.
        assertEquals(LocalServer.data("banner").length(), page.bannerList.size());
        assertEquals(LocalServer.data("hotsale").length(), page.hotsaleAdapter.getCount());
        // Row 1 of the hot-sale adapter is inflated with youpinListView as its parent, and its
        // title_discount is expected to show the second hot sale's name.
        assertEquals("Vitamin C tablets", ((TextView) page.hotsaleAdapter.getView(1, null, page.youpinListView)
                .findViewById(R.id.title_discount)).getText().toString());
        assertEquals("Check-up package", ((TextView) main.findViewById(R.id.title_onsail)).getText().toString());
        assertEquals("距离结束", page.onsailTips.getText().toString());

        // the scenes and brands, each product on its own page, the brands' 更多
        assertEquals("Blood pressure at home", ((TextView) main.findViewById(R.id.scene_title01)).getText().toString());
        assertEquals(LocalServer.data("shop").length(), page.youpinAdapter.getCount());
        // A click on position 1 is expected to open that product in a web screen; its web_url is
        // then fetched from LocalServer and must contain the product's name as its heading.
        page.youpinListView.performItemClick(null, 1, 1);
        URL product = new URL(shadowOf(main).getNextStartedActivity().getStringExtra("web_url"));
        assertTrue(new String(product.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Vitamin C tablets</h1>"));
        // The more link opens the shop page, which is checked only by the end of its path.
        main.findViewById(R.id.getmore_hotsail).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("web_url").endsWith("/health/shop.jsp"));
    }

    /** A flash sale that ends the very second the server's clock reads has ended. */
    @Test
    public void aFlashSaleEndingNowShowsItHasEnded() throws Exception {
        ShopSession.signIn();
        HealthGoHomeFragment page = shopTab(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get());
        assertTrue(settleUntil(() -> page.homeDataTask == null && page.onsailDataTask == null && page.statusTask == null, 20));

        // The second and third times are equal, which by the test's own doc makes the end time the
        // server's current time, so no time is left.
        page.updateCountdown("2026-06-01 10:00:00", "2026-06-01 12:00:00", "2026-06-01 12:00:00"); // as LoadDateTask hands on the server's time
        // Both the tips text and the buy button switch to their ended texts.
        assertEquals("抢购已结束", page.onsailTips.getText().toString());
        assertEquals("已结束", page.buyButton.getText().toString());
    }
}
