/*
 * Tests the incoming-call screen as a push would open it for doctor d1003. The @Before step runs
 * the launcher, waits for a device token, logs the account in, and builds the ringing screen,
 * waiting until its callTask clears. One test answers and checks that the consult screen is
 * started for the caller with type 3. The other declines and checks the status of the server's
 * business row.
 */
package com.welvidex.gophar.ui.consult;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** BaseActivity's package is instrumented too, so that its probe System.loadLibrary("ftcodec") passes as on a phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class, instrumentedPackages = {"com.welvidex.ftcodec.codec", "com.welvidex.ftraknet",
        "com.welvidex.gophar.ui.common"})
public class RecieveTelActivityTest {

    private RecieveTelActivity ringing;

    @Before
    public void ring() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(IndexActivity.class).setup();
        // The wait is on the user store's token rather than on user info, so the account login
        // below runs only after the device token exists.
        assertTrue(settleUntil(() -> app.getUserStore().hasToken(), 20));
        // null is passed as the user info; only the token and the phone number reach
        // onLoginSuccess.
        app.onLoginSuccess(app.getMainClient().userLogin("13800000001", "secret1", "2.11.14.0401"), null, "13800000001");
        // As PushReceiver starts it for a doctor's consult_call push.
        ringing = Robolectric.buildActivity(RecieveTelActivity.class, new Intent().putExtra("account", "d1003")
                .putExtra("type", 1).putExtra("call_type", 1)).setup().get();
        // The tests begin only after the screen's first request has finished and callTask is null
        // again.
        assertTrue(settleUntil(() -> ringing.callTask == null, 20));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void anIncomingCallShowsTheDoctorAndAnsweringStartsTheConsult() {
        assertEquals("Dr Liu Yang", ((TextView) ringing.findViewById(R.id.txtName)).getText().toString());
        assertEquals("医生呼叫中…", ((TextView) ringing.findViewById(R.id.txtState)).getText().toString());

        // The click handler is called directly with a null view instead of clicking a layout view.
        ringing.onRecieveClick(null);
        Intent next = shadowOf(ringing).getNextStartedActivity();
        assertEquals(ConsultTempActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d1003", next.getStringExtra("start_params_account"));
        assertEquals(3, next.getIntExtra("start_params_type", 0));
        // Answering both starts the consult and finishes the ringing screen.
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void decliningTellsTheServer() throws Exception {
        // The screen finishes at once while the reject request still runs in actionTask, so the
        // server is read only after that task clears.
        ringing.onRejectClick(null);
        assertTrue(ringing.isFinishing());
        assertTrue(settleUntil(() -> ringing.actionTask == null, 20));
        // After declining, the first business row's status is 4.
        assertEquals(4, LocalServer.data("business").getJSONObject(0).getInt("status"));
    }
}
