/*
 * Checks the store page's list of nearby stores. The test fixes the device location through two
 * system properties, signs in with ShopSession, builds a StoreInfo from the first stored store,
 * and opens DrugStoreActivity with type 1. It then checks the order of storeList by store id, the
 * header's store name and the distance text's prefix. The @After method stops the server and
 * clears both properties, so later tests don't inherit the location.
 */
package com.welvidex.gophar.ui.drugstore;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.order.ShopSession;
import com.welvidex.model.StoreInfo;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class DrugStoreActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
        System.clearProperty("gophar.location.latitude");
        System.clearProperty("gophar.location.longitude");
    }

    /** The store's page "go there": the store and the stores near this machine's location, nearest first. */
    @Test
    public void listsTheStoresNearTheUserNearestFirst() throws Exception {
        System.setProperty("gophar.location.latitude", "27.73");
        System.setProperty("gophar.location.longitude", "106.95");
        ShopSession.signIn();
        StoreInfo store = new StoreInfo();
        // The stored row is copied through toString before parsing, so parseJson works on its own
        // object and not on the server's table row.
        store.parseJson(new JSONObject(LocalServer.data("store").getJSONObject(0).toString()));
        DrugStoreActivity screen = Robolectric.buildActivity(DrugStoreActivity.class,
                new Intent().putExtra("store_info", store).putExtra("type", 1)).setup().get();

        // The wait ends once three stores are listed, with a limit of 10 rather than the 20 used
        // elsewhere.
        assertTrue(settleUntil(() -> screen.storeList.size() == 3, 10));
        // Nearest first for the coordinates set above: store 2 heads the list and store 3 ends it.
        assertEquals(2, screen.storeList.get(0).getStoreId());
        assertEquals(3, screen.storeList.get(2).getStoreId());
        assertEquals(store.getStoreName(), ((TextView) screen.findViewById(R.id.txtStoreName)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.distance)).getText().toString().startsWith("距您"));
    }
}
