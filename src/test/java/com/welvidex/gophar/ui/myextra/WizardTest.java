/*
 * Walks the profile wizard screen by screen under Robolectric, the sex, birthday, height and
 * weight steps, and checks what reaches the local server. Each screen's next button saves one
 * field. The test waits until that screen's save task is cleared, then follows the intent it
 * started to build the next screen. After the weight screen finishes with RESULT_OK, it checks the
 * stored user record and the session's complete-info flag. Stopping the server after each test
 * keeps one test's data out of the next.
 */
package com.welvidex.gophar.ui.myextra;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.click;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.loggedIn;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.util.UserSession;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class WizardTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Reads the activity that `from` started last, asserts its class, and builds that class from
     * the very intent so any extras pass through. If nothing was started, Robolectric returns a
     * null intent and `getComponent` throws before the assert can report a class.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }


    @Test
    public void savesSexBirthdayHeightAndWeightInTurn() throws Exception {
        MyApplication app = loggedIn();
        SexActivity sex = Robolectric.buildActivity(SexActivity.class).setup().get();
        ((RadioGroup) sex.findViewById(R.id.radio_group)).check(R.id.radioFemale);
        click(sex, R.id.btn_next);
        // The next screen is started only once the save finishes, so reading the started intent
        // before `saveTask` is cleared would find nothing.
        settleUntil(() -> sex.saveTask == null, 20);

        BirthActivity birth = next(sex, BirthActivity.class);
        ((DatePicker) birth.findViewById(R.id.date_picker)).updateDate(1992, 4, 20);
        click(birth, R.id.btn_next);
        settleUntil(() -> birth.saveTask == null, 20);

        HeightActivity height = next(birth, HeightActivity.class);
        type(height, R.id.edit_value, "168");
        click(height, R.id.btn_next);
        settleUntil(() -> height.saveTask == null, 20);

        WeightActivity weight = next(height, WeightActivity.class);
        type(weight, R.id.edit_value, "55");
        click(weight, R.id.btn_next);
        // The last screen is awaited by its finishing, not by a save task, because it returns a
        // result instead of starting another screen.
        settleUntil(() -> weight.isFinishing(), 20);
        assertEquals(Activity.RESULT_OK, shadowOf(weight).getResultCode());

        JSONObject user = LocalServer.data("user").getJSONObject(0);
        // The female radio button checked on the first screen is stored as "W".
        assertEquals("W", user.getString("sex"));
        // The DatePicker month argument is zero-based, so the 4 passed on the birthday screen is
        // stored as month 05.
        assertEquals("1992-05-20", user.getString("birthday"));
        // Height and weight are compared through `toString`, so the check passes whether the
        // server keeps them as numbers or as strings.
        assertEquals("168", user.get("height").toString());
        assertEquals("55", user.get("weight").toString());
        assertTrue(new UserSession(app).getHasCompleteInfo());
    }
}
