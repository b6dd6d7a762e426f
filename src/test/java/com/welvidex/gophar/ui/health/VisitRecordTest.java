/*
 * A Robolectric test of the visit-record flow. It logs in, fills the add screen and submits it
 * with the keyboard's Done, then opens the record's detail. Next it adds a photo through the
 * picture editor, checks that the detail reloads with it and that the photo opens at the server's
 * address. Finally it deletes the photo and checks that the stored file is gone.
 */
package com.welvidex.gophar.ui.health;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.zunyiyun.R;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Doctor-visit records: one added, its detail shown, a photo uploaded to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class VisitRecordTest {
    @After
    public void stopServer() {
        // Stops the local server after the test.
        LocalServer.stop();
    }

    @Test
    public void visitRecordIsAddedWithAPhoto() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        // Stores the token from the seed account's login on the index screen's app client.
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));

        AddHealthDocActivity add = Robolectric.buildActivity(AddHealthDocActivity.class).setup().get();
        // Sets the visit date through the screen's date listener without showing a picker. The
        // picker argument is null.
        new AddHealthDocDateSetListener(add).onDateSet(null, 2026, 2, 12);
        ((EditText) add.findViewById(R.id.edit_hospital)).setText("Zunyi First Hospital");
        ((EditText) add.findViewById(R.id.edit_department)).setText("Cardiology");
        EditText doctor = (EditText) add.findViewById(R.id.edit_doctor_name);
        doctor.setText("Dr Chen");
        // Done on the last field submits the record, and the add screen then finishes.
        doctor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(settleUntil(add::isFinishing, 10));

        // The add screen starts the new record's detail, and that intent is reused to build the
        // detail screen.
        Intent detailIntent = shadowOf(add).getNextStartedActivity();
        GoToDoctorDetailActivity detail = Robolectric.buildActivity(GoToDoctorDetailActivity.class, detailIntent)
                .setup().get();
        assertTrue(settleUntil(() -> detail.loadTask == null, 10));
        // The label's padding spaces are part of the expected text.
        assertEquals("医        院: Zunyi First Hospital",
                ((TextView) detail.findViewById(R.id.txt_hospital)).getText().toString());

        detail.findViewById(R.id.img4).performClick();
        // The img4 button starts the picture editor for a result. Its intent is reused to build
        // the editor.
        ShadowActivity.IntentForResult picIntent = shadowOf(detail).getNextStartedActivityForResult();
        PicEditActivity pictures = Robolectric.buildActivity(PicEditActivity.class, picIntent.intent).setup().get();
        File photo = new File(pictures.getCacheDir(), "visit.jpg");
        // A small file in the cache dir is used as the chosen photo.
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // the add cell opens the album; its answer is the chosen photo
        pictures.onItemClick(null, null, 0, 0);
        // The album request is answered with an extra "data" holding a String array of paths, here
        // the single photo file.
        Intent album = shadowOf(pictures).getNextStartedActivityForResult().intent;
        shadowOf(pictures).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("data", new String[] {photo.getPath()}));
        // The upload runs in the background, so the test waits until the editor's record lists one
        // picture.
        assertTrue(settleUntil(() -> pictures.caseDetail.getPictures().size() == 1, 10));

        // Hands the detail the editor's OK result with request code 1, and the detail reloads the
        // record.
        detail.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(settleUntil(() -> detail.loadTask == null && detail.caseInfo != null
                && detail.caseInfo.getPictures().size() == 1, 10));
        // the photo opens full screen at its address on the server
        GridView grid = (GridView) detail.findViewById(R.id.gridView);
        // Taps the first grid cell, which starts the full-screen viewer with the picture's URL in
        // PicUrl.
        grid.performItemClick(null, 0, 0);
        String shown = shadowOf(detail).getNextStartedActivityForResult().intent.getStringExtra("PicUrl");
        // The URL must point at the local server on its current port.
        assertTrue(shown, shown.startsWith("http://127.0.0.1:" + LocalServer.port() + "/"));

        // deleting the photo removes it from the file store and from the record
        String[] fileId = pictures.splitImageUrl(pictures.caseDetail.getPictures().get(0).getUrl());
        // splitImageUrl yields the group and the remote name. The file lives at group/name under
        // gophar.fastdfs.dir, or under target/fastdfs when that is unset.
        File stored = new File(System.getProperty("gophar.fastdfs.dir", "target/fastdfs"), fileId[0] + "/" + fileId[1]);
        assertTrue(stored.isFile());
        // The delete icon is taken from a freshly built row view of the adapter, and the confirm
        // dialog must then be accepted.
        pictures.imageAdapter.getView(0, null, null).findViewById(R.id.img_del).performClick();
        pictures.confirmDialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(settleUntil(() -> pictures.uploadTask == null && pictures.caseDetail.getPictures().isEmpty(), 10));
        // The delete must also remove the stored file.
        assertFalse(stored.exists());
    }
}
