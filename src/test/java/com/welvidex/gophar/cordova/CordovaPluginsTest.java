/*
 * Drives the app's Cordova plugins the way a web page would. Each test logs in through the
 * launcher, opens a CordovaActivity on a page served by LocalServer, and calls plugins through the
 * web view's plugin manager. Answers are read from the web view's results map, keyed by callback
 * id, after the main looper has run for a while. Where a plugin waits on another screen or
 * service, the test takes that start from Robolectric's shadows and feeds its result back so the
 * plugin can answer. Effects on the server are checked in LocalServer's data.
 */
package com.welvidex.gophar.cordova;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.welvidex.cordova.CordovaWebView;
import com.welvidex.cordova.PluginResult;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.service.LocateService;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.textchat.CommitUserInfoActivity;
import com.welvidex.gophar.ui.textchat.ConsultByTextActivity;
import com.welvidex.qrcode.activity.QRCodeCaptureActivity;
import com.welvidex.share.ShareActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * With StartHost as the application, each test's app starts a fresh LocalServer on a free port. It
 * also points the app's server setting at that server before the app's own onCreate runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class CordovaPluginsTest {
    /**
     * The launcher activity, kept so tests can compare plugin answers with the login it made.
     */
    private IndexActivity index;
    private CordovaActivity page;
    /**
     * The page's web view: its pluginManager takes calls, and its results map holds what each
     * callback id got back, one entry per id.
     */
    private CordovaWebView webView;

    /** After the launcher's login, a web page of the backend stand-in opened as a home link opens it. */
    @Before
    public void openPage() {
        // setup() runs the launcher's lifecycle, which starts the login. The wait allows up to 20
        // seconds of app time (200 looper steps of 100 ms) for the user info to appear, and fails
        // the test otherwise.
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        // The page URL uses LocalServer.port(), the port StartHost got by asking for port 0, so it
        // always points at this test's server.
        page = Robolectric.buildActivity(CordovaActivity.class, new Intent().putExtra("web_url",
                "http://127.0.0.1:" + LocalServer.port() + "/user-agreement.jsp")).setup().get();
        // The cast relies on tutorialView in this activity's layout being a CordovaWebView.
        webView = (CordovaWebView) page.findViewById(R.id.tutorialView);
    }

    /**
     * Stops this test's server; the next test's application starts its own.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The page's cordova.exec(success, fail, service, action, args) and what came back to it. */
    private PluginResult exec(String service, String action, String callbackId, JSONArray args) {
        // Args go over as a JSON string, the form a page's bridge sends.
        webView.pluginManager.exec(service, action, callbackId, args.toString());
        // Waits at most 10 seconds of app time. A plugin that answers later, or only after another
        // screen returns, leaves no entry, so this returns null; several tests assert that null to
        // show the plugin is still waiting.
        settleUntil(() -> webView.results.containsKey(callbackId), 10);
        return webView.results.get(callbackId);
    }

    /**
     * getStatus() gives the status as its ordinal, so tests compare against ordinals.
     */
    private static int ok() {
        return PluginResult.Status.OK.ordinal();
    }

    @Test
    public void userAndDeviceInfoAnswerThePage() throws Exception {
        // The token comes back as a JSON string literal, hence the quote() around the expected
        // value.
        PluginResult token = exec("UserPlugin", "getTokenId", "u1", new JSONArray());
        assertEquals(ok(), token.getStatus());
        assertEquals(JSONObject.quote(index.getLoginInfo().getToken()), token.getMessage());
        PluginResult user = exec("UserPlugin", "getUserInfo", "u2", new JSONArray());
        // The user info is a JSON object whose account must match the login the launcher made.
        assertEquals(index.getLoginInfo().getUserInfo().getAccount(), new JSONObject(user.getMessage()).getString("account"));
        PluginResult device = exec("DevicePlugin", "getInfo", "d1", new JSONArray());
        // The expected appId is the package of the app's R class.
        assertEquals("com.welvidex.zunyiyun", new JSONObject(device.getMessage()).getString("appId"));
    }

    @Test
    public void scanAnswersTheCodeTheScannerHandsBack() {
        // The scan has no answer until the scanner screen returns, so the 10-second wait in exec
        // ends with null.
        assertNull(exec("QRPlugin", "scan", "q1", new JSONArray()));
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(QRCodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Feeding the scanner's result back to the page makes the plugin answer at once, with no
        // further settling: it reads the "result" extra and returns it quoted.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234567892"));
        assertEquals(JSONObject.quote("6901234567892"), webView.results.get("q1").getMessage());
    }

    @Test
    public void shareOpensTheChooserAndAnswersNotInstalled() throws Exception {
        // The args are a title, a link and two "null" strings, as the page passes them.
        JSONArray args = new JSONArray().put("健康资讯").put("http://127.0.0.1/news/1").put("null").put("null");
        assertNull(exec("SharePlugin", "send", "s1", args));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), chooser.getComponent().getClassName());
        // The chooser intent is run as a real ShareActivity so that its buttons can be clicked.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, chooser).setup().get();
        share.findViewById(R.id.shareToWeixinFriends).performClick();
        settleUntil(() -> webView.results.containsKey("s1"), 5);
        // Picking that target answers the page with ERROR and the message "-5" in this
        // environment.
        assertEquals(PluginResult.Status.ERROR.ordinal(), webView.results.get("s1").getStatus());
        assertEquals("-5", webView.results.get("s1").getMessage());
    }

    @Test
    public void weChatPayIsPreparedOnTheServerAndStaysUnpaid() throws Exception {
        // paying needs the signed-in account
        page.getAppClient().setTokenId(page.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));
        // Counts the payment records first, so the new record can be found at index payments, the
        // end of the array.
        int payments = LocalServer.data("payment").length();
        // The args are 88, 12.5 and 1. The plugin prepares the order on the server, and the wait
        // below must see exactly one more record.
        exec("WXPlugin", "pay2", "w1", new JSONArray().put(88).put(12.5).put(1));
        assertTrue(settleUntil(() -> {
            try {
                return LocalServer.data("payment").length() == payments + 1;
            } catch (Exception e) {
                return false;
            }
        }, 10));
        // The new record stays at payStatus 0, and the page gets no answer, since nothing
        // completes the payment here.
        assertEquals(0, LocalServer.data("payment").getJSONObject(payments).getInt("payStatus"));
        assertNull(webView.results.get("w1"));
    }

    @Test
    public void locationOfTheDeviceReachesThePageAndIsKept() throws Exception {
        // The test sets these properties and expects the same values back in the fix; the finally
        // block clears them so later tests do not see them.
        System.setProperty("gophar.location.latitude", "27.7");
        System.setProperty("gophar.location.longitude", "106.9");
        System.setProperty("gophar.location.address", "Zunyi");
        try {
            // start answers nothing until the locating service reports, so exec returns null.
            assertNull(exec("LocationPlugin", "start", "l1", new JSONArray()));
            Intent locate = shadowOf(page).getNextStartedService();
            // Skips any other started services until it reaches the LocateService intent.
            while (!locate.getComponent().getClassName().equals(LocateService.class.getName())) {
                locate = shadowOf(page).getNextStartedService();
            }
            // Runs the service with the page's intent (flags 0, start id 1); its report reaches
            // the page as l1's result.
            Robolectric.buildService(LocateService.class, locate).create().startCommand(0, 1);
            settleUntil(() -> webView.results.containsKey("l1"), 5);
            JSONObject fix = new JSONObject(webView.results.get("l1").getMessage());
            assertEquals(27.7, fix.getDouble("latitude"), 1e-9);
            assertEquals(106.9, fix.getDouble("longitude"), 1e-9);
            assertEquals("Zunyi", fix.getString("address"));
            // getHistory answers with the last fix kept, here the same latitude.
            JSONObject kept = new JSONObject(exec("LocationPlugin", "getHistory", "l2", new JSONArray()).getMessage());
            assertEquals(27.7, kept.getDouble("latitude"), 1e-9);
        } finally {
            System.clearProperty("gophar.location.latitude");
            System.clearProperty("gophar.location.longitude");
            System.clearProperty("gophar.location.address");
        }
    }

    @Test
    public void aTextConsultByDoctorAccountOpensTheConsultForm() throws Exception {
        // startTextCons with account d1001 and id 0 answers OK at once; one second of settling
        // lets the screen it opens get started.
        assertEquals(ok(), exec("ConsultPlugin", "startTextCons", "c1", new JSONArray().put("d1001").put(0)).getStatus());
        settleUntil(() -> false, 1);
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(CommitUserInfoActivity.class.getName(), form.getComponent().getClassName());
        // The form gets the account and the doctor's name as extras.
        assertEquals("d1001", form.getStringExtra("account"));
        assertEquals("Dr Zhang Wei", form.getStringExtra("DOC_NAME"));
    }

    @Test
    public void aDownloadGoesToTheDownloadsFolder() throws Exception {
        String url = "http://127.0.0.1:" + LocalServer.port() + "/user-agreement.jsp";
        // Uses the page's own URL as the file to fetch.
        assertEquals(ok(), exec("DownLoadPlugin", "start", "f1", new JSONArray().put(url)).getStatus());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request reaches the shadow DownloadManager.
        assertEquals(1, downloads.getRequestCount());
        Uri saved = shadowOf(downloads.getRequest(0)).getDestination();
        // The destination's folder is the public Downloads folder, and the file keeps the URL's
        // last segment as its name.
        assertEquals(Environment.DIRECTORY_DOWNLOADS, new File(saved.getPath()).getParentFile().getName());
        assertEquals("user-agreement.jsp", saved.getLastPathSegment());
    }

    @Test
    public void unknownActionsAndBadArgumentsAreAnswered() {
        // A known plugin with an unknown action answers INVALID_ACTION; an unknown service answers
        // CLASS_NOT_FOUND_EXCEPTION.
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(),
                exec("UserPlugin", "transfer", "x1", new JSONArray()).getStatus());
        assertEquals(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION.ordinal(),
                exec("NoSuchPlugin", "run", "x2", new JSONArray()).getStatus());
        // An empty title and link for send, and zero amounts for pay2, are each answered with the
        // message "-3".
        PluginResult missing = exec("SharePlugin", "send", "x3", new JSONArray().put("").put(""));
        assertEquals("-3", missing.getMessage());
        PluginResult badPay = exec("WXPlugin", "pay2", "x4", new JSONArray().put(0).put(0).put(1));
        assertEquals("-3", badPay.getMessage());
    }

    /** With a consult id the page's text consult opens that chat, and nothing else. */
    @Test
    public void aTextConsultByIdOpensOnlyThatChat() throws Exception {
        // A nonzero id (42) opens the chat for that id instead of the form; the extra is read back
        // as a long.
        assertEquals(ok(), exec("ConsultPlugin", "startTextCons", "c2", new JSONArray().put("d1001").put(42)).getStatus());
        settleUntil(() -> false, 1);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ConsultByTextActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(42L, chat.getLongExtra("BUSSINESS_ID", 0));
        // No second screen follows the chat.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
