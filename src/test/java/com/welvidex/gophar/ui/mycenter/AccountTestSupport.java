package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What the account screens' tests share: the app started against the stand-in, as after the launcher ran. */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /** The launcher has run (BaseActivity lets other screens start) and the device login has answered. */
    public static MyApplication started() throws Exception {
        // indexInited is a private static field, so reflection sets it with a null instance, as
        // the launcher would.
        Field inited = BaseActivity.class.getDeclaredField("indexInited");
        inited.setAccessible(true);
        inited.set(null, true);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The device login is over once the user store holds a token. The wait's outcome is not
        // asserted.
        StartHost.settleUntil(() -> app.getUserStore().hasToken(), 20);
        return app;
    }

    /** As started, then the seed account logged in through the login screen. */
    public static MyApplication loggedIn() throws Exception {
        MyApplication app = started();
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        // The login screen finishes on success. A failed login leaves it open, and this wait runs
        // out without failing.
        StartHost.settleUntil(() -> login.isFinishing(), 20);
        return app;
    }

    public static void clickTitleRight(Activity activity) {
        ((TitleView) activity.findViewById(R.id.title_bar)).findChildView(R.id.header_layout_rightview_container).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** All visible texts under a view, joined. */
    public static String texts(View view) {
        // A TextView is a leaf here: only its own text.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('|');
        return all.toString();
    }
}
