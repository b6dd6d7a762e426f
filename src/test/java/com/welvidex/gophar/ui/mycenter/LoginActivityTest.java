/*
 * Robolectric tests of the login and add-account screens. The login helper types the account and
 * password, clicks login and waits for the login task. The tests then check the screen's finish
 * and result, the session kept by the app's user store, the toast shown for a wrong or empty
 * password, and an added account saved to shared preferences.
 */
package com.welvidex.gophar.ui.mycenter;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.click;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.started;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.myextra.SexActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class LoginActivityTest {

    @After
    public void stopServer() {
        // Stops the local server after every test.
        LocalServer.stop();
    }

    private LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // The wait's result is not checked. When no request starts, as with an empty field, the
        // helper returns once the settle ends.
        settleUntil(() -> login.loginTask == null, 20);
        return login;
    }

    @Test
    public void theSeedAccountLogsInAndTheSessionKeepsItsProfile() throws Exception {
        // started returns the application, whose user store holds the session checked below.
        MyApplication app = started();
        LoginActivity login = login("13800000001", "secret1");

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(app.getUserStore().isLoggedIn());
        assertEquals("13800000001", app.getUserStore().getAccount());
        assertEquals("F13800000001", app.getUserStore().getUserInfo().getFlegId());
        // After a successful login the app goes on to the sex selection screen.
        assertEquals(SexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
        MyApplication app = started();
        LoginActivity login = login("13800000001", "wrong-pass");

        // A refused login leaves the screen open and the user store logged out.
        assertFalse(login.isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getUserStore().isLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        started();
        LoginActivity login = login("13800000001", "");

        // A null progress shows that no request was started.
        assertNull(login.progress);
        assertEquals("请输入完整的登录数据", ShadowToast.getTextOfLatestToast());
    }

    /** The account switcher's add screen: the keyboard's Done on the last field saves as the ensure button does. */
    @Test
    public void anAccountAddedWithDoneIsKeptForSwitching() throws Exception {
        started();
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        type(add, R.id.et_account, "13800000002");
        type(add, R.id.et_password, "secret2");
        type(add, R.id.et_name, "Li");
        // Done on the name field saves the account, just as the ensure button does.
        add.nameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertTrue(add.isFinishing());
        // The saved account list in the "test" preferences must now include the new account.
        assertTrue(add.getSharedPreferences("test", 0).getString("accountList", "").contains("13800000002"));
    }
}
