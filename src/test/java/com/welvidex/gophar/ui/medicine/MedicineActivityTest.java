/*
 * Walks the drug-finding screens against LocalServer: from a home entry to the category list, a
 * category's drugs, a search result, a drug's detail page and the stores selling it. Each test
 * signs in through ShopSession first. fromHome clicks an entry on MainActivity, checks which
 * screen the recorded intent targets, and builds that screen from the same intent so its extras
 * arrive as they would on a device. The server is stopped after each test.
 */
package com.welvidex.gophar.ui.medicine;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.gophar.ui.order.ShopSession;
import com.welvidex.model.DrugInfo2;
import com.welvidex.model.StoreInfo;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class MedicineActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The screen the home tab's entry with this id opens. */
    private static <T extends Activity> T fromHome(int entry, Class<T> screen) {
        // Robolectric records started intents instead of launching them, so the click's intent is
        // read back from the shadow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // Building the screen from the recorded intent keeps its extras, such as ids passed by the
        // home entry.
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    @Test
    public void findsADrugByCategory() throws Exception {
        ShopSession.signIn();
        MedicineActivity medicine = fromHome(R.id.txtMedicine, MedicineActivity.class);
        DiseaseListAdapter categories = (DiseaseListAdapter) medicine.drugCategoryList.getExpandableListAdapter();
        // Categories load asynchronously; the seed holds two groups.
        assertTrue(settleUntil(() -> categories.getGroupCount() == 2, 10));
        assertEquals("Cold and fever", categories.getGroupItem(0).getCnName());

        // Expanding the first group triggers its children's load, so the count is polled before
        // the child view is built.
        medicine.drugCategoryList.expandGroup(0);
        assertTrue(settleUntil(() -> categories.getChildrenCount(0) > 0, 10));
        // A null convertView makes the adapter inflate a fresh child view holding the grid of
        // drugs.
        View child = categories.getChildView(0, 0, true, null, medicine.drugCategoryList);
        GridView grid = (GridView) child.findViewById(R.id.gridView);
        // Clicking grid position 0 starts MedicineInfoActivity for that entry, with disease_id 11
        // as its extra.
        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(medicine).getNextStartedActivity();
        assertEquals(MedicineInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11, opened.getLongExtra("disease_id", 0));

        MedicineInfoActivity info = Robolectric.buildActivity(MedicineInfoActivity.class, opened).setup().get();
        ListView list = (ListView) info.findViewById(R.id.listView);
        assertTrue(settleUntil(() -> info.loadTask == null && info.adapter.getCount() > 0, 10)); // the list has a footer from the start
        // The item is read through the ListView's own adapter; with only a footer added, position
        // 0 is still the first drug.
        assertEquals(101, ((DrugInfo2) list.getAdapter().getItem(0)).getDrugId());
    }

    @Test
    public void findsADrugBySearchAndListsItsStores() throws Exception {
        ShopSession.signIn();
        SearchMedicineActivity medicine = fromHome(R.id.txtSearchMedicine, SearchMedicineActivity.class);
        ((EditText) medicine.findViewById(R.id.txt_medcine)).setText("Ibuprofen");
        // The search handler is called directly instead of through a button tap.
        medicine.onSearchClick(null);
        assertTrue(settleUntil(() -> medicine.adapter.getCount() == 1, 10));
        // windowView is hidden while results are listed; the last test shows it coming back when
        // the query is cleared.
        assertEquals(View.GONE, medicine.windowView.getVisibility());

        ListView results = (ListView) medicine.findViewById(R.id.listView);
        results.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(medicine).getNextStartedActivity();
        // The detail intent carries the drug id 101 under "id".
        assertEquals(101, detailIntent.getLongExtra("id", 0));
        MedicineDetailActivity detail = Robolectric.buildActivity(MedicineDetailActivity.class, detailIntent).setup().get();
        assertTrue(shadowOf(detail.webView).getLastLoadedUrl().endsWith("drugByCode.jsp?drugid=101"));
        // Fetches the loaded URL from LocalServer; the \A delimiter makes the Scanner return the
        // whole body as one token.
        String page = new java.util.Scanner(new java.net.URL(shadowOf(detail.webView).getLastLoadedUrl()).openStream(), "UTF-8")
                .useDelimiter("\\A").next(); // the stand-in's page of that drug
        assertTrue(page.contains("<h1>Ibuprofen sustained-release capsules</h1>") && page.contains("0.3g x 20"));

        // The title's right action opens the list of stores selling the drug.
        detail.onRightClick(null);
        Intent storesIntent = shadowOf(detail).getNextStartedActivity();
        DrugStoresOnSaleActivity stores = Robolectric.buildActivity(DrugStoresOnSaleActivity.class, storesIntent).setup().get();
        // Location is passed in directly as latitude, longitude and city, so no device location is
        // needed.
        stores.onLocate(27.70, 106.93, "Zunyi");
        assertTrue(settleUntil(() -> stores.stores.size() > 0, 10));
        // The seed has exactly two stores selling drug 101, with ids 1 and 2.
        assertEquals(2, stores.stores.size());
        for (StoreInfo store : stores.stores) {
            assertTrue(store.getStoreId() == 1 || store.getStoreId() == 2);
        }
    }

    @Test
    public void clearingTheSearchShowsTheCategoriesAgain() throws Exception {
        ShopSession.signIn();
        // Built directly rather than from the home tab; the search works the same way here.
        MedicineActivity medicine = Robolectric.buildActivity(MedicineActivity.class).setup().get();
        EditText input = (EditText) medicine.findViewById(R.id.txt_medcine);
        input.setText("Ibuprofen");
        medicine.onSearchClick(null);
        assertTrue(settleUntil(() -> medicine.resultAdapter.getCount() == 1, 10));
        // No wait follows: clearing the text restores the category view and empties the results
        // right away.
        input.setText("");
        assertEquals(View.VISIBLE, medicine.windowView.getVisibility());
        assertEquals(0, medicine.resultAdapter.getCount());
    }
}
