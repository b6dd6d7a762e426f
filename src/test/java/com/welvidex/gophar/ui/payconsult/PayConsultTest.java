/*
 * Tests consultation orders: buying a service or an appointment hour from the doctor's detail
 * screen, and the order screen PayServiceActivity in each payStatus. It also covers the push that
 * opens a missed appointment, rating, refund requests and the my-orders tabs. @Before signs the
 * seed account in once the app's own device login holds a token. Tests then read and edit the
 * server's business records directly through `business` before opening screens. As the tests treat
 * it, payStatus 1 is unpaid, 2 paid, 3 finished and 4 under refund review.
 */
package com.welvidex.gophar.ui.payconsult;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.message.PushReceiver;
import com.welvidex.gophar.ui.mycenter.OrderActivity2;
import com.welvidex.gophar.ui.order.PayActivity;
import com.welvidex.gophar.ui.textchat.CommitUserInfoActivity;
import com.welvidex.gophar.ui.textchat.EvaluateActivity;
import com.welvidex.zunyiyun.R;

import cn.jpush.android.api.JPushInterface;
import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class PayConsultTest {

    @Before
    public void signIn() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The app logs the device in by itself at start; logging the account in before that token
        // exists could race with it.
        assertTrue(settleUntil(() -> app.getUserStore().hasToken(), 20)); // the app's own device login first
        app.onLoginSuccess(app.getMainClient().userLogin("13800000001", "secret1", "2.11.14.0401"), null, "13800000001");
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private static Intent screen(Class<?> activity) {
        // Every screen is opened with an explicit intent carrying `KEY_ABOUT_GUIDE` true,
        // including the ones built by `order`.
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra(BaseActivity.KEY_ABOUT_GUIDE, true);
    }

    /**
     * A linear scan of the server's business records by `busiId`. It returns null when none
     * matches, so a caller's following `getInt` would throw.
     */
    private static JSONObject business(long busiId) throws Exception {
        for (int i = 0; i < LocalServer.data("business").length(); i++)
            if (LocalServer.data("business").getJSONObject(i).getLong("busiId") == busiId)
                return LocalServer.data("business").getJSONObject(i);
        return null;
    }

    private static PayServiceActivity order(long busiId, int type) {
        PayServiceActivity pay = Robolectric.buildActivity(PayServiceActivity.class,
                screen(PayServiceActivity.class).putExtra("key_id", busiId).putExtra("type", type)).setup().get();
        // The order screen loads the order and may run a cancel task on opening; both must be done
        // before its views are read.
        assertTrue(settleUntil(() -> pay.orderLoadTask == null && pay.cancelTask == null, 20));
        return pay;
    }

    @Test
    public void aBoughtServiceMakesAnOrderThatWeChatCannotPay() throws Exception {
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class,
                screen(ServiceDetailActivity.class).putExtra("account", "d1003").putExtra("type", 0)).setup().get();
        assertTrue(settleUntil(() -> detail.detailTask == null, 20));
        assertEquals("Dr Liu Yang", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
        // A type 0 service is priced per visit, shown as 50.00 per 次.
        assertEquals("￥50.00/次", ((TextView) detail.findViewById(R.id.txtPrice)).getText().toString());

        detail.findViewById(R.id.btnSubmit).performClick();
        assertTrue(settleUntil(() -> detail.submitTask == null, 20));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayServiceActivity.class.getName(), next.getComponent().getClassName());
        // The new business record's id arrives as the `key_id` extra. The record's type and
        // account confirm the submit created a type 0 order for the shown doctor.
        long busiId = next.getLongExtra("key_id", 0);
        assertEquals(0, business(busiId).getInt("type"));
        assertEquals("d1003", business(busiId).getString("account"));

        PayServiceActivity pay = order(busiId, 0);
        assertEquals("待付款", ((TextView) pay.findViewById(R.id.txtPayStatus)).getText().toString());
        assertEquals("Dr Liu Yang", ((TextView) pay.findViewById(R.id.txtName)).getText().toString());
        assertEquals("￥50.00", ((TextView) pay.findViewById(R.id.txtPrice)).getText().toString()); // his video fee
        pay.findViewById(R.id.wx_layout).performClick();
        pay.findViewById(R.id.btnRed).performClick();
        assertEquals("您没有安装微信客户端，请下载后再试", ShadowToast.getTextOfLatestToast());
        // The failed WeChat attempt leaves the business unpaid at status 1.
        assertEquals(1, business(busiId).getInt("payStatus"));

        pay.findViewById(R.id.zfb_layout).performClick();
        pay.findViewById(R.id.btnRed).performClick();
        assertTrue(settleUntil(() -> pay.payTask == null, 20));
        Intent alipay = shadowOf(pay).getNextStartedActivity();
        // The Alipay intent passes the business's `transNo` as `orderNum` and the 50.00 fee as
        // `orderPay`.
        assertEquals(business(busiId).getString("transNo"), alipay.getStringExtra("orderNum"));
        assertEquals(50.0, alipay.getDoubleExtra("orderPay", 0), 0.001);
    }

    /** An appointment: the doctor's hour slots of the day, one picked, the order for that hour at his appointment fee. */
    @Test
    public void anAppointmentIsOrderedForThePickedHour() throws Exception {
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, screen(ServiceDetailActivity.class)
                .putExtra("account", "d1001").putExtra("type", 2).putExtra("time", "2026-12-14")).setup().get();
        assertTrue(settleUntil(() -> detail.detailTask == null && detail.scheduleTask == null, 20));
        ListView slots = (ListView) detail.findViewById(R.id.listView);
        // Three hour slots are listed; slot 1 is the 09:00~10:00 hour that gets picked. Slot 2 has
        // no places left, so its button is disabled.
        assertEquals(3, slots.getAdapter().getCount());
        View ten = slots.getAdapter().getView(1, null, slots);
        assertEquals("09:00~10:00", ((TextView) ten.findViewById(R.id.txt_time)).getText().toString());
        ten.findViewById(R.id.btn_option).performClick();
        assertFalse(slots.getAdapter().getView(2, null, slots).findViewById(R.id.btn_option).isEnabled()); // none left at 10-11

        detail.findViewById(R.id.btnSubmit).performClick();
        assertTrue(settleUntil(() -> detail.submitTask == null, 20));
        // An appointment submit starts the order screen for a result, unlike the video purchase,
        // so it is read through `getNextStartedActivityForResult`.
        Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
        JSONObject order = business(next.getLongExtra("key_id", 0));
        // The order's start and end are the picked hour on the requested day.
        assertEquals("2026-12-14 09:00:00", order.getString("startTime"));
        assertEquals("2026-12-14 10:00:00", order.getString("endTime"));
        PayServiceActivity pay = order(order.getLong("busiId"), next.getIntExtra("type", 0)); // shown against the server's time
        assertEquals("09:00~10:00", ((TextView) pay.findViewById(R.id.txtApptNo)).getText().toString());
        // The order carries the appointment fee of 30.00, not the 50.00 video fee.
        assertEquals("￥30.00", ((TextView) pay.findViewById(R.id.txtPrice)).getText().toString()); // his appointment fee
    }

    /** The consult_missed push opens the appointment's order, shown against the server's time: its hour passed, it cannot be paid. */
    @Test
    public void aMissedAppointmentsOrderShowsItsTimeAndCannotBePaidAnyMore() throws Exception {
        // Business 7 is turned into an appointment whose end time has already passed, so the order
        // screen treats payment as expired.
        business(7).put("type", 2).put("endTime", "2026-03-12 10:00:00"); // its hour (scheduleHour) is the seed's
        // The receiver handles pushes only once push is enabled, so the test waits for that before
        // delivering one.
        assertTrue(settleUntil(() -> PushReceiver.pushEnabled, 20));
        MyApplication.needRefresh = false; // no video consult running (an earlier call screen in this JVM may have set it)
        // The notification-opened intent carries the action `consult_missed` and business 7 as
        // `ticketId`, as a JPush extra JSON string.
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("action", "consult_missed").put("ticketId", 7).toString()));
        // The receiver starts the order screen from the application context, so the started intent
        // is read from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayServiceActivity.class.getName(), opened.getComponent().getClassName());
        PayServiceActivity pay = order(opened.getLongExtra("key_id", 0), opened.getIntExtra("type", 0));
        assertEquals("09:00~10:00", ((TextView) pay.findViewById(R.id.txtApptNo)).getText().toString());
        Button red = (Button) pay.findViewById(R.id.btnRed);
        assertEquals("支付过期", red.getText().toString());
        // A passed hour shows 支付过期 on the pay button and disables it.
        assertFalse(red.isEnabled());
    }

    @Test
    public void anUnpaidOrderOffersPaymentOnTheAlipayPageAndNoConsult() throws Exception {
        PayServiceActivity pay = order(7, 1);
        // The assert message joins the latest toast with the loading view's state, to show why the
        // consult button was visible. An unpaid order hides that button.
        assertEquals(ShadowToast.getTextOfLatestToast() + pay.loadView.isActive(), View.GONE, pay.findViewById(R.id.btnBlue).getVisibility());
        pay.findViewById(R.id.btnRed).performClick();
        assertTrue(settleUntil(() -> pay.payTask == null, 20));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // Paying opens the Alipay page with business 7's trade number as `orderNum`, while the
        // server still holds payStatus 1.
        assertEquals("T20260312001", next.getStringExtra("orderNum"));
        assertEquals(1, business(7).getInt("payStatus"));
    }

    @Test
    public void aPaidTextOrderStartsTheTextConsult() throws Exception {
        // Marking business 7 paid turns the blue button into 立即咨询. It then opens the user-info
        // step for the doctor's account.
        business(7).put("payStatus", 2);
        PayServiceActivity pay = order(7, 1);
        Button start = (Button) pay.findViewById(R.id.btnBlue);
        assertEquals("立即咨询", start.getText().toString());
        start.performClick();
        assertTrue(settleUntil(() -> pay.consultTask == null, 20));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(CommitUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d1003", next.getStringExtra("account"));
    }

    /** A finished appointment's 马上评价 opens the rating, which is stored on the appointment's business. */
    @Test
    public void aFinishedAppointmentIsRated() throws Exception {
        // A finished appointment (type 2, payStatus 3) offers 马上评价 on the blue button.
        business(7).put("type", 2).put("payStatus", 3);
        PayServiceActivity pay = order(7, 2);
        Button rate = (Button) pay.findViewById(R.id.btnBlue);
        assertTrue("马上评价".equals(rate.getText().toString()) && rate.isShown());
        rate.performClick();
        Intent next = shadowOf(pay).getNextStartedActivityForResult().intent;
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, next.putExtra(BaseActivity.KEY_ABOUT_GUIDE, true)).setup().get();
        ((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.editEvaluate)).setText("On time and clear");
        // The commit handler is called directly with a null view. The rating of 4 and the text are
        // then expected on business 7.
        evaluate.onCommitClick(null);
        assertTrue(settleUntil(evaluate::isFinishing, 20));
        assertEquals(ShadowToast.getTextOfLatestToast(), 4, business(7).getInt("grade"));
        assertEquals("On time and clear", business(7).getString("evaluation"));
    }

    /** The order reloaded as the pay page and the refund request return to it: each state offers only what it allows. */
    @Test
    public void eachStateOffersOnlyItsChoices() throws Exception {
        PayServiceActivity pay = order(7, 1);
        assertTrue(pay.findViewById(R.id.zfb_layout).isShown() && pay.findViewById(R.id.wx_layout).isShown());
        assertFalse(pay.findViewById(R.id.btnBlue).isShown());
        for (int status : new int[]{2, 4}) {
            business(7).put("payStatus", status);
            // Calling `onActivityResult` with request code 222222 and RESULT_OK makes the screen
            // reload the order, so the payStatus just written is picked up.
            pay.onActivityResult(222222, Activity.RESULT_OK, null);
            assertTrue(settleUntil(() -> pay.orderLoadTask == null && pay.cancelTask == null, 20));
            assertFalse(pay.findViewById(R.id.zfb_layout).isShown() || pay.findViewById(R.id.wx_layout).isShown());
            // Once paid or under review, both payment options are hidden; the consult button shows
            // only at status 2.
            assertEquals(status == 2, pay.findViewById(R.id.btnBlue).isShown()); // 立即咨询 while paid, none under review
        }
    }

    @Test
    public void aRefundRequestChangesTheOrdersStateOnTheServer() throws Exception {
        business(7).put("payStatus", 2);
        ApplyBackActivity apply = Robolectric.buildActivity(ApplyBackActivity.class,
                screen(ApplyBackActivity.class).putExtra("key_id", 7L)).setup().get();
        // Submitting stays disabled until a refund reason is ticked; the first box gives the
        // reason 服务质量问题.
        assertFalse(apply.commitButton.isEnabled());
        ((CheckBox) apply.findViewById(R.id.check1)).setChecked(true);
        apply.commitButton.performClick();
        assertTrue(settleUntil(() -> apply.submitTask == null, 20));
        // A submitted refund moves the business to payStatus 4. The latest toast is the message if
        // it did not.
        assertEquals(ShadowToast.getTextOfLatestToast(), 4, business(7).getInt("payStatus"));
        assertEquals("服务质量问题", business(7).getString("refundReason"));

        // Confirming the dialog finishes the screen with RESULT_OK, the result the order screen
        // reloads on.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
    }

    @Test
    public void myOrdersListEachKindUnderItsTab() throws Exception {
        OrderActivity2 orders = Robolectric.buildActivity(OrderActivity2.class, screen(OrderActivity2.class)).setup().get();
        // The video tab is the first fragment and lists nothing, because the seed's only business
        // is a text order.
        VideoConsultFragment video = (VideoConsultFragment) orders.getFragmentManager().getFragments().get(0);
        assertTrue(settleUntil(() -> video.loadTask == null, 20));
        assertEquals(0, ((ListView) video.getView().findViewById(R.id.listView)).getAdapter().getCount()); // the seed's is a text order
        orders.findViewById(R.id.textLL).performClick();
        // Tapping the text tab adds a second fragment; the wait ends once the fragment manager
        // holds two.
        assertTrue(settleUntil(() -> orders.getFragmentManager().getFragments().size() == 2, 5));
        TextConsultFragment tab = (TextConsultFragment) orders.getFragmentManager().getFragments().get(1);
        assertTrue(settleUntil(() -> tab.loadTask == null, 20));
        ListView list = (ListView) tab.getView().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        // Tapping the single text order opens the order screen for business 7 with type 1.
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7L, next.getLongExtra("key_id", 0));
        assertEquals(1, next.getIntExtra("type", -1));
    }
}
