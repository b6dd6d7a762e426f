/*
 * Checks the allergy and family histories against LocalServer after logging in through the index
 * screen. A drug allergy entered on the edit screen with type 3 is read back in the type-3 detail
 * list and then in the allergy summary, where the food summary keeps its empty text. A family
 * disease added directly through the app client is read back from the family history list.
 */
package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The archive's allergy and family histories: what is entered comes back in its list and in the summaries (type 99, all). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class HealthHistoryTest {
    /**
     * Runs after every test in the class, passed or failed, to stop LocalServer.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void enteredAllergyAndFamilyDiseaseShowInTheirListsAndSummaries() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        // Type 3 goes to both the edit screen and the detail screen, so the detail list is
        // expected to show the entry saved under that same type.
        EditDiseaseActivity edit = Robolectric.buildActivity(EditDiseaseActivity.class, new Intent().putExtra("type", 3)).setup().get();
        ((EditText) edit.findViewById(R.id.editDisease)).setText("Penicillin");
        edit.findViewById(R.id.btnOK).performClick();
        // The detail screen is built only after the edit screen finishes, so its load runs after
        // the save has ended.
        assertTrue(settleUntil(edit::isFinishing, 10));
        AllergyDetailActivity drugs = Robolectric.buildActivity(AllergyDetailActivity.class, new Intent().putExtra("type", 3)).setup().get();
        ListView rows = (ListView) drugs.findViewById(R.id.listView);
        // getView with a null convertView inflates a fresh row from the adapter, so the name can
        // be read without the list laying out its rows.
        assertTrue(settleUntil(() -> drugs.adapter.getCount() == 1, 10));
        assertEquals("Penicillin", ((TextView) drugs.adapter.getView(0, null, rows).findViewById(R.id.txtName)).getText().toString());

        AllergyHistoryActivity allergies = Robolectric.buildActivity(AllergyHistoryActivity.class).setup().get();
        assertTrue(settleUntil(() -> allergies.loadTask == null, 10));
        // The drug summary shows a label ahead of the entered name; the food summary, with nothing
        // entered, shows its fixed empty text.
        assertEquals("过敏原:Penicillin", allergies.drugText.getText().toString());
        assertEquals("无", allergies.foodText.getText().toString());

        // The call comes before the family screen is built, so that screen's first load already
        // includes this entry.
        index.getAppClient().addMedicalHistory(1, "Hypertension", "2020-01-01"); // the father's, as its edit screen sends it
        FamilyMedicalHistoryActivity family = Robolectric.buildActivity(FamilyMedicalHistoryActivity.class).setup().get();
        assertTrue(settleUntil(() -> family.loadTask == null, 10));
        // The adapter's items are maps, and the one at position 0 is expected to be the entry just
        // added, under the key disease.
        assertEquals("Hypertension", ((Map<?, ?>) family.listView.getAdapter().getItem(0)).get("disease"));
    }
}
