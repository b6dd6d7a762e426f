/*
 * Adds a family number. After the launcher's device login, the account's token is set on the
 * client, and the manager screen loads the stored kinship. Its last list row opens the add screen
 * for a result. A five-digit phone number gets an error and is not saved. An 11-digit one is
 * saved, returns RESULT_OK, and lands in the kinship row's second slot beside the existing first
 * one.
 */
package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Family numbers: a wrong phone number is refused, a right one is added after the present ones and stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class FamilyNumTest {
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void familyNumberIsAdded() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        // The token is set on the app client only; onLoginSuccess is not called in this test.
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        FamilyNumManagerActivity manager = Robolectric.buildActivity(FamilyNumManagerActivity.class).setup().get();
        assertTrue(settleUntil(() -> manager.loadTask == null, 10));
        // The first slot is already filled before anything is added.
        assertEquals("Mother", manager.kinshipInfo.getNickName1());
        ListView list = (ListView) manager.findViewById(R.id.listView);
        // The last row is tapped to open the add screen.
        list.performItemClick(null, list.getCount() - 1, 0);
        // The add screen is started for a result, so its intent is read from the for-result queue.
        Intent addIntent = shadowOf(manager).getNextStartedActivityForResult().intent;

        AddFamilyNumActivtity add = Robolectric.buildActivity(AddFamilyNumActivtity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.edit_name)).setText("Father");
        EditText phone = (EditText) add.findViewById(R.id.edit_phone);
        phone.setText("12345");
        add.findViewById(R.id.header_layout_rightview_container).performClick();
        // The error is set on the phone field, and the screen stays open for a corrected number.
        assertEquals("请输入正确的11位手机号码", String.valueOf(phone.getError()));
        phone.setText("13900000002");
        add.findViewById(R.id.header_layout_rightview_container).performClick();
        assertTrue(settleUntil(add::isFinishing, 10));
        // The add screen returns RESULT_OK to the manager that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // A single kinship row holds the numbers in numbered slots: slot 1 keeps the existing
        // entry and slot 2 takes the new one.
        JSONObject stored = LocalServer.data("kinship").getJSONObject(0);
        assertEquals("Mother", stored.getString("nickName1"));
        assertEquals("Father", stored.getString("nickName2"));
        assertEquals("13900000002", stored.getString("phone2"));
    }
}
