package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settle;
import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.gophar.ui.order.ShopSession;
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

/** Measurement values entered from the health tab's add menu and stored. */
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
        settle(1);
        main.findViewById(R.id.iconAdd).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.left_filter2).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        AddPatientDataActivity add = Robolectric.buildActivity(AddPatientDataActivity.class, opened).setup().get();

        assertEquals("高压/收缩压(mmHg)", ((TextView) add.findViewById(R.id.txtBph)).getHint().toString()); // the row says what it takes
        add.findViewById(R.id.txtBph).performClick();
        add.topPicker.setValue(145);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);   // the dialog's answer lands; the screen takes one tap each half second
        add.findViewById(R.id.txtWeight).performClick();
        add.weightPicker.setValue(68);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        add.findViewById(R.id.header_layout_rightview_container).performClick();
        assertTrue(settleUntil(add::isFinishing, 10));

        JSONArray stored = LocalServer.data("measure");
        assertEquals(145, stored.getJSONObject(stored.length() - 1).getInt("hbp"));
        assertEquals(68, stored.getJSONObject(stored.length() - 1).getInt("weight"));
    }
}
