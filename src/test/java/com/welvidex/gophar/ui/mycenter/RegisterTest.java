/*
 * Walks through registration starting from the login screen's register link. Entering a phone
 * number requests an SMS code, which the local server records. Submitting that code with a
 * password logs the new user in and moves on to the invite code screen. The main test then enters
 * a friend's invite code, checks the user's own code on the invite screen, logs out through the
 * information screen's confirmation dialog, and logs back in with the new password. The second
 * test submits a code that differs from the issued one. Every step waits either on the screen's
 * task field or on the screen finishing.
 */
package com.welvidex.gophar.ui.mycenter;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.click;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.started;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.StartHost;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class RegisterTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** From the login screen's register link to the SMS code sent for the new number. */
    private RegistAndResetPwdActivity registerScreenWithCodeSent(String phone) {
        // Registration is reached from login, and the started intent's class is checked here, so a
        // changed link target fails at this point rather than later.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txt_register);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistAndResetPwdActivity.class.getName(), next.getComponent().getClassName());
        RegistAndResetPwdActivity register = Robolectric.buildActivity(RegistAndResetPwdActivity.class, next).setup().get();
        type(register, R.id.editPhoneNum, phone);
        click(register, R.id.btn_check_code);
        // checkCodeTask clears once the code request has returned. From then on the server holds a
        // code for this number.
        settleUntil(() -> register.checkCodeTask == null, 20);
        assertNotNull(LocalServer.smsCode(phone));
        return register;
    }

    private void submit(RegistAndResetPwdActivity register, String code, String password) {
        type(register, R.id.edit_check_code, code);
        type(register, R.id.edit_pwd, password);
        click(register, R.id.btn_commit);
        // Waiting on commitTask rather than on finishing lets the helper return both when
        // registration succeeds and when it is refused.
        settleUntil(() -> register.commitTask == null, 20);
    }

    @Test
    public void aNewAccountRegistersWithTheIssuedCodeLogsOutAndLogsBackIn() throws Exception {
        String phone = "13900000077";
        MyApplication app = started();
        RegistAndResetPwdActivity register = registerScreenWithCodeSent(phone);
        // The code is read from the server's record, just as a user would read it from the SMS.
        submit(register, LocalServer.smsCode(phone), "newpass1");

        assertTrue(register.isFinishing());
        assertTrue(app.getUserStore().isLoggedIn());
        assertEquals(phone, app.getUserStore().getAccount());
        Intent inviteCode = shadowOf(register).getNextStartedActivity();
        assertEquals(InviteCodeActivity.class.getName(), inviteCode.getComponent().getClassName());
        InviteCodeActivity friendsCode = Robolectric.buildActivity(InviteCodeActivity.class, inviteCode).setup().get();
        type(friendsCode, R.id.edit_code, "LM0001"); // the inviting friend's code
        click(friendsCode, R.id.btn_commit);
        // task clears after the invite code is submitted. The toast then reports the points
        // earned.
        settleUntil(() -> friendsCode.task == null, 20);
        assertEquals("提交成功!恭喜你获得10积分", ShadowToast.getTextOfLatestToast());
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        settleUntil(() -> invite.loadTask == null, 20);
        // The last stored invite code belongs to the new account, and the invite screen must show
        // exactly that code.
        JSONObject code = LocalServer.data("invitecode").getJSONObject(LocalServer.data("invitecode").length() - 1);
        assertEquals(phone, code.getString("account")); // the new user's own code
        assertEquals(code.getString("code"), invite.codeView.getText().toString());

        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        click(info, R.id.btn_logout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settleUntil(() -> info.isFinishing(), 20);
        assertFalse(app.getUserStore().isLoggedIn());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.btn_login);
        // A successful login with the new password proves the server stored it at registration.
        settleUntil(() -> login.isFinishing(), 20);
        assertTrue(app.getUserStore().isLoggedIn());
    }

    @Test
    public void aCodeOtherThanTheIssuedOneIsRefused() throws Exception {
        MyApplication app = started();
        RegistAndResetPwdActivity register = registerScreenWithCodeSent("13900000078");
        // Picking between two fixed codes guarantees the submitted code differs from whatever the
        // server issued. For example, if 000000 was issued, 111111 is sent.
        String wrong = LocalServer.smsCode("13900000078").equals("000000") ? "111111" : "000000";
        submit(register, wrong, "newpass1");

        assertFalse(register.isFinishing());
        assertEquals("校验码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getUserStore().isLoggedIn());
    }
}
