/*
 * Runs the address screens end to end against LocalServer's "address" data: adding, editing and
 * deleting one address. Each step checks both the server records and the list shown. The manage
 * screen starts the edit screen, and fillAndCommit runs that screen and hands its result back by
 * hand so the manage screen's result handling runs. The manage screen's loadTask and pendingTask
 * fields are polled until null to know its server work is done.
 */
package com.welvidex.gophar.ui.address;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.click;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.loggedIn;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.texts;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.welvidex.gophar.StartHost;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class AddressTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Counts the server records whose custName equals name; a record without one gives an empty
     * string and never matches.
     */
    private static int countOf(String name) throws Exception {
        JSONArray all = LocalServer.data("address");
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            if (name.equals(all.getJSONObject(i).optString("custName"))) n++;
        }
        return n;
    }

    /** Fills the edit screen the manage screen opened, commits it, and hands its result back. */
    private void fillAndCommit(AddressManageActivity manage, String name, String address) {
        // Takes the intent the manage screen last started, so a click that starts the edit screen
        // must come first.
        Intent open = shadowOf(manage).getNextStartedActivity();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, open).setup().get();
        type(edit, R.id.txt_receiveName, name);
        type(edit, R.id.txt_phoneNum, "13800000001");
        type(edit, R.id.txt_recieve_addr, address);
        edit.findViewById(R.id.btn_commit).performClick();
        // Committing saves to the server and finishes the screen; the wait allows up to 20 seconds
        // of app time.
        settleUntil(() -> edit.isFinishing(), 20);
        // Passes the edit screen's result code and intent to the manage screen; the list checks
        // below depend on this.
        shadowOf(manage).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private String listed(AddressManageActivity manage) {
        ListView list = (ListView) manage.findViewById(R.id.address_listview);
        // populateItems builds the list's rows so that texts can read them.
        shadowOf(list).populateItems();
        return texts(list);
    }

    @Test
    public void addsEditsAndDeletesAnAddress() throws Exception {
        loggedIn();
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        // Waits for the list's first load to end.
        settleUntil(() -> manage.loadTask == null, 20);

        click(manage, R.id.btn_add_address);
        fillAndCommit(manage, "Zhang San", "5 Beijing Road");
        // Adding creates exactly one record with the name.
        assertEquals(1, countOf("Zhang San"));
        assertTrue(listed(manage).contains("5 Beijing Road"));

        ListView list = (ListView) manage.findViewById(R.id.address_listview);
        int row = 0;
        while (!texts(list.getAdapter().getView(row, null, list)).contains("Zhang San")) row++;
        shadowOf(list).performItemClick(row);
        fillAndCommit(manage, "Zhang Si", "6 Beijing Road");
        // Editing changes the existing record: the old name is gone, and the new one appears once,
        // not twice.
        assertEquals(0, countOf("Zhang San"));
        assertEquals(1, countOf("Zhang Si"));
        assertTrue(listed(manage).contains("6 Beijing Road"));

        row = 0;
        while (!texts(list.getAdapter().getView(row, null, list)).contains("Zhang Si")) row++;
        // The row's delete icon asks first, and the positive button of the latest dialog confirms.
        list.getAdapter().getView(row, null, list).findViewById(R.id.img_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive).performClick();
        // The deletion is done once both pendingTask and loadTask have cleared.
        settleUntil(() -> manage.pendingTask == null && manage.loadTask == null, 20);
        assertEquals(0, countOf("Zhang Si"));
        assertFalse(listed(manage).contains("6 Beijing Road"));
    }
}
