/*
 * Shows a confirmation for an order, built from its extras. The order number is zero-padded to
 * eight digits and the amount is shown to two decimals, followed by the payment method text. The
 * online-payment panel appears only when that text equals the online-payment label, and both the
 * title bar back image and the finish button get listeners built with this activity.
 */
package com.welvidex.gophar.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

public class SuccessActivity extends BaseActivity
{
	private TitleView titleBar;
    private Button finishButton;
    private View onlinePaySuccessView;
    private TextView orderIdText;
    private TextView orderPayText;
    private TextView payTypeText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // If BaseActivity is not initialized, creation stops before any layout or listener is set
        // up.
        if (!isInitialized()) {
            return;
        }

        setContentView(R.layout.order_success_activity);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.findViewById(R.id.title_bar);
        onlinePaySuccessView = findViewById(R.id.online_pay_suceess);
        titleBar.setTitleWithLeftImage("成功", new SuccessBackListener(this));
        finishButton = (Button) findViewById(R.id.btnFinish);
        orderIdText = (TextView) findViewById(R.id.txtOrderNum);
        orderPayText = (TextView) findViewById(R.id.txtOrderPay);
        payTypeText =  (TextView) findViewById(R.id.txtPayType);
        // For example, orderNum 42 shows as 00000042 and orderPay 12.5 as 12.50; missing extras
        // give 00000000 and 0.00.
        orderIdText.setText("订单编号：" + String.format("%08d", getIntent()
                .getLongExtra("orderNum", 0)));
        orderPayText.setText("应付金额："
                + String.format("%.2f", getIntent().getDoubleExtra("orderPay", 0)) + "元");
        String payType = getIntent().getStringExtra("payType");
        // A missing payType shows an empty method and keeps the online-payment panel hidden.
        payTypeText.setText("支付方式：" + (payType == null ? "" : payType));
        if (payType != null && payType.equals("在线支付")) {
            onlinePaySuccessView.setVisibility(View.VISIBLE);
        }
        finishButton.setOnClickListener(new SuccessCloseListener(this));
	}
}
