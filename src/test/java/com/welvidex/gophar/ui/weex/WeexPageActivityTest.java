package com.welvidex.gophar.ui.weex;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;

import com.taobao.weex.WXSDKEngine;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.address.UploadIdCardActivity;
import com.welvidex.gophar.ui.album.PhotoAlbumAdapter;
import com.welvidex.gophar.util.UrlDispatcher;
import com.welvidex.zunyiyun.R;

import java.io.File;
import java.nio.file.Files;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class WeexPageActivityTest {
    private IndexActivity index;

    @Before
    public void start() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Later assertions read the token and login state from index, so setup fails early unless
        // user info arrives within the settleUntil limit.
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Dispatches from a fresh plain activity, so getNextStartedActivity returns only what this url
     * started, or null when nothing was.
     */
    private Intent dispatch(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlDispatcher.dispatch(activity, url);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void weexLinkOpensThePageHostWhoseModulesAnswerThePage() throws Exception {
        Intent weex = dispatch("gophar://weex?url=/dist/index.js");
        assertEquals(Intent.ACTION_VIEW, weex.getAction());
        assertTrue(weex.getDataString().endsWith("/dist/index.js"));
        // Resolving through the package manager checks that the manifest routes this ACTION_VIEW
        // intent to WeexPageActivity, not only that the intent was built.
        ResolveInfo host = index.getPackageManager().resolveActivity(weex, 0);
        assertEquals(WeexPageActivity.class.getName(), host.activityInfo.name);

        WeexPageActivity page = Robolectric.buildActivity(WeexPageActivity.class, weex).setup().get();
        // Each call passes an empty first argument and a callback id; the answers land in
        // page.instance.callbackResults under cb1 and cb2.
        WXSDKEngine.callModuleMethod(page.instance, "user", "getTokenId", new JSONArray().put("").put("cb1"));
        WXSDKEngine.callModuleMethod(page.instance, "user", "isUserLogin", new JSONArray().put("").put("cb2"));
        // The reads below need both answers, so the test waits until two results are stored; the
        // outcome of this wait is not asserted.
        settleUntil(() -> page.instance.callbackResults.size() == 2, 5);
        assertEquals(index.getLoginInfo().getToken(),
                new JSONObject((String) page.instance.callbackResults.get("cb1")).getString("result"));
        // isUserLogin answers 1 when logged in and 0 otherwise, matched against index's own login
        // state.
        assertEquals(index.getLoginInfo().isLoggedIn() ? 1 : 0,
                new JSONObject((String) page.instance.callbackResults.get("cb2")).getInt("result"));
    }

    /** A shop page opens the ID-card upload for its order; both pictures are stored on that order. */
    @Test
    public void shopPageOpensTheIdCardUploadOfItsOrder() throws Exception {
        // Logs in with a test account and sets the returned token on the app client, so the later
        // submit runs with that token.
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));
        WeexPageActivity page = Robolectric.buildActivity(WeexPageActivity.class, dispatch("gophar://weex?url=/dist/index.js")).setup().get();
        // appPage.open takes the class name of the screen and its params; the integer orderId 1
        // must arrive as the long extra asserted below.
        JSONObject open = new JSONObject().put("page", UploadIdCardActivity.class.getName())
                .put("params", new JSONObject().put("orderId", 1));
        WXSDKEngine.callModuleMethod(page.instance, "appPage", "open", new JSONArray().put(open.toString()).put("cb1"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(1L, opened.getLongExtra("orderId", 0));

        UploadIdCardActivity upload = Robolectric.buildActivity(UploadIdCardActivity.class, opened).setup().get();
        // Storage permissions are granted after setup but before the album is opened from the add
        // cell.
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = (GridView) upload.findViewById(R.id.idCard_gridView);
        grid.getAdapter().getView(0, null, grid).performClick();   // the add cell opens the album
        String[] cards = new String[2];
        for (int i = 0; i < 2; i++) {
            File card = new File(upload.getCacheDir(), "card" + i + ".png");
            Files.copy(new File("stubs/localserver/www/img/drug.png").toPath(), card.toPath());
            cards[i] = card.getPath();
        }
        // The album's result is faked: the intent started for a result is answered with RESULT_OK
        // and both picked paths at once, as a String[] extra "data".
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", cards));
        // Submitting must finish the screen within the settle limit; the server's first order then
        // holds the two files in pick order.
        upload.findViewById(R.id.btn_submit).performClick();
        assertTrue(settleUntil(upload::isFinishing, 20));
        JSONObject order = LocalServer.data("order").getJSONObject(0);
        assertTrue(order.getString("pic1").endsWith("card0.png"));
        assertTrue(order.getString("pic2").endsWith("card1.png"));
    }

    /** The two sides picked one at a time, in two rounds of the album, are both stored on the order. */
    @Test
    public void idCardSidesPickedInTwoRoundsAreBothStored() throws Exception {
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));
        UploadIdCardActivity upload = Robolectric.buildActivity(UploadIdCardActivity.class,
                new Intent().putExtra("orderId", 1L)).setup().get();
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = (GridView) upload.findViewById(R.id.idCard_gridView);
        // Each round opens the album from cell i and answers with one path, so after round 0 the
        // add cell has moved to index 1.
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).performClick();   // the add cell, after the pictures picked so far
            File card = new File(upload.getCacheDir(), "side" + i + ".png");
            Files.copy(new File("stubs/localserver/www/img/drug.png").toPath(), card.toPath());
            // Each round's answer carries only its own picture, so side0 must survive the second
            // round to be stored as pic1.
            shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", new String[] {card.getPath()}));
        }
        PhotoAlbumAdapter.maxSelect = 9;   // the album's limit is static: back to its default for the tests that follow
        upload.findViewById(R.id.btn_submit).performClick();
        assertTrue(settleUntil(upload::isFinishing, 20));
        JSONObject order = LocalServer.data("order").getJSONObject(0);
        assertTrue(order.getString("pic1").endsWith("side0.png"));
        assertTrue(order.getString("pic2").endsWith("side1.png"));
    }
}
