/*
 * Drives the review screen end to end against the local server: signs in, opens CommentActivity
 * with the product extras, hands it a picture as if one had been picked, types a review and
 * submits it, then checks what the server stored under "productcmt". The server is stopped after
 * each test so its data does not carry over into the next one.
 */
package com.welvidex.gophar.ui.comment;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.order.ShopSession;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class CommentActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The shop page's "evaluate" (EvaluatePlugin's extras), a picture from the album, then submit. */
    @Test
    public void aProductIsReviewedWithAPicture() throws Exception {
        ShopSession.signIn();
        // A real 8x8 PNG on disk, so the upload has a file it can decode and send.
        File picture = File.createTempFile("review", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, new Intent("evaluate").putExtra("imageUrl", "img/ad1.png")
                .putExtra("productName", "Check-up package").putExtra("productId", 1L).putExtra("promotId", 1L)
                .putExtra("id", 1L).putExtra("buyMethod", 1).putExtra("orderPrice", 149.0)).setup().get();
        // Delivers the picker's answer directly: request code 11111, with the chosen paths in a
        // "data" string array.
        comment.onActivityResult(11111, Activity.RESULT_OK, new Intent().putExtra("data", new String[]{picture.getPath()}));
        ((EditText) comment.findViewById(R.id.et_comment)).setText("Booked quickly, staff were kind and helpful.");
        comment.findViewById(R.id.btn_comment_submit).performClick();

        // Finishing is the screen's sign that the submit went through; settleUntil keeps things
        // running until this is true or its bound of 10 runs out.
        assertTrue(settleUntil(() -> comment.isFinishing(), 10));
        assertEquals(1, LocalServer.data("productcmt").length());
        JSONObject saved = LocalServer.data("productcmt").getJSONObject(0);
        assertEquals("Booked quickly, staff were kind and helpful.", saved.getString("content"));
        // The stored image field holds the uploaded file's server path, not the local temp path.
        assertTrue(saved.getString("img1").contains("/upload/"));
    }
}
