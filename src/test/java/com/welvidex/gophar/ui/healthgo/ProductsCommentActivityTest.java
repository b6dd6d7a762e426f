/*
 * Comments on an order of two items through the comment screen and checks what LocalServer stored.
 * The screen is built from a params JSON. A picture is handed back for row 0 through
 * onActivityResult, and text and stars are set on each row as reached by row(). The submit click
 * is then expected to finish the screen once the server holds one entry per item, in order.
 */
package com.welvidex.gophar.ui.healthgo;

import static com.welvidex.gophar.StartHost.settle;
import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.order.ShopSession;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONArray;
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
public class ProductsCommentActivityTest {

    /**
     * Runs after every test in the class, passed or failed, to stop LocalServer.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The row the list shows for an item, scrolled to as the user would. */
    private static View row(ListView list, int position) {
        // setSelection scrolls to the position and settle(1) lets the layout run; a ListView holds
        // only its visible rows as children, so the child index is the position less the first
        // visible one.
        list.setSelection(position);
        settle(1);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** An order of two items commented: a picture, text and stars on the first, text and stars on the second. */
    @Test
    public void eachItemKeepsItsOwnTextAndStars() throws Exception {
        ShopSession.signIn();
        // An 8 by 8 RGB PNG written to a temp file gives the comment a real image file to attach.
        File picture = File.createTempFile("review", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        String params = new JSONObject().put("orderId", 12).put("orderList", new JSONArray()
                .put(new JSONObject().put("goodsId", 5).put("goodsName", "Vitamin C"))
                .put(new JSONObject().put("goodsId", 6).put("goodsName", "Cough syrup"))).toString();
        ProductsCommentActivity comment = Robolectric.buildActivity(ProductsCommentActivity.class,
                new Intent().putExtra("params", params)).setup().get();
        ListView list = (ListView) comment.findViewById(R.id.comment_list);

        // The picture result is handed in directly with position 0 and the file's path under data,
        // so it attaches to the first item.
        comment.onActivityResult(11111, Activity.RESULT_OK, new Intent().putExtra("position", 0)
                .putExtra("data", new String[]{picture.getPath()}));
        ((EditText) row(list, 0).findViewById(R.id.et_comment)).setText("Works well");
        ((RatingBar) row(list, 0).findViewById(R.id.rating_bar)).setRating(3);
        ((EditText) row(list, 1).findViewById(R.id.et_comment)).setText("Tastes bad");
        ((RatingBar) row(list, 1).findViewById(R.id.rating_bar)).setRating(2);
        // Each row is fetched afresh before each field is set, since scrolling can give a row's
        // view to another position; the stored values below show whether each item kept its own.
        comment.findViewById(R.id.btn_submit_comment).performClick();

        assertTrue(settleUntil(comment::isFinishing, 10));
        // Entry 0 of ordercmt is this order's comment, and cmtList holds the items in the same
        // order as orderList.
        JSONArray stored = LocalServer.data("ordercmt").getJSONObject(0).getJSONArray("cmtList");
        // evalution is the stored key exactly as spelled, and grade holds the stars as a double
        // compared with zero tolerance.
        assertEquals("Works well", stored.getJSONObject(0).getString("evalution"));
        assertEquals(3.0, stored.getJSONObject(0).getDouble("grade"), 0);
        // Only the first item was given a picture, so its picList has one entry.
        assertEquals(1, stored.getJSONObject(0).getJSONArray("picList").length());
        assertEquals("Tastes bad", stored.getJSONObject(1).getString("evalution"));
        assertEquals(2.0, stored.getJSONObject(1).getDouble("grade"), 0);
    }
}
