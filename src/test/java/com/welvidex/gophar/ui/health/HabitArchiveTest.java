/*
 * Drives the habit screen against LocalServer. The index screen is started and waited on until it
 * has user info, then a login token is set on its app client. The habit screen loads and shows
 * three server values, and a click on the drink row opens a wheel picker for a result. The picked
 * value is then fed back to the habit screen and checked on screen.
 */
package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The archive's living habits: shown from the server, one edited on the wheel and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class HabitArchiveTest {
    /**
     * Runs after every test in the class, passed or failed, to stop LocalServer.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Reads the current text of the view with the given id, which must be a TextView or the cast
     * throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void habitIsEditedAndReadBack() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The login waits until the index screen has loaded user info; this wait is given a bound
        // of 20, twice that of the screen waits below.
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        HabitActivity habit = Robolectric.buildActivity(HabitActivity.class).setup().get();
        // A null loadTask is taken as the end of the load, so the three asserts below read the
        // views only after it.
        assertTrue(settleUntil(() -> habit.loadTask == null, 10));
        assertEquals("不吸烟", text(habit, R.id.txtYear));
        assertEquals("偶尔饮酒", text(habit, R.id.txtDrink));
        assertEquals("3次/周", text(habit, R.id.txtExerciseCount));

        habit.findViewById(R.id.drinkLayout).performClick();
        // The click on drinkLayout is expected to start the wheel for a result; that same intent
        // builds the wheel, so the wheel gets its extras.
        ShadowActivity.IntentForResult wheelIntent = shadowOf(habit).getNextStartedActivityForResult();
        WheelPickerActivity wheel = Robolectric.buildActivity(WheelPickerActivity.class, wheelIntent.intent).setup().get();
        ((NumberPicker) wheel.findViewById(R.id.numberPicker)).setValue(3);
        wheel.findViewById(R.id.btnOK).performClick();
        assertTrue(settleUntil(wheel::isFinishing, 10));
        assertEquals(Activity.RESULT_OK, shadowOf(wheel).getResultCode());

        // receiveResult hands RESULT_OK with null data back to the habit screen for the wheel's
        // intent, and the wait then expects the drink text to become the entry picked at index 3.
        shadowOf(habit).receiveResult(wheelIntent.intent, Activity.RESULT_OK, null);
        assertTrue(settleUntil(() -> "每天饮酒".equals(text(habit, R.id.txtDrink)), 10));
    }
}
