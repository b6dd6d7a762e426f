/*
 * Checks the update service against release records served by LocalServer. Each test first lets
 * the launcher log in, then edits the server's version record. It then runs an UpdateService
 * through a ServiceController and reads what the check started: an UpdateDialogActivity prompt, a
 * toast, or nothing. The download path is driven by passing the dialog's button intent back to the
 * same controller and waiting for downloadTask to clear.
 */
package com.welvidex.gophar.service;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.common.UpdateDialogActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class UpdateServiceTest {

    /**
     * Logs in through the launcher first, and fails if no user info appears within 20 seconds of
     * app time.
     */
    @Before
    public void start() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
    }

    /**
     * Stops this test's server; StartHost starts one per app.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The server's release record for this app (type 0). */
    private static void release(String version, String compatibleVersion) throws Exception {
        // Edits the first record in place; the tests rely on the server answering from this same
        // data on the next check.
        JSONObject record = LocalServer.data("version").getJSONObject(0);
        record.put("version", version).put("compatibleVersion", compatibleVersion).put("changeLog", "新功能");
    }

    /** "检查更新" on the about screen; the screen the check opens, if any. */
    private static Intent check(ServiceController<UpdateService> controller) {
        // isShow true gives the check the tests treat as manual, which reports the latest version
        // and errors by toast. create() runs before the command.
        controller.create().withIntent(new Intent().putExtra("isShow", true)).startCommand(0, 1);
        // checkTask becomes null when the check ends. The method returns the activity the check
        // started on the application, or null.
        settleUntil(() -> controller.get().checkTask == null, 20);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void newerVersionPromptsAndDownloadsTheServersFile() throws Exception {
        // The same-version case below shows the installed version is 2.11.14.0401. That lies
        // between the compatible 2.11.0.0000 and the new 2.12.0.0001, so the prompt carries ret 2.
        release("2.12.0.0001", "2.11.0.0000");
        ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class);
        Intent prompt = check(controller);
        assertEquals(UpdateDialogActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(2, prompt.getIntExtra("ret", 0));

        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, prompt).setup().get();
        assertEquals("最新版本:v2.12.0.0001", ((TextView) dialog.findViewById(R.id.txt_version)).getText().toString());
        assertEquals("取  消", ((Button) dialog.findViewById(R.id.btn_left)).getText().toString());
        assertEquals("立即更新", ((Button) dialog.findViewById(R.id.btn_right)).getText().toString());
        // The right button starts services; the loop skips the others until it reaches the
        // UpdateService intent, whose BUTTON extra must be 22.
        dialog.findViewById(R.id.btn_right).performClick();
        Intent button = shadowOf(dialog).getNextStartedService();
        while (!button.getComponent().getClassName().equals(UpdateService.class.getName())) {
            button = shadowOf(dialog).getNextStartedService();
        }
        assertEquals(22, button.getIntExtra("BUTTON", 0));

        // Handing that intent back to the same controller (start id 2) starts the download in the
        // service that did the check.
        controller.withIntent(button).startCommand(0, 2);
        File apk = new File(Environment.getExternalStorageDirectory(), "gophar/update/gophar.apk");
        File served = new File("stubs/localserver/www/apk/gophar.apk");
        assertTrue(settleUntil(() -> controller.get().downloadTask == null, 20));
        // Matching the served file's length shows the whole file was written to external storage.
        // After that, an install view with the APK MIME type is started.
        assertEquals(served.length(), apk.length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void versionComparisonDecidesTheUpdateKind() throws Exception {
        // an older-than-compatible install must update: the left button quits
        release("2.12.0.0001", "2.11.15.0000");
        // The installed 2.11.14.0401 is below the compatible 2.11.15.0000, so ret is 1.
        Intent forced = check(Robolectric.buildService(UpdateService.class));
        assertEquals(1, forced.getIntExtra("ret", 0));

        // the same version: no prompt, and the manual check says so
        release("2.11.14.0401", "2.11.0.0000");
        // An equal version starts nothing, and the manual check shows a toast with the version.
        assertEquals(null, check(Robolectric.buildService(UpdateService.class)));
        assertEquals("当前已是最新版本V2.11.14.0401", ShadowToast.getTextOfLatestToast());

        // a version the server gets wrong is refused
        release("2.12", "2.11.0.0000");
        // "2.12" has two parts instead of four and is refused with an error toast.
        assertEquals(null, check(Robolectric.buildService(UpdateService.class)));
        assertEquals("获取版本号错误,非法版本号!", ShadowToast.getTextOfLatestToast());
    }

    /** The silent check at start, given a version the server gets wrong, stops without a prompt. */
    @Test
    public void silentCheckStopsOnAnInvalidVersion() throws Exception {
        // Without isShow, the check of an invalid version starts no screen and the service stops
        // itself.
        release("2.11", "2.11.0.0000");
        ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class);
        controller.create().withIntent(new Intent()).startCommand(0, 1);
        assertTrue(settleUntil(() -> controller.get().checkTask == null, 20));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
