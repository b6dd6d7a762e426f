/*
 * Tests buying the drugs recommended for a consultation, end to end against LocalServer: the drug
 * list, the order confirmation with an address, the order itself, then payment or buying at the
 * store. Most tests open the list through `openRecommendedDrugs`, which passes the recommendation
 * detail's extras and waits for both of its loading tasks. OrderCart is a shared singleton, so the
 * @After hook resets it along with stopping the server; otherwise one test's items would carry
 * into the next. New orders are found by counting the server's orders beforehand, since each
 * submit appends one at index `before`.
 */
package com.welvidex.gophar.ui.order;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.mycenter.OrderActivity;
import com.welvidex.model.Order;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class DrugToBuyActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
        OrderCart.reset();
    }

    /** The drugs recommended for consultation 5 (two in the stand-in, priced by its catalogue), as RecommendDetailActivity opens them. */
    static DrugToBuyActivity openRecommendedDrugs() {
        // The extras select recommendation mode (type 2), consultation 5 and store 1. Resource 0
        // is the mode whose button goes to an order; the zero-price test uses resource 1 instead.
        DrugToBuyActivity buy = Robolectric.buildActivity(DrugToBuyActivity.class, new Intent()
                .putExtra("type", 2).putExtra("consId", 5L).putExtra("storeId", 1L).putExtra("resource", 0))
                .setup().get();
        // The screen is ready only when both the consultation load and the cart preparation have
        // completed. `settleUntil` returns false on timeout, which fails the assert.
        assertTrue(settleUntil(() -> buy.consultationTask == null && buy.prepareTask == null, 10));
        return buy;
    }

    @Test
    public void twoDrugsGoIntoAnOrderToAnAddress() throws Exception {
        ShopSession.signIn();
        DrugToBuyActivity buy = openRecommendedDrugs();
        assertEquals(2, OrderCart.getInstance().getItems().size());
        // The 53.00 total is 28.00 plus two of 12.50, the same sum the server's order amount is
        // checked against below.
        assertEquals("合计：￥53.00", ((TextView) buy.findViewById(R.id.totalPrice)).getText().toString());
        // The order button is enabled because 53.00 meets store 1's minimum. The minimum-amount
        // test raises that minimum to 60 to disable it.
        assertTrue(buy.gotoOrderButton.isEnabled());
        buy.gotoOrderButton.performClick();
        Intent addIntent = shadowOf(buy).getNextStartedActivity();
        assertEquals(AddOrderActivity.class.getName(), addIntent.getComponent().getClassName());

        AddOrderActivity add = Robolectric.buildActivity(AddOrderActivity.class, addIntent).setup().get();
        assertTrue(settleUntil(() -> add.pendingTask == null, 10));
        add.findViewById(R.id.addressInfo).performClick();
        // The address picker is started for a result, so the test plays both sides. It builds the
        // picker from that intent, taps its only address, and hands the picker's result intent
        // back to the order screen with `receiveResult`.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        SelectReceiptAddressActivity select = Robolectric.buildActivity(SelectReceiptAddressActivity.class,
                pick.intent).setup().get();
        ListView addresses = (ListView) select.findViewById(R.id.listView);
        // The address list fills asynchronously; tapping before it holds one row would select
        // nothing.
        assertTrue(settleUntil(() -> addresses.getAdapter().getCount() == 1, 10));
        addresses.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // The server's order count is taken before submitting, so the new order can be located at
        // index `before` afterwards.
        int before = LocalServer.data("order").length();
        add.findViewById(R.id.gotoPay).performClick();
        assertTrue(settleUntil(() -> add.isFinishing(), 10));
        assertEquals(before + 1, LocalServer.data("order").length());
        JSONObject order = LocalServer.data("order").getJSONObject(before);
        assertEquals(2, order.getJSONArray("drugs").length());
        assertEquals(28.0 + 2 * 12.5, order.getDouble("orderAmount"), 0.001); // priced by the server
        assertEquals("1 Renmin Road, Zunyi", order.getString("receiveAddr"));
        // Status 0 is the unpaid state, shown later in my orders as 待付款.
        assertEquals(0, order.getInt("orderStatus"));
        Intent pay = shadowOf(add).getNextStartedActivity();
        assertEquals(PayWaySelActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the new order's id under the extra name "orderNum".
        assertEquals(order.getLong("orderId"), pay.getLongExtra("orderNum", 0));

        OrderActivity mine = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView orders = (ListView) mine.findViewById(R.id.order_listview);
        // My-orders loads asynchronously; the wait ends once the list holds more entries than the
        // server had orders before the submit.
        assertTrue(settleUntil(() -> orders.getAdapter().getCount() > before, 10));
        // The row is searched by order id because the adapter may hold items that are not Order.
        // `at` stays -1 when nothing matches, and `getView(-1)` then fails the test.
        int at = -1;
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            Object item = orders.getAdapter().getItem(i);
            if (item instanceof Order && ((Order) item).getOrderId() == order.getLong("orderId")) at = i;
        }
        View row = orders.getAdapter().getView(at, null, orders);
        assertEquals("待付款", ((TextView) row.findViewById(R.id.txtOrderStatus)).getText().toString());
    }

    /** WeChat is not installed and the Alipay page is only opened: the order stays unpaid. */
    @Test
    public void payingLeavesTheOrderUnpaid() throws Exception {
        ShopSession.signIn();
        // The pay screen is opened directly with an order id, an amount, an Alipay trade number
        // and type 1, without going through an order screen.
        PayWaySelActivity payWay = Robolectric.buildActivity(PayWaySelActivity.class, new Intent()
                .putExtra("orderNum", 1L).putExtra("orderPay", 25.3).putExtra("zfb_pay_id", "20260310120000001")
                .putExtra("type", 1)).setup().get();
        payWay.findViewById(R.id.wx_layout).performClick();
        payWay.findViewById(R.id.btn_commit).performClick();
        assertEquals("您没有安装微信客户端，请下载后再试", ShadowToast.getTextOfLatestToast());
        // With WeChat missing, only a toast appears; `commitTask` stays null because no request is
        // started.
        assertNull(payWay.commitTask);

        payWay.findViewById(R.id.zfb_layout).performClick();
        payWay.findViewById(R.id.btn_commit).performClick();
        Intent page = shadowOf(payWay).getNextStartedActivity();
        PayActivity alipay = Robolectric.buildActivity(PayActivity.class, page).setup().get();
        String url = shadowOf((android.webkit.WebView) alipay.findViewById(R.id.payWebView)).getLastLoadedUrl();
        // The Alipay page's WebView URL carries the `zfb_pay_id` extra as its trade number
        // parameter.
        assertTrue(url.contains("WIDout_trade_no=20260310120000001"));
        // Opening the payment page changes nothing on the server, so the first order keeps status
        // 0.
        assertEquals(0, LocalServer.data("order").getJSONObject(0).getInt("orderStatus"));
    }

    @Test
    public void theStoresMinimumAmountHoldsBackDelivery() throws Exception {
        ShopSession.signIn();
        // Raising store 1's minimum to 60 against the 53.00 total leaves 7.00 short, the amount
        // the limit text shows below.
        LocalServer.data("store").getJSONObject(0).put("limitPrice", 60);
        DrugToBuyActivity buy = openRecommendedDrugs();
        assertFalse(buy.gotoOrderButton.isEnabled());
        assertEquals(View.VISIBLE, buy.limitLayout.getVisibility());
        assertEquals("还差￥7.00起送", buy.limitPriceText.getText().toString());
    }

    /** A recommendation from store 2: its delivery record names that store on the drugs to buy and on the order. */
    @Test
    public void aRecommendationFromStore2NamesItsStore() throws Exception {
        ShopSession.signIn();
        // Moving the recommendation to store 2 must change the store name both on the drug list
        // and on the order confirmation.
        LocalServer.data("prescription").getJSONObject(0).put("storeId", 2);
        DrugToBuyActivity buy = openRecommendedDrugs();
        assertEquals("配送药店：Kangjian Pharmacy", ((TextView) buy.findViewById(R.id.drugStoreName)).getText().toString());
        buy.gotoOrderButton.performClick();
        AddOrderActivity add = Robolectric.buildActivity(AddOrderActivity.class, shadowOf(buy).getNextStartedActivity()).setup().get();
        assertTrue(settleUntil(() -> add.pendingTask == null, 10));
        assertEquals("配送药店：Kangjian Pharmacy", ((TextView) add.findViewById(R.id.drugStoreName)).getText().toString());
    }

    /** Buying at the store: nothing is ordered while no drug is ticked; a ticked drug makes a store order. */
    @Test
    public void aStoreOrderNeedsATickedDrug() throws Exception {
        ShopSession.signIn();
        DrugToBuyActivity buy = openRecommendedDrugs();
        ListView drugs = (ListView) buy.findViewById(R.id.listView);
        int before = LocalServer.data("order").length();
        // Each row click toggles a drug's tick. After both rows are clicked none is ticked, so
        // confirming the store purchase only shows the toast and creates no order.
        for (int i = 0; i < 2; i++) {
            drugs.performItemClick(drugs.getAdapter().getView(i, null, drugs), i, drugs.getAdapter().getItemId(i));
        }
        buy.findViewById(R.id.btnToStore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("请选择要购买的药品", ShadowToast.getTextOfLatestToast());
        assertEquals(before, LocalServer.data("order").length());

        // Clicking row 0 again ticks just that drug, so the store order below has exactly one drug
        // line.
        drugs.performItemClick(drugs.getAdapter().getView(0, null, drugs), 0, drugs.getAdapter().getItemId(0));
        buy.findViewById(R.id.btnToStore).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive).performClick();
        assertTrue(settleUntil(() -> buy.isFinishing(), 10));
        assertEquals(before + 1, LocalServer.data("order").length());
        assertEquals(1, LocalServer.data("order").getJSONObject(before).getJSONArray("drugs").length());
        Intent detail = shadowOf(buy).getNextStartedActivity();
        // A store purchase finishes the drug list and opens the store-order detail, whose first
        // line shows the 28.00 drug.
        assertEquals(OrderDetail_1_Activity.class.getName(), detail.getComponent().getClassName());
        OrderDetail_1_Activity shown = Robolectric.buildActivity(OrderDetail_1_Activity.class, detail).setup().get();
        assertTrue(settleUntil(() -> shown.loadTask == null, 10));
        ListView lines = (ListView) shown.findViewById(R.id.drug_listView);
        assertEquals("￥28.00", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.price)).getText().toString());
    }

    /** Buying at the store in mode 1: a drug priced 0 is never ordered, however often its row is drawn. */
    @Test
    public void aDrugPricedZeroIsNotOrderedHoweverOftenItIsDrawn() throws Exception {
        ShopSession.signIn();
        // The first drug in the server's catalogue is set to price 0. The existing comment names
        // it as the recommendation's second line.
        LocalServer.data("drug").getJSONObject(0).put("price", 0);   // drug 101, the recommendation's second line
        int before = LocalServer.data("order").length();
        // The first pass orders without redrawing; the second redraws row 1 once before ordering.
        // Both must produce an order holding only drug 201.
        for (int redraws = 0; redraws < 2; redraws++) {
            DrugToBuyActivity buy = Robolectric.buildActivity(DrugToBuyActivity.class, new Intent()
                    .putExtra("type", 2).putExtra("consId", 5L).putExtra("storeId", 1L).putExtra("resource", 1))
                    .setup().get();
            assertTrue(settleUntil(() -> buy.consultationTask == null && buy.prepareTask == null, 10));
            ListView drugs = (ListView) buy.findViewById(R.id.listView);
            // Drawing the zero-priced row again must not add it to the purchase; the loop count
            // grows with `redraws`.
            for (int r = 0; r < redraws; r++) drugs.getAdapter().getView(1, null, drugs);
            buy.findViewById(R.id.btnToStore).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
            assertTrue(settleUntil(buy::isFinishing, 10));
            // Each pass appends one order, so pass `redraws` finds its order at `before +
            // redraws`.
            JSONObject order = LocalServer.data("order").getJSONObject(before + redraws);
            assertEquals(1, order.getJSONArray("drugs").length());
            assertEquals(201, order.getJSONArray("drugs").getJSONObject(0).getInt("drugId"));
        }
    }
}
