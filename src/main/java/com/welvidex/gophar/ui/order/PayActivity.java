/*
 * Shows a payment page in a WebView. onCreate inflates the layout, sets up the title bar, turns on
 * JavaScript and calls loadPayUrl. That method reads the order number, amount, type and payType
 * extras and asks buildAlipayUrl for a URL, passing a label chosen by type, or by payType for
 * consultations. It then loads that URL. PayWebViewClient is attached after the load starts, and
 * RESULT_OK is set at creation.
 */
package com.welvidex.gophar.ui.order;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

public class PayActivity extends BaseActivity
{
	private TitleView titleBar;
    ProgressBar progressBar; // 进度展示
    private WebView webView; // web容器
    private int payType;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When BaseActivity reports it is not initialized, creation stops before any layout is
        // inflated, so no views or page exist.
        if (!isInitialized()) {
            return;
        }

        setContentView(R.layout.order_pay_activity);
        initTitleBar();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.payWebView);
        WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure content.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setJavaScriptEnabled(true);
        loadPayUrl();

        webView.setWebViewClient(new PayWebViewClient(this));
        setResult(RESULT_OK);
    }

	private void initTitleBar()
    {
        titleBar = (TitleView) findViewById(R.id.title_bar);
        TitleView.OnLeftClickListener listener = new PayActivityBackListener(this);
        titleBar.setTitleWithLeftImage("支付", listener);
    }

    // 加载支付页面
    private void loadPayUrl()
    {
        // PayWaySelActivity.startPayActivity puts its Alipay pay id string here and sends no type
        // or payType, so that path gets the type 0 label.
        String orderId = getIntent().getStringExtra("orderNum");
        Double orderPay = getIntent().getDoubleExtra("orderPay", 0);
        type = getIntent().getIntExtra("type", 0);
        payType = getIntent().getIntExtra("payType", 0);
        // Any exception while building the URL shows a parameter-error toast and leaves the
        // WebView without a page.
        try {
        	// 药品
        	if (type == 0) {
        		String url = getAppClient().buildAlipayUrl(orderId, orderPay, "药品");
        		webView.loadUrl(url);
        	}
        	// 家庭医生
        	else if (type == 1) { 
        		String url = getAppClient().buildAlipayUrl(orderId, orderPay, "家庭医生");
        		webView.loadUrl(url);
        	}
        	// 健康订单
        	else if (type == 9 || type == 10) {
        		// Types 9 and 10 share the same health-order label.
        		String url = getAppClient().buildAlipayUrl(orderId, orderPay, "健康订单");
        		webView.loadUrl(url);
        	}
        	else { // 问诊
        		// 实时
        		if(payType == 0) {
        			// Every type other than 0, 1, 9 and 10 counts as a consultation here: payType
        			// 0, 1 or 2 picks the label, and any other payType loads no page.
        			String url = getAppClient().buildAlipayUrl(orderId, orderPay, "实时咨询");
            		webView.loadUrl(url);	
        		} 
        		// 图文
        		if(payType == 1) {
        			String url = getAppClient().buildAlipayUrl(orderId, orderPay, "图文咨询");
            		webView.loadUrl(url);
        		}
        		// 预约
        		if(payType == 2) {
        			String url = getAppClient().buildAlipayUrl(orderId, orderPay, "预约咨询");
            		webView.loadUrl(url);
        		}
        	}
        } catch (Exception e) {
        	toastShortInfo("参数错误");
		}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home/up item closes the screen, and the result stays the RESULT_OK set in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
