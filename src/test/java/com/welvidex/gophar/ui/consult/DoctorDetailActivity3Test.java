/*
 * Robolectric tests that drive the doctor detail screen against a local server. Each test first
 * calls Doctors.start, opens the screen for an account and waits with settleUntil for its
 * background loads. It then clicks the screen's controls and checks both the views and the records
 * the server holds. Server state is shared through LocalServer and is stopped after every test.
 * The checks cover the profile and its comments, following and unfollowing, signing a family
 * doctor twice, and the video consult's start intent.
 */
package com.welvidex.gophar.ui.consult;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.SignInfo;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.mycenter.MyFocusActivity;
import com.welvidex.gophar.ui.mydoctor.PrivateDoctorActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class DoctorDetailActivity3Test {

    @After
    public void stopServer() {
        // Stops the server after every test, so the next test must bring it up again through its
        // own Doctors.start call.
        LocalServer.stop();
    }

    /**
     * Adds the account d1001 by writing into the caller's intent, which is why the signing test
     * passes a fresh copy each round. It then opens the screen through Doctors.open and returns it
     * only once it has settled.
     */
    private static DoctorDetailActivity3 open(Intent intent) {
        DoctorDetailActivity3 screen = Doctors.open(DoctorDetailActivity3.class, intent.putExtra("account", "d1001"));
        // Waits, with a limit of 20, for three things: the profile is loaded, the comment adapter
        // holds at least one row, and the private-sign task has cleared. A doctor with no comments
        // would therefore time out and fail here.
        assertTrue(settleUntil(() -> screen.doctorInfo != null && screen.detailAdapter.getCount() > 0
                && screen.privateSignTask == null, 20));
        return screen;
    }

    /**
     * Counts the server's "fav" records whose ref is d1001. It returns 0 when there are none, and
     * duplicates are each counted.
     */
    private static int favourites() throws Exception {
        int n = 0;
        JSONArray favs = LocalServer.data("fav");
        for (int i = 0; i < favs.length(); i++)
            if ("d1001".equals(favs.getJSONObject(i).optString("ref"))) n++;
        return n;
    }

    @Test
    public void detailShowsTheProfileAndComments() throws Exception {
        Doctors.start(false);
        DoctorDetailActivity3 screen = open(new Intent());
        assertEquals("Dr Zhang Wei", ((TextView) screen.findViewById(R.id.txtDoctorName)).getText().toString());
        assertEquals("Zunyi First Hospital", ((TextView) screen.findViewById(R.id.txtHospital)).getText().toString());
        // Compares against the label the screen shows when a consult is not open.
        assertNotEquals("暂未开通", screen.textConsultText.getText().toString()); // isImgText 1: text consult offered
        int comments = 0;
        // Counts the server's comments for d1001. The adapter must show exactly that many, so a
        // missing or extra row fails the check below.
        for (int i = 0; i < LocalServer.data("comment").length(); i++)
            if ("d1001".equals(LocalServer.data("comment").getJSONObject(i).optString("account"))) comments++;
        assertEquals(comments, screen.detailAdapter.getCount());
    }

    @Test
    public void followThenUnfollowChangesTheServersFavourites() throws Exception {
        Doctors.start(true);
        DoctorDetailActivity3 screen = open(new Intent());
        // Taken before the click, so the checks after follow and unfollow can compare against it
        // as +1 and back to the same number.
        int before = favourites();
        screen.focusButton.performClick();
        // The follow request runs in focusTask, so the test waits until that task has cleared and
        // the button shows its followed label.
        assertTrue(settleUntil(() -> screen.focusTask == null && "已关注".contentEquals(screen.focusButton.getText()), 20));
        assertEquals(before + 1, favourites());
        // Opens the my-follows screen as a separate activity to confirm that the new favourite
        // appears in that list as well.
        ListView follows = (ListView) Doctors.open(MyFocusActivity.class, new Intent()).findViewById(R.id.doctorList);
        assertTrue(settleUntil(() -> follows.getCount() == before + 1, 20)); // under my follows
        // A second click on the same button unfollows, and the label returns to its unfollowed
        // text.
        screen.focusButton.performClick();
        assertTrue(settleUntil(() -> screen.focusTask == null && "关注我".contentEquals(screen.focusButton.getText()), 20));
        assertEquals(before, favourites());
        LocalServer.stop(); // a failed load of my follows shows its error and the retry button
        MyFocusActivity failed = Doctors.open(MyFocusActivity.class, new Intent());
        // With the server stopped the load cannot succeed, so the test waits until the empty/retry
        // button becomes visible.
        assertTrue(settleUntil(() -> failed.findViewById(R.id.btnEmpty).getVisibility() == View.VISIBLE, 20));
    }

    /** Free family-doctor signing: the dialog's confirm signs, the order shows in my family doctors; a second sign is refused. */
    @Test
    public void signingCreatesTheFamilyDoctorOrderAndASecondSignIsRefused() throws Exception {
        Doctors.start(true);
        // The extras mark a free family-doctor detail opened from source 1, together with a root
        // id. Each round reuses these extras through a copy.
        Intent intent = new Intent().putExtra("detail_sourse", 1).putExtra("FREE", true).putExtra("ROOTI_ID", "r1");
        // Both rounds run against the same server data. Round 0 signs, and round 1 tries the same
        // sign again.
        for (int round = 0; round < 2; round++) {
            DoctorDetailActivity3 screen = open(new Intent(intent));
            // The fast-consult button opens homeDoctorDialog rather than starting a consult, and
            // the dialog's positive button confirms the sign.
            screen.findViewById(R.id.btnFastConsult).performClick();
            assertNotNull(screen.homeDoctorDialog);
            screen.homeDoctorDialog.findViewById(R.id.dialog_positive).performClick();
            // Waits for commentLoadTask to clear before the server's records are read.
            assertTrue(settleUntil(() -> screen.commentLoadTask == null, 20));
            JSONArray signs = LocalServer.data("sign");
            // Exactly one sign record exists after either round, so the refused second attempt
            // must not add one.
            assertEquals(1, signs.length());
            JSONObject sign = signs.getJSONObject(0);
            assertEquals("d1001", sign.getString("account"));
            if (round == 0) {
                // A successful sign closes the screen.
                assertTrue(screen.isFinishing());
            } else {
                // The repeated sign leaves the screen open and shows the duplicate-sign dialog
                // instead.
                assertNotNull(screen.duplicateSignDialog);
                assertTrue(screen.duplicateSignDialog.isShowing());
            }
        }
        // The my-family-doctors list must hold the single signed order, with the doctor's full
        // name.
        PrivateDoctorActivity mine = Doctors.open(PrivateDoctorActivity.class, new Intent());
        ListView list = (ListView) mine.findViewById(R.id.doctor_list_view);
        assertTrue(settleUntil(() -> list.getAdapter().getCount() == 1, 20));
        assertEquals("Dr Zhang Wei", ((SignInfo) list.getAdapter().getItem(0)).getFullName());
    }

    /** A free pharmacist's video consult button, opened as the doctor list opens it: the codec library loads (its stand-in) and the consult starts for him. */
    @Test
    public void theVideoConsultButtonStartsTheConsultWithThisPharmacist() throws Exception {
        Doctors.start(false);
        // Opened directly rather than through open(): it uses another account, and it waits only
        // for the profile, not for comments.
        DoctorDetailActivity3 screen = Doctors.open(DoctorDetailActivity3.class, new Intent().putExtra("account", "p2001").putExtra("doctorType", 2)
                .putExtra("origin_type", 2).putExtra("origin_id", "7"));
        assertTrue(settleUntil(() -> screen.doctorInfo != null, 20));
        screen.findViewById(R.id.realtime_ll).performClick();
        // Doctors.next returns the intent of the activity that was started next.
        Intent consult = Doctors.next();
        assertEquals(ConsultTempActivity.class.getName(), consult.getComponent().getClassName());
        // The start intent carries the source, account, type and origin extras that the consult
        // screen starts from. The origin_type and origin_id given to the detail screen come back
        // unchanged.
        assertEquals(1, consult.getIntExtra("start_resourse", 0));
        assertEquals("p2001", consult.getStringExtra("start_params_account"));
        assertEquals(4, consult.getIntExtra("start_params_type", 0)); // a pharmacist, by name
        assertEquals(2, consult.getIntExtra("start_params_origintype", 0));
        assertEquals("7", consult.getStringExtra("start_params_originid"));
    }
}
