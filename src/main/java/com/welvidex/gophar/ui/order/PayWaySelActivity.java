/*
 * Lets the user choose Alipay or WeChat for an order and start paying. onCreate reads the order
 * extras and shows the number and amount. It also registers a receiver for the WeChat app action
 * and pre-selects Alipay by simulating a click. Committing with Alipay opens PayActivity for a
 * result, and any return from that request finishes this screen with RESULT_OK. Committing with
 * WeChat first checks that the client is installed and then runs PrepayTask, guarded by
 * commitTask. isPayInfoComplete and sendWxPayRequest turn a PrePayResult into a WeChat SDK
 * request.
 */
package com.welvidex.gophar.ui.order;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidex.model.PrePayResult;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Executors;

public class PayWaySelActivity extends BaseActivity implements View.OnClickListener
{
    private IWXAPI wxApi;
    /**
     * The numeric order number is only displayed here; the Alipay path sends zfbPayId instead.
     */
    long orderNum;
    double orderPay;
    /**
     * Forwarded to PayActivity under its orderNum extra.
     */
    private String zfbPayId;
    private int type;
    private BroadcastReceiver receiver;
    /**
     * Each showProgress call replaces this with a new dialog, so only the latest one is reachable.
     */
    MyProgress progress;
    private TitleView titleBar;
    String pendingText;
    /**
     * While this is non-null, pressing commit for WeChat starts no second prepay task.
     */
    AsyncTask commitTask;
    private View zfbLayout;
    private View wxLayout;
    private Button commitButton;
    private View notifyView;
    private View splitLine;
    private ImageView zfbSign;
    private ImageView wxSign;
    private TextView orderIdText;
    private TextView amountText;
    /**
     * Starts at 0, but the performClick at the end of onCreate sets it to 1.
     */
    private int payWay; // 1 支付宝, 2 微信

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_way_select_layout);
        initTitleBar();
        zfbLayout = findViewById(R.id.zfb_layout);
        wxLayout = findViewById(R.id.wx_layout);
        commitButton = (Button) findViewById(R.id.btn_commit);
        notifyView = findViewById(R.id.notify);
        splitLine = findViewById(R.id.split_line);
        zfbSign = (ImageView) findViewById(R.id.zfb_sign);
        wxSign = (ImageView) findViewById(R.id.wx_sign);
        orderIdText = (TextView) findViewById(R.id.txt_order_id);
        amountText = (TextView) findViewById(R.id.txt_amount);
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // wxApi must exist before checkWxAndPay calls isWXAppInstalled on it.
        initWxApi();

        // 获取订单参数
        orderNum = getIntent().getLongExtra("orderNum", 0);
        // Missing extras fall back to 0 for the amount and type, and to null for zfbPayId.
        orderPay = getIntent().getDoubleExtra("orderPay", 0);
        zfbPayId = getIntent().getStringExtra("zfb_pay_id");
        type = getIntent().getIntExtra("type", 0);
        // Must run after type is read, since it decides the notice layout from that value.
        updateNotifyVisibility();

        // Registered here and unregistered in onDestroy, so its lifetime matches this activity.
        receiver = new PayWaySelResultReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.weixin_app_action));
        registerReceiver(receiver, intentFilter);
        showOrderInfo();
        // onClick is already attached above, so this click marks the Alipay icon checked and sets
        // payWay to 1.
        zfbLayout.performClick();
    }

    private void updateNotifyVisibility()
    {
        // Only a non-zero type hides the notice and shows the split line; type 0 keeps the
        // layout's own visibility.
        if (type != 0) {
            splitLine.setVisibility(View.VISIBLE);
            notifyView.setVisibility(View.GONE);
        }
    }

    private void showOrderInfo()
    {
        // %08d pads to eight digits, so 1234 shows as 00001234; the amount uses the double's plain
        // string form, so 12.5 shows as 12.5.
        orderIdText.setText("订单编号：" + String.format("%08d", orderNum));
        amountText.setText("订单金额：" + orderPay + " 元");
    }

    @Override
    public void onClick(View v)
    {
        // The two method rows swap the checked and normal icons and record the choice; the commit
        // button acts on that choice.
        if (v.getId() == R.id.zfb_layout) {
            zfbSign.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_pay_checked));
            wxSign.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_pay_normal));
            payWay = 1;
        }
        else if (v.getId() == R.id.wx_layout) {
            zfbSign.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_pay_normal));
            wxSign.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_pay_checked));
            payWay = 2;
        }
        else if (v.getId() == R.id.btn_commit) {
            // Any payWay other than 1, including the initial 0, takes the WeChat path.
            if (payWay == 1) {
                startPayActivity();
            }
            else {
                checkWxAndPay();
            }
        }
    }

    public void checkWxAndPay()
    {
        // Without the WeChat client only a toast appears, and no task or progress dialog is
        // created.
        if (!wxApi.isWXAppInstalled()) {
            toastShortInfo("您没有安装微信客户端，请下载后再试");
        }
        else if (commitTask == null) {
            commitTask = startWxLaunchTask();
        }
    }

    public void startPayActivity()
    {
        Intent intent = new Intent(this, PayActivity.class);
        // PayActivity reads orderNum as a string, so the Alipay pay id goes there and not the
        // numeric order number.
        intent.putExtra("orderNum", zfbPayId);
        intent.putExtra("orderPay", orderPay);
        // This request code is the one onActivityResult matches.
        startActivityForResult(intent, BaseActivity.CODE_ORDER_SUCCESS);
    }

    final AsyncTask startWaitTask()
    {
        showProgress("请稍候");
        // Each call makes a new cached thread pool, so this task never queues behind other
        // AsyncTasks on the default serial executor.
        return new PayStatusQueryTask(this).executeOnExecutor(
                Executors.newCachedThreadPool(), new Void[0]);
    }

    private void initWxApi()
    {
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // Registers with the app id from resources before any request is sent through wxApi.
        wxApi.registerApp(getString(R.string.weixin_app_id));
    }

    private AsyncTask startWxLaunchTask()
    {
        showProgress("启动微信");
        // Shows the launch progress first, then runs PrepayTask on its own new pool, as
        // startWaitTask does.
        return new PrepayTask(this).executeOnExecutor(
                Executors.newCachedThreadPool(), new Void[0]);
    }

    boolean isPayInfoComplete(PrePayResult payInfo)
    {
        // TextUtils.isEmpty counts null and "" alike, so all six fields must hold text; prepayId
        // is not among the fields checked.
        return !TextUtils.isEmpty(payInfo.getAppId())
                && !TextUtils.isEmpty(payInfo.getNonceStr())
                && !TextUtils.isEmpty(payInfo.getPackageValue())
                && !TextUtils.isEmpty(payInfo.getPartnerId())
                && !TextUtils.isEmpty(payInfo.getSign())
                && !TextUtils.isEmpty(payInfo.getTimeStamp());
    }

    private void initTitleBar()
    {
        titleBar = (TitleView) findViewById(R.id.title_bar);
        TitleView.OnLeftClickListener listener = new PayWaySelBackListener(this);
        titleBar.setTitleWithLeftImage("支付方式",
                listener);
    }

    private void showProgress(String message)
    {
        // A new dialog with its own cancel listener is built for every message.
        progress = new MyProgress(this, new PayWaySelCancelListener(this));
        progress.showDialog(message);
    }

    final void sendWxPayRequest(PrePayResult prepayId)
    {
        // Copies the seven prepay fields into a PayReq and hands it to the WeChat SDK; the boolean
        // that sendReq returns is ignored.
        PayReq payReq = new PayReq();
        payReq.appId = prepayId.getAppId();
        payReq.partnerId = prepayId.getPartnerId();
        payReq.prepayId = prepayId.getPrepayId();
        payReq.packageValue = prepayId.getPackageValue();
        payReq.nonceStr = prepayId.getNonceStr();
        payReq.timeStamp = prepayId.getTimeStamp();
        payReq.sign = prepayId.getSign();
        wxApi.sendReq(payReq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for this request finishes the screen with RESULT_OK; PayActivity itself
        // sets RESULT_OK when it is created.
        if (requestCode == BaseActivity.CODE_ORDER_SUCCESS) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The null check covers destruction before the receiver was assigned in onCreate.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
