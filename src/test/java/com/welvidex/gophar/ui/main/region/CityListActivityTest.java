/*
 * Tests of region choice on the main screen and the city list, checked against the local server's
 * data. device finds the device login's user record, and the tests read its regionNameReal to see
 * which region the server stored. One test confirms a located region, one picks a city and checks
 * that home shows that region's offer, and one checks the list's current-location row and its
 * letter index. Each test starts the launcher and waits for the device login before opening any
 * screen.
 */
package com.welvidex.gophar.ui.main.region;

import static com.welvidex.gophar.StartHost.settle;
import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.model.Region;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class CityListActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The user record of the app's device login (no one has logged in). */
    private static JSONObject device() {
        // Scans every user record and keeps the last one whose account starts with "device:"; it
        // returns null if there is none.
        JSONObject device = null;
        try {
            for (int i = 0; i < LocalServer.data("user").length(); i++)
                if (LocalServer.data("user").getJSONObject(i).getString("account").startsWith("device:"))
                    device = LocalServer.data("user").getJSONObject(i);
        } catch (Exception e) {
            // JSON errors are rethrown unchecked, so callers, including the lambdas passed to
            // settleUntil, need not declare them.
            throw new RuntimeException(e);
        }
        return device;
    }

    @Test
    public void aRegionLocatedBeforeLoggingInIsKept() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the main screen a longitude, latitude, province, city, district and street
        // directly, with no location service involved.
        main.onLocate(106.71, 26.58, "Guizhou", "Guiyang", "Yunyan", "88 Ruijin Road");
        assertTrue(settleUntil(() -> ShadowDialog.getLatestDialog() != null, 20)); // switch to the located region?
        // Accepting the dialog is what triggers the region change.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The region is stored on the device user's record, which shows it is kept even though no
        // one has logged in.
        assertTrue(settleUntil(() -> "Guiyang".equals(device().optString("regionNameReal")), 20));
    }

    @Test
    public void choosingACityChangesTheRegionHomeShows() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        // The controller is kept so the main screen can be stopped while the city list runs and
        // restarted afterwards.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        main.get().findViewById(R.id.txtRegion).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), intent.getComponent().getClassName());
        // Main is paused and stopped as it would be beneath the city list, so the later restart
        // goes through its normal return path.
        main.pause().stop();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        ListView loaded = (ListView) cities.findViewById(R.id.city_list);
        assertTrue(settleUntil(() -> loaded.getAdapter() != null && loaded.getAdapter().getCount() > 4, 20));
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        // Items that are not a Region are skipped, and every Region named "Guiyang" is clicked,
        // using its position as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Region && "Guiyang".equals(((Region) item).getRegionName()))
                list.performItemClick(null, i, i);
        }
        // Choosing a city finishes the city list, so waiting on isFinishing waits for the choice
        // to be handled.
        assertTrue(settleUntil(cities::isFinishing, 20));

        assertEquals("Guiyang", device().getString("regionNameReal"));

        // Returning to main is what makes it show the region chosen on the city list.
        main.restart().resume();
        TextView offer = (TextView) main.get().findViewById(R.id.txtLeftTag);
        // The wait's result is not checked; the assertions below do the checking.
        settleUntil(() -> "Guiyang child check-up".equals(offer.getText().toString()), 20);
        assertEquals("Guiyang", ((TextView) main.get().findViewById(R.id.txtRegion)).getText().toString());
        assertEquals("Guiyang child check-up", ((TextView) main.get().findViewById(R.id.txtLeftTag)).getText().toString());
    }

    /** The current-location row is no city to choose; a letter of the side index brings its first city to the top. */
    @Test
    public void locationRowIsNoCityAndALetterShowsItsFirstCity() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        for (int i = 0; i < 20; i++)   // enough cities after Beijing for the list to scroll
            LocalServer.data("region").put(new JSONObject().put("regionId", "5206" + i).put("regionName", "Tongren" + i)
                    .put("initCap", "T").put("isHot", 0).put("level", 2));
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        assertTrue(settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20, 20));

        list.performItemClick(null, 1, 1);   // the current-location row
        settle(1);
        // A screen that is not finishing shows that no city was chosen from that row.
        assertFalse(cities.isFinishing());

        View letters = cities.findViewById(R.id.cityLetterListView);
        letters.layout(0, 0, 30, 260);   // the stand-in layout gives the index no height: 10px a letter
        // A touch at y=15 falls in the second 10px band (15 / 10 = 1), which is the letter B.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 15, 0)); // B
        settle(1);
        // The first visible row must be Beijing, the first city under B.
        Object top = list.getItemAtPosition(list.getFirstVisiblePosition());
        assertTrue(top instanceof Region && "Beijing".equals(((Region) top).getRegionName()));
    }
}
