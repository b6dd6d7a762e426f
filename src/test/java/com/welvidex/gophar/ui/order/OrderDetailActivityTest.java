/*
 * Tests the online order detail screen, whose two buttons change with the order's status on the
 * server. `open` builds the screen for order 1 and waits until loading is done and an order is
 * held. An unpaid order offers pay and cancel, and confirming cancel finishes the screen with
 * status 6. A delivered order, status 4 set on the server before opening, hides the right button.
 * Confirming receipt moves it to status 5 and turns the right button into delete, which removes
 * the order.
 */
package com.welvidex.gophar.ui.order;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An online order's detail as my orders open it (the stand-in's order 1 of the seed account). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class OrderDetailActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private static OrderDetail_0_Activity open() {
        OrderDetail_0_Activity detail = Robolectric.buildActivity(OrderDetail_0_Activity.class,
                new Intent().putExtra("order_id", 1L)).setup().get();
        // Both conditions are needed: the task can be null before loading starts as well as after
        // it ends, and `order` is set only by a completed load.
        assertTrue(settleUntil(() -> detail.loadTask == null && detail.order != null, 10));
        return detail;
    }

    private static String text(OrderDetail_0_Activity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnpaidOrderCanBeCancelled() throws Exception {
        ShopSession.signIn();
        OrderDetail_0_Activity detail = open();
        assertEquals("立即支付", text(detail, R.id.btnLeft));
        assertEquals("取消订单", detail.rightButton.getText().toString());

        detail.rightButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(settleUntil(() -> detail.isFinishing(), 10));
        assertEquals(6, LocalServer.data("order").getJSONObject(0).getInt("orderStatus"));
    }

    /** Delivered (set here as the store would): no cancelling, receipt is confirmed, then it can be deleted. */
    @Test
    public void aDeliveredOrderIsConfirmedNotCancelled() throws Exception {
        ShopSession.signIn();
        // The status is written on the server before `open`, so the screen's first load already
        // sees a delivered order.
        LocalServer.data("order").getJSONObject(0).put("orderStatus", 4);
        OrderDetail_0_Activity detail = open();
        assertEquals(View.GONE, detail.rightButton.getVisibility());
        Button left = (Button) detail.findViewById(R.id.btnLeft);
        assertEquals("确认收货", left.getText().toString());

        left.performClick();
        // Confirming receipt starts a receive task and then a reload. Waiting for both ensures the
        // buttons reflect status 5 before they are read.
        assertTrue(settleUntil(() -> detail.receiveTask == null && detail.loadTask == null, 10));
        assertEquals(5, LocalServer.data("order").getJSONObject(0).getInt("orderStatus"));
        assertEquals("删除订单", detail.rightButton.getText().toString());

        detail.rightButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(settleUntil(() -> detail.isFinishing(), 10));
        // Deleting removes the only order in the server's data, leaving a count of 0.
        assertEquals(0, LocalServer.data("order").length());
    }
}
