/*
 * Drives the promotion flow. The about screen's link opens the promotion web page. The page's scan
 * link is caught by the web view client, which starts the QR capture screen for a result. The
 * scanned card text is fed back as that result, and promotionTask binds the user to the promoter
 * on the local server. The test then checks the stored user's otherPhone and otherFlegId, the
 * success dialog, and the script call sent back to the page.
 */
package com.welvidex.gophar.ui.mycenter;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.order.ShopSession;
import com.welvidex.qrcode.activity.QRCodeCaptureActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** User promotion: the page's scan link, a promoter's QR card scanned, the user bound to that promoter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class UsersPromotionTest {
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void scannedPromoterCardBindsTheUser() throws Exception {
        // ShopSession.signIn is called first, so every screen below is built with a signed-in
        // session.
        ShopSession.signIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.txtPromotion).performClick();
        UsersPromotionActivity promotion = Robolectric.buildActivity(UsersPromotionActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        // String.valueOf turns a null last URL into the text null. That way endsWith never throws
        // before the page has loaded.
        assertTrue(settleUntil(() -> String.valueOf(shadowOf(promotion.webView).getLastLoadedUrl()).endsWith("/promotion.html"), 10));

        // the page's link, as the web view hands it to the app
        shadowOf(promotion.webView).getWebViewClient().shouldOverrideUrlLoading(promotion.webView, "com.welvidex.gophar.promotion.qr://scan");
        // The scan is started for a result. Its intent is kept so that receiveResult can be
        // matched to it.
        ShadowActivity.IntentForResult scan = shadowOf(promotion).getNextStartedActivityForResult();
        assertEquals(QRCodeCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The card carries the promoter's account Base64-encoded in the URL-safe alphabet, without
        // padding or line breaks, and the flegId in plain text. The stored otherPhone shows that
        // the app decoded the account.
        String card = "http://127.0.0.1/qrcode?account="
                + Base64.encodeToString("13800000002".getBytes(), Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE)
                + "&flegId=F13800000002";
        shadowOf(promotion).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", card));
        // promotionTask clears once the binding request has returned, with a limit of 10 here.
        assertTrue(settleUntil(() -> promotion.promotionTask == null, 10));

        JSONObject user = LocalServer.data("user").getJSONObject(0);
        assertEquals("13800000002", user.getString("otherPhone"));
        assertEquals("F13800000002", user.getString("otherFlegId"));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString().startsWith("13800000002推广成功"));
        // The last URL loaded is a javascript call, which shows the app reported the result to the
        // page after binding.
        assertEquals("javascript:dio(1)", shadowOf(promotion.webView).getLastLoadedUrl()); // the page told the binding
    }
}
