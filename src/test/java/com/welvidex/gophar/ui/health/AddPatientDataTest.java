/*
 * Enters measurements through the add screen and follows them to the server and the health track.
 * The first test reaches AddPatientDataActivity from the health tab's add popup, sets blood
 * pressure and weight through picker dialogs, and saves. It then checks the server's last measure
 * row, the refreshed track, its filter, and the detail screen opened from the row. The second test
 * saves a blood sugar value with the after-meal tick set after the value. The settle calls between
 * dialog steps give the screen time between taps.
 */
package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settle;
import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.main.HealthFragment;
import com.welvidex.gophar.ui.main.HealthListAdapter;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.gophar.ui.order.ShopSession;
import com.welvidex.model.Article;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Measurement values entered from the health tab's add menu, stored and shown on the health track. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class AddPatientDataTest {
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void valuesEnteredFromTheHealthTabAreStored() throws Exception {
        ShopSession.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabHealth).performClick();
        // The health tab is shown and settle lets it attach before the add icon is clicked.
        settle(1);
        main.findViewById(R.id.iconAdd).performClick();
        // The add menu is a popup window. The latest popup is read from the application's shadow,
        // and its left_filter2 item opens the add screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.left_filter2).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        AddPatientDataActivity add = Robolectric.buildActivity(AddPatientDataActivity.class, opened).setup().get();

        // The hint is read before any value is set, so it shows the row is still empty.
        assertEquals("高压/收缩压(mmHg)", ((TextView) add.findViewById(R.id.txtBph)).getHint().toString()); // the row says what it takes
        add.findViewById(R.id.txtBph).performClick();
        // setValue sets the picker directly; the value is taken only when the dialog's positive
        // button is pressed.
        add.topPicker.setValue(145);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);   // the dialog's answer lands; the screen takes one tap each half second
        add.findViewById(R.id.txtWeight).performClick();
        add.weightPicker.setValue(68);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        add.findViewById(R.id.header_layout_rightview_container).performClick();
        // Saving finishes the screen after its request, so isFinishing serves as the wait
        // condition.
        assertTrue(settleUntil(add::isFinishing, 10));

        JSONArray stored = LocalServer.data("measure");
        // The new row is the table's last, so measures stored earlier don't affect the check.
        assertEquals(145, stored.getJSONObject(stored.length() - 1).getInt("hbp"));
        assertEquals(68, stored.getJSONObject(stored.length() - 1).getInt("weight"));

        // pulled down, the health track shows it first; its filter keeps it, and it opens its own data
        HealthFragment track = null;
        // The track fragment is found among the main screen's fragments by its type.
        for (Fragment shown : main.getFragmentManager().getFragments()) if (shown instanceof HealthFragment) track = (HealthFragment) shown;
        ListView list = (ListView) track.getView().findViewById(R.id.listView);
        // The list carries header views, so its adapter is a HeaderViewListAdapter and the rows
        // are read from the wrapped HealthListAdapter.
        HealthListAdapter rows = (HealthListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The track shows 2 rows before the refresh. onRefresh adds the new measure, giving 3,
        // placed first with data type 10.
        assertTrue(settleUntil(() -> rows.getCount() == 2, 10));
        track.onRefresh();
        assertTrue(settleUntil(() -> rows.getCount() == 3, 10));
        assertEquals(10, ((Article) rows.getItem(0)).getDataType());
        main.findViewById(R.id.iconFilter).performClick();// 测量记录 only
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter6).performClick();
        // With the measurement filter chosen, only the new row remains, a count of 1.
        assertTrue(settleUntil(() -> rows.getCount() == 1, 10));
        list.performItemClick(null, 0, 0);
        Intent data = shadowOf(main).getNextStartedActivity();
        assertEquals(HealthPatientDataActivity.class.getName(), data.getComponent().getClassName());
        // The row's intent carries the stored measureId as the health_measure extra.
        assertEquals(stored.getJSONObject(stored.length() - 1).getLong("measureId"), data.getLongExtra("health_measure", 0));
        HealthPatientDataActivity shown = Robolectric.buildActivity(HealthPatientDataActivity.class, data).setup().get();
        assertTrue(settleUntil(() -> shown.loadTask == null, 10));
        assertEquals("145", ((TextView) shown.findViewById(R.id.txtBph)).getText().toString());
        assertEquals("68", ((TextView) shown.findViewById(R.id.txtWeight)).getText().toString());
    }

    /** The meal state is the one ticked when saving, also when ticked after the blood sugar was entered. */
    @Test
    public void theMealTickedAfterTheBloodSugarIsStored() throws Exception {
        ShopSession.signIn();
        // Built with no intent, straight onto the add screen.
        AddPatientDataActivity add = Robolectric.buildActivity(AddPatientDataActivity.class).setup().get();
        add.findViewById(R.id.txtBlood).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        add.findViewById(R.id.aftermeal).performClick();   // 餐后, ticked once the value is in
        add.findViewById(R.id.header_layout_rightview_container).performClick();
        assertTrue(settleUntil(add::isFinishing, 10));

        JSONArray stored = LocalServer.data("measure");
        assertEquals(7.0, stored.getJSONObject(stored.length() - 1).getDouble("blood"), 0.001);
        // bloodType 1 is stored, matching the after-meal tick made after the value was entered.
        assertEquals(1, stored.getJSONObject(stored.length() - 1).getInt("bloodType"));
    }
}
