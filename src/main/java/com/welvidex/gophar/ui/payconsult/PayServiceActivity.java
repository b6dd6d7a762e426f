/*
 * Shows the detail screen for one consultation order and drives its payment, cancellation, refund,
 * consultation and evaluation actions. onCreate reads the service type, source flag and order id
 * from the Intent, binds the views and starts an order load on a background task. showOrder, given
 * a loaded ServiceRecord, switches the visible sections and buttons on the pay status and keeps
 * the order number, doctor card and price for later actions. Clicks route through onClick to
 * WeChat or Alipay payment, a cancel dialog, or a consultation or evaluation screen, and several
 * child screens come back through onActivityResult, which reloads the order.
 */
package com.welvidex.gophar.ui.payconsult;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.Doctor;
import com.welvidex.model.PrePayResult;
import com.welvidex.model.ServiceRecord;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.DateUtils;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.gophar.util.StringUtils;
import com.welvidex.gophar.ui.mycenter.EvaluateActivity;
import com.welvidex.gophar.ui.order.PayActivity;
import com.welvidex.gophar.ui.textchat.CommitUserInfoActivity;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PayServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * payType 1 selects WeChat and 2 selects Alipay, as set in onClick. serviceType comes from the
     * "type" extra and is read as 0, 1 or 2 throughout. startHour is the scheduled hour that
     * formatHour shows as a one-hour slot.
     */
    int payType, serviceType, startHour;
    /**
     * hasDepartment is 1 when the doctor card has a department and 0 when it does not, and picks
     * the consultation mode in startConsult5. resource 0 means the back arrow uses
     * ResultCloseListener, and any other value uses FinishClickListener.
     */
    private int hasDepartment, resource;
    long consultId;
    /**
     * Holds the order's business id from showOrder; openEvaluate does nothing while it is 0.
     */
    private long evaluateId;
    long expireTime;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private String originId;
    private int originType;
    /**
     * Set by showOrder; toCommitUserInfo reads it, so it must run only after an order has been
     * shown.
     */
    private Doctor doctorInfo;
    /**
     * Order total kept from showOrder; pay and payWithAlipay reject the payment when it is exactly
     * 0.
     */
    double price;
    String currentTime, doctorAccount, orderNo;
    MyProgress progressDialog;
    PrePayResult wxPayInfo;

    private IWXAPI wxApi;
    private BroadcastReceiver wxPayReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payconsult_pay_service_activity);

        serviceType = getIntent().getIntExtra("type", 0);
        resource = getIntent().getIntExtra("resource", 0);
        consultId = getIntent().getLongExtra("key_id", 0);
        originType = getIntent().getIntExtra("origin_type", 0);
        originId = getIntent().getStringExtra("origin_id");

        loadView = (LoadView) findViewById(R.id.loadView);

        titleView2 = (TextView) findViewById(R.id.txtTitle2);
        deptView = (TextView) findViewById(R.id.txtDpmt);
        nameView = (TextView) findViewById(R.id.txtName);
        titleView = (TextView) findViewById(R.id.txtTitle);
        hospitalView = (TextView) findViewById(R.id.txtHosp);
        priceView = (TextView) findViewById(R.id.txtPrice);
        payStatusView = (TextView) findViewById(R.id.txtPayStatus);
        finishView = (TextView) findViewById(R.id.txtFinish);
        startView = (TextView) findViewById(R.id.txtStart);
        apptNoView = (TextView) findViewById(R.id.txtApptNo);
        apptTimeView = (TextView) findViewById(R.id.txtApptTime);
        contentView = (TextView) findViewById(R.id.txtServiceContent);
        avatarImage = (CircleImageView) findViewById(R.id.imgAvatar);
        typeImage = (ImageView) findViewById(R.id.imgType);
        payStatusImage = (ImageView) findViewById(R.id.imgPayStatus);
        finishImage = (ImageView) findViewById(R.id.imgFinish);
        zfbSign = (ImageView) findViewById(R.id.zfb_sign);
        wxSign = (ImageView) findViewById(R.id.wx_sign);

        reasonView = (TextView) findViewById(R.id.txtReason);
        returnedTimeView = (TextView) findViewById(R.id.txtReturnedTime);

        redButton = (Button) findViewById(R.id.btnRed);
        grayButton = (Button) findViewById(R.id.btnGray);
        blueButton = (Button) findViewById(R.id.btnBlue);

        backLayout = (LinearLayout) findViewById(R.id.backLL);
        zfbLayout = (LinearLayout) findViewById(R.id.zfb_layout);
        wxLayout = (LinearLayout) findViewById(R.id.wx_layout);
        orderLayout = (LinearLayout) findViewById(R.id.orderLL);
        payLayout = (LinearLayout) findViewById(R.id.payLL);
        contentLayout = (LinearLayout) findViewById(R.id.contentLL);
        buttonLayout = (LinearLayout) findViewById(R.id.btnLL);
        apptTimeLayout = (LinearLayout) findViewById(R.id.apptTimeLL);
        apptTimeLayout2 = (LinearLayout) findViewById(R.id.apptTimeLL2);
        consultTimeLayout = (LinearLayout) findViewById(R.id.consultTimeLL);
        orderSelectLayout = (LinearLayout) findViewById(R.id.orderSelectLL);
        returnedTimeLayout = (LinearLayout) findViewById(R.id.returnedTimeLL);

        // The image loader must exist before loadOrder starts, because showOrder uses it to fetch
        // the doctor's avatar.
        RequestQueue queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
        // 返回
        if(resource == 0) {
            titleView2.setText("订单详情");
            backLayout.setOnClickListener(new ResultCloseListener(this));
        } else {
            titleView2.setText("订单详情");
            backLayout.setOnClickListener(new FinishClickListener(this));
        }

        loadView.setVisibility(View.GONE);
        loadView.addOnBtnClickListener(new RetryClickListener(this));
        // A new order load starts only while orderLoadTask is null. The same guard appears in
        // onActivityResult, so a load already running is not doubled.
        if (orderLoadTask == null) {
            orderLoadTask = loadOrder(); // 加载订单
        }

        redButton.setOnClickListener(this); // 取消、支付
        grayButton.setOnClickListener(this); // 取消、支付
        blueButton.setOnClickListener(this); // 评价/重新咨询

        zfbLayout.setOnClickListener(this); // 选择付款方式
        wxLayout.setOnClickListener(this); // 选择付款方式

        // The receiver, the WeChat API and the call popup are set up here, before any click or key
        // event can reach onClick, pay or onKeyDown, which all use them.
        registerWxReceiver(); // 注册微信接口
        initWxApi();
        initCallPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 111111 is the request code used by openEvaluate. A successful evaluation hides the
        // button row, so the evaluate button cannot be pressed a second time.
        if(requestCode==111111 && resultCode== Activity.RESULT_OK){
            buttonLayout.setVisibility(View.GONE);
        }else if(requestCode==222222 && resultCode==Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            if (orderLoadTask == null) {
                orderLoadTask = loadOrder(); // 加载订单
            }
        } else if(requestCode==BaseActivity.CODE_CONSULT_RESULT) {
            setResult(Activity.RESULT_OK);
            if (orderLoadTask == null) {
                orderLoadTask = loadOrder(); // 加载订单
            }
        }
    }

    /**
     * Creates a new MyProgress on each call and stores it in progressDialog, so only the most
     * recent dialog is reachable through the field. A cancel on it goes to CancelDialogListener.
     */
    void showProgress(String message) {
        progressDialog = new MyProgress(this, new CancelDialogListener(this));
        progressDialog.showDialog(message);
    }

    /**
     * Registers PayResultReceiver for the action named by R.string.weixin_app_action. onDestroy
     * unregisters it, so every registration made here is paired with an unregister.
     */
    private void registerWxReceiver() {
        wxPayReceiver = new PayResultReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.weixin_app_action));
        registerReceiver(wxPayReceiver, filter);
    }

    /**
     * Maps one ServiceRecord onto the screen. The pay status picks which sections and buttons
     * show: 1 is awaiting payment, 2 is paid, 3 is service done, and 4 and 5 show refund states. A
     * status outside 1 to 5 leaves those views as they were. After the switch it fills the doctor
     * card, the appointment slot, the linked service content, the price and, when there is a
     * payment record, the payment details.
     */
    void showOrder(ServiceRecord order) {
        if (serviceType == 2) {
            apptTimeLayout2.setVisibility(View.VISIBLE);
        } else {
            apptTimeLayout2.setVisibility(View.GONE);
        }
        switch (order.getPayStatus()) {
            case 1: // 待支付
                // Awaiting payment shows the payment choice and the pay and cancel buttons. Alipay
                // is selected again as the default (payType 2) each time the order is shown.
                findViewById(R.id.optionLL).setVisibility(View.VISIBLE);
                findViewById(R.id.icon1).setVisibility(View.GONE);
                payStatusView.setSelected(true);
                payStatusView.setText("待付款");
                payStatusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                payStatusImage.setSelected(true);
                finishView.setText("服务已完成");
                finishView.setEnabled(false);
                finishImage.setEnabled(true);
                zfbSign.setSelected(true);
                wxSign.setSelected(false);
                payType = 2;
                if(resource == 0) {
                    grayButton.setVisibility(View.VISIBLE); // 取消
                } else {
                    grayButton.setVisibility(View.VISIBLE);
                }
                if (serviceType == 2) {
                    apptTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    apptTimeLayout.setVisibility(View.GONE);
                }
                redButton.setVisibility(View.VISIBLE); //  支付
                blueButton.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.GONE);
                break;
            case 2: // 已付款
                findViewById(R.id.optionLL).setVisibility(View.VISIBLE);
                // The icon1 view is hidden for a free order (price 0) and shown otherwise.
                if (order.getOrderPrice() == 0) {
                    findViewById(R.id.icon1).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.icon1).setVisibility(View.VISIBLE);
                }
                payStatusView.setSelected(true);
                payStatusView.setText("已付款");
                payStatusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                payStatusImage.setSelected(true);
                finishView.setText("服务已完成");
                finishView.setEnabled(false);
                finishImage.setEnabled(true);
                redButton.setVisibility(View.GONE); // 支付
                grayButton.setVisibility(View.GONE); // 取消
                // Appointment orders (type 2) hide the button row. Other types show the blue
                // button as the "consult now" action, which onClick sends to startConsult5 because
                // finishImage is not selected here.
                if (serviceType == 2) {
                    buttonLayout.setVisibility(View.GONE);
                    consultTimeLayout.setVisibility(View.GONE);
                } else {
                    buttonLayout.setVisibility(View.VISIBLE);
                    blueButton.setVisibility(View.VISIBLE); // 咨询
                    blueButton.setText("立即咨询");
                    consultTimeLayout.setVisibility(View.VISIBLE);
                }
                payLayout.setVisibility(View.GONE);
                apptTimeLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.VISIBLE);
                break;
            case 3: // 服务已完成
                findViewById(R.id.optionLL).setVisibility(View.VISIBLE);
                if (order.getOrderPrice() == 0) {
                    findViewById(R.id.icon1).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.icon1).setVisibility(View.VISIBLE);
                }
                payStatusView.setSelected(false);
                payStatusView.setText("服务已付款");
                payStatusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                payStatusImage.setSelected(false);
                // Completed orders select finishImage. onClick checks that flag and opens the
                // evaluation instead of a consultation.
                finishView.setEnabled(true);
                finishView.setSelected(true);
                finishView.setText("服务已完成");
                finishView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                finishImage.setSelected(true);
                redButton.setVisibility(View.GONE); // 支付
                grayButton.setVisibility(View.GONE); // 取消
                buttonLayout.setVisibility(View.VISIBLE);
                blueButton.setVisibility(View.VISIBLE); // 评价
                blueButton.setText("马上评价");
                payLayout.setVisibility(View.GONE);
                apptTimeLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);
                consultTimeLayout.setVisibility(View.VISIBLE);
                break;
            // A refund whose order carries a reason is shown as a failed review together with that
            // reason. Without a reason it is shown as still under review. In both cases the option
            // texts are greyed out.
            case 4:
                findViewById(R.id.optionLL).setVisibility(View.VISIBLE);
                findViewById(R.id.icon1).setVisibility(View.GONE);
                startView.setText("\t申请退款");
                payStatusView.setSelected(true);
                payStatusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                payStatusImage.setSelected(true);
                finishView.setEnabled(false);
                finishImage.setEnabled(true);
                finishView.setSelected(false);
                finishView.setText("已退款\t\t\t");
                finishView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                buttonLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                apptTimeLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);
                consultTimeLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(order.getReason())) {
                    findViewById(R.id.returnFailLL).setVisibility(View.VISIBLE);
                    reasonView.setText(order.getReason());
                    payStatusView.setText("审核失败");
                } else {
                    findViewById(R.id.returnFailLL).setVisibility(View.GONE);
                    payStatusView.setText("审核中");
                }
                setOptionsEnabled(false);
                break;
            // Marks finishImage as selected, but the button row is hidden here, so the blue button
            // is not shown. The approval time is filled only when the order has one; otherwise the
            // view keeps any earlier text.
            case 5:
                findViewById(R.id.optionLL).setVisibility(View.VISIBLE);
                findViewById(R.id.icon1).setVisibility(View.GONE);
                startView.setText("\t申请退款");
                payStatusView.setText("审核中");
                finishView.setText("已退款\t\t");
                payStatusView.setSelected(false);
                payStatusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                payStatusImage.setSelected(false);
                finishView.setEnabled(true);
                finishView.setSelected(true);
                finishView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                finishImage.setEnabled(false);
                finishImage.setSelected(true);
                buttonLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                apptTimeLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);
                consultTimeLayout.setVisibility(View.VISIBLE);
                returnedTimeLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(order.getAuthTime())) {
                    returnedTimeView.setText(order.getAuthTime());
                }
                setOptionsEnabled(false);
                break;
        }

        orderNo = order.getTransNo();
        // 咨询id
        evaluateId = order.getBusiId();
        doctorInfo = order.getDoctorCard();

        ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                avatarImage, R.drawable.img_doctor_default,
                R.drawable.img_doctor_default);
        // Loads the avatar through Volley's ImageLoader, with the default doctor image shown while
        // it loads and if it fails.
        imageLoader.get(getAppClient().getImageUrl(order.getDoctorCard().getHeadImage(), 0), listener);
        // 医生账号
        doctorAccount = order.getDoctorCard().getAccount();
        // 姓名
        nameView.setText(order.getDoctorCard().getName());
        // 科室
        if (TextUtils.isEmpty(order.getDoctorCard().getDepartment())) {
            deptView.setVisibility(View.GONE);
            hasDepartment = 0;
        } else {
            deptView.setText(order.getDoctorCard().getDepartment());
            hasDepartment = 1;
        }
        // 职称
        titleView.setText(order.getDoctorCard().getJobTitle());
        // 医院名称
        String hospital = TextUtils.isEmpty(order.getDoctorCard().getHospital()) ? getString(R.string
                .hospital_name) : order.getDoctorCard().getHospital();
        hospitalView.setText(hospital);

        if (serviceType == 0) {
            typeImage.setImageResource(R.drawable.icon_service_detail_01);
        } else if (serviceType == 1) {
            typeImage.setImageResource(R.drawable.icon_service_detail_02);
        }  else if (serviceType == 2) {
            typeImage.setImageResource(R.drawable.icon_service_detail_16);
            String date = DateUtils.formatDay(DateUtils.parseDay(order.getEndTime()));
            String week = DateUtils.getWeekdayName(order.getEndTime());
            Calendar current = DateUtils.parseDate(currentTime, "yyyy-MM-dd HH:mm");
            Calendar calendar = DateUtils.parseDate(order.getEndTime(), "yyyy-MM-dd HH:mm");
            apptTimeView.setText(date + " " + week + "");
            startHour = order.getScheduleHour();
            expireTime = order.getScheduledId();
            if (order.getPayStatus() == 1) {
                // The slot runs from the hour before startHour up to startHour. For example,
                // startHour 10 shows 09:00~10:00. Paid orders also append the queue number.
                apptNoView.setText(formatHour(startHour - 1) + "~" + formatHour(startHour));
                if (current.getTimeInMillis() > calendar.getTimeInMillis()) {
                    redButton.setEnabled(false);
                    redButton.setText("支付过期");
                    showExpiredDialog();
                }
            } else {
                apptNoView.setText(formatHour(startHour - 1) + "~" + formatHour(startHour) + "-(" + order.getQueueNo() + "号)");
            }
        }

        // 服务内容
        String content = order.getServiceContent();
        // The service content marks each link as |text-target|. The count of bars is halved with
        // integer division, so a final unmatched bar is left as plain text.
        int total = new StringUtils().countOccurrences(content, "|");
        List<Map<String, Object>> linkInfo = new ArrayList<Map<String, Object>>();
        // 此处用于定位末尾|的位置
        int temp = -1;
        // The first pass finds each pair of bars, with temp chaining the search from the previous
        // closing bar. It splits the inner text on "-" into the visible mainStr and the linkStr.
        // Inner text with no hyphen yields an empty mainStr, so its marker is later removed
        // without leaving a link. Only the first two hyphen-separated parts are kept.
        for (int i = 0; i < total / 2; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            int start = StringUtils.indexOfAfter(content, "|", temp);
            temp = StringUtils.indexOfAfter(content, "|", start);
            // Assuming indexOfAfter returns the next bar after the given index: for content
            // a|b-c|d, start is 1 and temp is 5, so info is b-c, oldStr is |b-c|, mainStr is b and
            // linkStr is c.
            String info = content.substring(start + 1, temp);
            String oldStr = "|" + info + "|";
            String mainStr = "";
            String linkStr = "";
            if (info.contains("-")) {
                String[] arr = info.split("-");
                mainStr = arr[0];
                linkStr = arr[1];
            }
            map.put("start", start);
            map.put("end", temp);
            map.put("oldStr", oldStr);
            map.put("mainStr", mainStr);
            map.put("linkStr", linkStr);

            linkInfo.add(map);
        }
        // The first pass recorded positions in the marked-up text. Once a marker is replaced by
        // its mainStr, every later index shifts, so the second pass searches for each mainStr
        // again, starting after the previous one's end. In the a|b-c|d example the content becomes
        // abd and b's span is recorded as 1 to 2. String.replace swaps every copy of an identical
        // marker at once.
        int begin = -1;
        for (Map<String, Object> map : linkInfo) {
            content = content.replace(map.get("oldStr").toString(),
                    map.get("mainStr").toString());
            int start = StringUtils.indexOfAfter(content,
                    map.get("mainStr").toString(), begin);
            int end = start + map.get("mainStr").toString().length();
            begin = end;
            map.put("start", start);
            map.put("end", end);
        }
        // LinkMovementMethod is what lets the TextView pass taps on to the ClickableSpan ranges
        // built by buildLinkText.
        contentView.setMovementMethod(LinkMovementMethod.getInstance()); // 让超链接可见
        contentView.setText(buildLinkText(linkInfo, content));

        // 订单总金额
        priceView.setText(MoneyFormatter.formatPrice(order.getOrderPrice()));
        price = order.getOrderPrice();

        // The payment block is filled only when the order carries a payment record. The service
        // type name is chosen from serviceType: 0 real-time video, 1 text-and-image, 2 scheduled
        // video.
        if (order.getPayment() != null) { // 已支付
            String servType = "";
            if (serviceType == 0) {
                servType = "实时视频咨询";
            } else if (serviceType == 1) {
                servType = "图文咨询";
            } else if (serviceType == 2) {
                servType = "预约视频咨询";
            }
            ((TextView) findViewById(R.id.txtType)).setText(servType);
            ((TextView) findViewById(R.id.txtOrderNum)).setText(order.getPayment().getTransNo());
            ((TextView) findViewById(R.id.txtPayType)).setText(order.getPayment().getPlatformName());
            ((TextView) findViewById(R.id.txtPayTime)).setText(TextUtils.isEmpty
                    (order.getPayment().getPayTime()) ? "--" : order.getPayment().getPayTime());
            ((TextView) findViewById(R.id.txtPayPrice)).setText(MoneyFormatter.formatPrice(order.getPayment
                    ().getOrderPrice()));
            String startTime = order.getPayment().getStartTime();

            if (serviceType == 2) {
                String date2 = DateUtils.formatDay(DateUtils.parseDay(order.getEndTime()));
                String week2 = DateUtils.getWeekdayName(order.getEndTime());
                ((TextView) findViewById(R.id.txtApptTime2)).setText(date2 + " " + week2 + "");
                int startHour2 = order.getScheduleHour();
                ((TextView) findViewById(R.id.txtApptNo2)).setText(formatHour(startHour2 - 1) + "~" + formatHour
                        (startHour2) + "-" + order.getQueueNo() + "号");
            }

            // With no consultation start time, a waiting placeholder is shown and the time view is
            // selected so it can be styled apart from a real time.
            if (!TextUtils.isEmpty(startTime)) {
                ((TextView) findViewById(R.id.txtTime)).setSelected(false);
            } else {
                startTime = "等待咨询";
                ((TextView) findViewById(R.id.txtTime)).setSelected(true);
            }
            ((TextView) findViewById(R.id.txtTime)).setText(startTime);
        }
    }

    /**
     * Enables or disables every TextView, Buttons included since they extend TextView, up to three
     * levels below orderSelectLayout. Each direct child must be a LinearLayout, or the cast throws
     * ClassCastException. Views nested deeper than the third level are not reached.
     */
    private void setOptionsEnabled(boolean enabled) {
        int count = orderSelectLayout.getChildCount();
        LinearLayout childAt;
        for (int i = 0; i < count; i++) {
            childAt = (LinearLayout) orderSelectLayout.getChildAt(i);
            for (int j = 0; j < childAt.getChildCount(); j++) {
                View view = childAt.getChildAt(j);
                if (view instanceof TextView)
                    ((TextView) view).setEnabled(enabled);
                else if (view instanceof LinearLayout) {
                    for (int k = 0; k < ((LinearLayout) view).getChildCount(); k++) {
                        View view2 = ((LinearLayout) view).getChildAt(k);
                        if (view2 instanceof TextView)
                            ((TextView) view2).setEnabled(enabled);
                    }
                }
            }
        }
    }

    /**
     * Adapts a plain click listener to a ClickableSpan, so each link range in the service content
     * forwards its tap to a WebLinkClickListener.
     */
    class ListenerSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener listener;

        public ListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }
    }

    /**
     * Attaches one ListenerSpan per link entry over its recomputed start and end. Each
     * WebLinkClickListener receives the entry's map, which holds its oldStr, mainStr and linkStr.
     * SPAN_INCLUSIVE_EXCLUSIVE makes the range include its start index and exclude its end index.
     */
    private SpannableString buildLinkText(List<Map<String, Object>> linkInfo, String content) {
        SpannableString spannableString = new SpannableString(content);
        for (Map<String, Object> map : linkInfo) {
            spannableString.setSpan(
                    new ListenerSpan(new WebLinkClickListener(this, map)),
                    (Integer) map.get("start"),
                    (Integer) map.get("end"),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Toggles the call popup: a tap while it shows dismisses it, and otherwise it opens anchored
     * to the bottom of the window.
     */
    public void onCallClick(View view) {
        if (callPopup.isShowing()) {
            callPopup.dismiss();
        } else {
            callPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public void onReturnClick(View view) {
        // Opens the refund request screen for this order under request code 222222, so a
        // successful return reloads the order.
        startActivityForResult(new Intent(this, ApplyBackActivity.class).putExtra("key_id", consultId), 222222);
    }

    /**
     * Pads single-digit hours with a leading zero: 9 becomes 09:00 and 14 becomes 14:00.
     */
    public String formatHour(int hour) {
        return hour < 10 ? "0" + hour + ":00" : hour >= 10 ? hour + ":00" : "";
    }

    private LinearLayout zfbLayout, payLayout, backLayout, wxLayout, contentLayout, buttonLayout,
            orderLayout, apptTimeLayout, apptTimeLayout2, consultTimeLayout, orderSelectLayout, returnedTimeLayout;
    private ImageView zfbSign, wxSign;
    LoadView loadView;
    private Button redButton, grayButton, blueButton;
    private TextView nameView, titleView, titleView2, apptNoView, apptTimeView, deptView, startView,
            hospitalView, contentView, priceView, payStatusView, finishView, reasonView, returnedTimeView;							// 医生姓名、职称、医院、服务内容、服务价格、订单状态、评价状态
    private ImageView typeImage, payStatusImage, finishImage;	// 服务类型
    private CircleImageView avatarImage;	// 医生头像

    /**
     * Each task field holds its running AsyncTask. A non-null field stops the same action from
     * starting again, and onDestroy cancels cancelTask, statusTask and payTask.
     */
    AsyncTask cancelTask;

    AsyncTask statusTask;

    /************************支付宝、微信支付************************/
    AsyncTask payTask;

    AsyncTask unusedTask;

    /************************开始咨询************************/
    AsyncTask consultTask;
    AsyncTask orderLoadTask, confirmTask;

    private ImageLoader imageLoader;

    /**
     * Each of these helpers starts its task on a new cached thread pool and returns it, so the
     * caller can store it in the matching field.
     */
    final AsyncTask loadOrder() {
        return new ServerTimeTask(this).executeOnExecutor(
                Executors.newCachedThreadPool());
    }

    /**
     * Shows the "please wait" progress dialog before starting OnlinePayTask.
     */
    final AsyncTask waitAndLoad() {
        showProgress("请稍候");
        return new OnlinePayTask(this).executeOnExecutor(
                Executors.newCachedThreadPool());
    }

    final AsyncTask checkDoctorStatus() {
        return new OrderLoadTask(this).executeOnExecutor(
                Executors.newCachedThreadPool());
    }

    final AsyncTask refreshStatus() {
        return new SubmitTask(this).executeOnExecutor(
                Executors.newCachedThreadPool());
    }

    /**
     * A WeChat payment needs the WeChat app installed and a non-zero price. Otherwise it shows a
     * toast and starts nothing. Alipay goes straight to the pay-info task, and its zero-price
     * check happens later in payWithAlipay.
     */
    public void pay() {
        if ((payType == 1) && !wxApi.isWXAppInstalled()) {
            toastShortInfo("您没有安装微信客户端，请下载后再试");
        } else if ((payType == 1) && (price == 0)) {
            toastShortInfo("微信订单提交失败");
        } else {
            if (payTask == null) {
                payTask = startPayTask();
            }
        }
    }

    private AsyncTask startPayTask() {
        return new LoadPayInfoTask(this).executeOnExecutor(
                Executors.newCachedThreadPool());
    }

// 微信支付

    private void initWxApi() {
        // Must run before pay, because pay calls isWXAppInstalled on wxApi. The app id comes from
        // the weixin_app_id string resource.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(getString(R.string.weixin_app_id));
    }

    /**
     * Copies the prepay fields returned by the server into a WeChat PayReq and hands it to the
     * WeChat app. The sign has to match these exact field values, so none of them may be changed
     * here.
     */
    void sendWxPay(PrePayResult model) {
        PayReq request = new PayReq();
        request.appId = model.getAppId();
        request.partnerId = model.getPartnerId();
        request.prepayId = model.getPrepayId();
        request.packageValue = model.getPackageValue();
        request.nonceStr = model.getNonceStr();
        request.timeStamp = model.getTimeStamp();
        request.sign = model.getSign();
        wxApi.sendReq(request);
    }

// 支付宝支付

    void payWithAlipay(String orderNum, double orderPay) {
        // A zero amount is refused with a toast. Otherwise PayActivity gets the order number, the
        // amount, a type of 2 and the service type, under request code 222222, so a successful
        // payment reloads this order.
        if (orderPay == 0) {
            toastShortInfo("支付宝订单提交失败");
        } else {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("orderNum", orderNum);
            intent.putExtra("orderPay", orderPay);
            intent.putExtra("type", 2);
            intent.putExtra("payType", serviceType); // 图文/视频  标记
            startActivityForResult(intent, 222222);
        }
    }

    private AsyncTask startConsultTask() {
        return new StartTextConsultTask(this).executeOnExecutor(
                Executors.newCachedThreadPool());
    }

    final void toCommitUserInfo() {
        // Passes the doctor card fields and the consult id to CommitUserInfoActivity under
        // CODE_CONSULT_RESULT, which onActivityResult answers by reloading the order.
        startActivityForResult(new Intent(this, CommitUserInfoActivity.class)
                .putExtra("DOC_NAME", doctorInfo.getName())
                .putExtra("DOC_HOSPITAL", doctorInfo.getHospital())
                .putExtra("DOC_HEAD", doctorInfo.getHeadImage())
                .putExtra("HOSPITAL_ID", doctorInfo.getHospitalId())
                .putExtra("DMPT", doctorInfo.getDepartment())
                .putExtra("JOB_TITLE", doctorInfo.getJobTitle())
                .putExtra("account", doctorInfo.getAccount())
                .putExtra("CONSULT_ID", consultId), BaseActivity.CODE_CONSULT_RESULT);
    }

    /**
     * Real-time video consultations (type 0) are refused when getNetworkType returns 0 or 2, each
     * with its own message. Otherwise they start in mode 3 with a department or 4 without. Text
     * consultations (type 1) run StartTextConsultTask while consultTask is null. Type 2 does
     * nothing here.
     */
    private void startConsult5() {
        if (serviceType==0) {
            int status = getNetStatus().getNetworkType();
            if (status == 0) {
                toastLongInfo("网络异常,无法启用咨询");
            } else if (status == 2) {
                toastLongInfo("当前使用gprs网络无法使用咨询");
            } else {
                startConsultForResult(hasDepartment == 1 ? 3 : 4, doctorAccount, false, originType, originId,
                        this.consultId);
            }
        } else if(serviceType==1) {
            if (consultTask == null) {
                consultTask = startConsultTask();
            }
        }
    }

    private void openEvaluate() {
        // An evaluateId of 0 means no order has supplied a business id yet, so nothing opens. Type
        // 0 uses the mycenter evaluation screen keyed by consult_id. Every other type uses the
        // text-chat one, keyed by doctor account and key_id.
        if (evaluateId != 0) {
            if (serviceType == 0) {
                startActivityForResult(new Intent(this, EvaluateActivity.class)
                        .putExtra("consult_id", evaluateId),111111);
            } else {
                startActivityForResult(new Intent(this, com.welvidex.gophar.ui.textchat.EvaluateActivity.class)
                        .putExtra("account", doctorAccount).putExtra("key_id", evaluateId),111111);
            }
        }
    }

    /**
     * Asks before cancelling. Confirming goes to ShowDialogListener and declining to
     * CancelDialogListener2.
     */
    private void confirmCancel() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("确定取消该订单？");
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveButton("确定", new ShowDialogListener(this));
        builder.setNegativeButton("取消", new CancelDialogListener2(this));
        builder.create().show();
    }

    private void showExpiredDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("预约时间已过，如需再次预约该医生，请取消订单后重新预约！");
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveButton("知道了", new CloseDialogListener(this));
        builder.create().show();
    }

    PopupWindow callPopup;

    /**
     * The popup fills the width and wraps its height. Tapping the call text, the cancel text or
     * the empty space each has its own listener. Because it is not focusable, the back key still
     * reaches onKeyDown, which closes it.
     */
    private void initCallPopup() {
        View popView = getLayoutInflater().inflate(R.layout.payconsult_call_pop_layout, null);
        callPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View space = popView.findViewById(R.id.space);
        TextView callView = (TextView) popView.findViewById(R.id.txtCall);
        TextView cancelView = (TextView) popView.findViewById(R.id.txtCancel);
        callView.setOnClickListener(new DialServiceListener(this)); // 拨打电话
        cancelView.setOnClickListener(new CancelCallPopupListener(this)); // 隐藏弹窗
        space.setOnClickListener(new HideCallPopupListener(this)); // 隐藏弹窗

        callPopup.setFocusable(false);
        callPopup.setAnimationStyle(R.style.bottom_in_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back first closes an open call popup. Only when none is showing does it set RESULT_OK
        // and finish. All other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callPopup.isShowing()) {
                callPopup.dismiss();
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // cancel(true) allows interruption of a running background thread, and nulling the fields
        // drops the references to each task.
        if (cancelTask != null) {
            cancelTask.cancel(true);
            cancelTask = null;
        }
        if (statusTask != null) {
            statusTask.cancel(true);
            statusTask = null;
        }
        if (payTask != null) {
            payTask.cancel(true);
            payTask = null;
        }
        // Pairs with registerWxReceiver in onCreate. Skipping it would leak the receiver after the
        // activity is gone.
        if (wxPayReceiver != null) {
            unregisterReceiver(wxPayReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The two payment rows set payType and toggle the matching check marks, and pay reads
        // payType later.
        switch (view.getId()) {
            case R.id.zfb_layout: // 支付宝
                payType = 2;
                zfbSign.setSelected(true);
                wxSign.setSelected(false);
                break;
            case R.id.wx_layout: // 微信支付
                payType = 1;
                zfbSign.setSelected(false);
                wxSign.setSelected(true);
                break;
            case R.id.btnGray: // 取消
                confirmCancel();
                break;
            case R.id.btnRed: // 支付
                // Appointment orders (type 2) go through PayRequestTask, guarded by confirmTask,
                // instead of calling pay directly.
                if (serviceType == 2) {
                    if (confirmTask == null) {
                        confirmTask = startConfirmTask();
                    }
                } else {
                    pay();
                }
                break;
            case R.id.btnBlue: // 评价、重新开始咨询
                // finishImage is selected only by the completed and refunded branches of
                // showOrder. In that case the blue button evaluates; otherwise it starts a
                // consultation.
                if (finishImage.isSelected()) {
                    openEvaluate();
                } else{
                    startConsult5();
                }
                break;
        }
    }

    private AsyncTask startConfirmTask() {
        return new PayRequestTask(this).executeOnExecutor(
                Executors.newCachedThreadPool());
    }
}
