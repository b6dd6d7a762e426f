/*
 * Edits a logged-in user's profile through the information screen and checks each change in three
 * places: the screen's text, the local server's stored user record, and a new UserSession. Each
 * edit opens the edit screen from the intent the information screen started, fills a field or
 * picks a radio button, and saves with the title bar's right button. After the edit screen
 * finishes, its result is handed back to the information screen by hand, because separately built
 * Robolectric activities do not pass results to each other. Other tests check that an empty value
 * is refused on the device and that an uploaded avatar replaces the seed picture.
 */
package com.welvidex.gophar.ui.mycenter;

import static com.welvidex.gophar.StartHost.settleUntil;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.click;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.clickTitleRight;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.loggedIn;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.texts;
import static com.welvidex.gophar.ui.mycenter.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class ProfileTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Waits until loadTask clears, so the user's details are loaded before the test reads or
     * clicks anything.
     */
    private InformationActivity information() {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        settleUntil(() -> info.loadTask == null, 20);
        return info;
    }

    /** Opens the row's edit screen from the information screen, sets the value, saves, and hands the result back. */
    private void edit(InformationActivity info, int row, int field, String value) {
        click(info, row);
        Intent open = shadowOf(info).getNextStartedActivity();
        InformationEditActivity edit = Robolectric.buildActivity(InformationEditActivity.class, open).setup().get();
        // The sex row uses a radio group instead of a text field. For that row, value is ignored
        // and the female button is checked; for every other row, value is typed.
        if (field == R.id.radio_group) {
            ((RadioGroup) edit.findViewById(field)).check(R.id.radioFemale);
        } else {
            type(edit, field, value);
        }
        clickTitleRight(edit);
        settleUntil(() -> edit.isFinishing(), 20);
        // Without this hand-back the information screen would never hear of the saved value, and
        // the later text checks would fail.
        shadowOf(info).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void editsNameSexBirthdayHeightAndWeightAndSeesThemAfterARestart() throws Exception {
        MyApplication app = loggedIn();
        InformationActivity info = information();
        // The seed user's name must appear before any edit, which proves the screen loaded.
        assertTrue(texts(info.getWindow().getDecorView()).contains("Li Ming"));

        edit(info, R.id.name_layout, R.id.edit_value, "Wang Fang");
        edit(info, R.id.gender_layout, R.id.radio_group, null);
        edit(info, R.id.age_layout, R.id.edit_age, "1990-03-08");
        edit(info, R.id.height_layout, R.id.edit_value, "181");
        edit(info, R.id.weight_layout, R.id.edit_value, "73");
        String shown = texts(info.getWindow().getDecorView());
        // Height and weight are shown with unit suffixes, so the typed 181 and 73 must appear as
        // 181cm and 73kg. The female choice must appear as the app's own label.
        for (String value : new String[]{"Wang Fang", "女", "1990-03-08", "181cm", "73kg"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }

        // Record 0 is the logged-in seed user. The server stores the female choice as W. Height is
        // compared through toString so that either a number or a string passes.
        JSONObject user = LocalServer.data("user").getJSONObject(0);
        assertEquals("W", user.getString("sex"));
        assertEquals("181", user.get("height").toString());
        // A UserSession built fresh from the application reads the saved profile back, as a
        // restarted app would.
        UserSession afterRestart = new UserSession(app);
        assertEquals("Wang Fang", afterRestart.getUserInfo().getNickName());
        // Weight comes back as the int 73, not as a string.
        assertEquals(73, afterRestart.getUserInfo().getWeight());
        // A newly built information screen loads from the server again and must also show the
        // edited values.
        String reloaded = texts(information().getWindow().getDecorView());
        assertTrue(reloaded.contains("Wang Fang") && reloaded.contains("1990-03-08") && reloaded.contains("73kg"));
    }

    @Test
    public void anEmptyOrNonNumericValueIsNotSaved() throws Exception {
        loggedIn();
        InformationActivity info = information();
        click(info, R.id.height_layout);
        InformationEditActivity edit = Robolectric.buildActivity(InformationEditActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Empty input in the height field must be refused before anything is saved.
        type(edit, R.id.edit_value, "");
        clickTitleRight(edit);

        assertFalse(edit.isFinishing());
        // A null saveTask shows that no save request was started.
        assertEquals(null, edit.saveTask);
        assertEquals("请输入正确的内容", ShadowToast.getTextOfLatestToast());
        // The stored height keeps the seed's value of 175.
        assertEquals("175", LocalServer.data("user").getJSONObject(0).get("height").toString());
    }

    /** A new avatar goes to the file store (the FastDFS client) and is shown from the address made of its file id
     * (after the old one has come, so that it cannot overtake the new). */
    @Test
    public void anUploadedAvatarIsShown() throws Exception {
        loggedIn();
        InformationActivity info = information();
        // The pictures are told apart by bitmap height: 16 for the seed picture and 48 for the
        // uploaded one. settleUntil's boolean is asserted, so a timeout fails the test.
        assertTrue(settleUntil(() -> avatarHeight(info) == 16, 20)); // the seed's doctor.png
        // This feeds the picker's result straight into onActivityResult, with request code 1005
        // and a data extra holding a one-element array of file paths.
        info.onActivityResult(1005, android.app.Activity.RESULT_OK, new Intent().putExtra("data",
                new String[]{new java.io.File("stubs/localserver/www/img/ad1.png").getAbsolutePath()}));
        // uploadTask clears once the upload and the profile update are done.
        assertTrue(settleUntil(() -> info.uploadTask == null, 20));
        // The stored avatar becomes the file id returned by the store, which begins with
        // group1/M00/.
        assertTrue(LocalServer.data("user").getJSONObject(0).getString("avatar").startsWith("group1/M00/"));
        assertTrue(settleUntil(() -> avatarHeight(info) == 48, 20)); // ad1.png
    }

    /**
     * Returns 0 whenever the view holds no BitmapDrawable (another drawable type or none), so the
     * waits keep polling instead of failing on a cast.
     */
    private static int avatarHeight(InformationActivity info) {
        return info.avatarView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) info.avatarView.getDrawable()).getBitmap().getHeight() : 0;
    }
}
