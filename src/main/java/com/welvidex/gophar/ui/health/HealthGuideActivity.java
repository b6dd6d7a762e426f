/*
 * Shows the self-monitoring guide screen. It has a title with a back action, two buttons handled
 * by HealthGuideFinishListener and HealthGuideAdsClickListener, and a WebView with JavaScript
 * enabled. The WebView loads the sign page address built by the app client.
 */
package com.welvidex.gophar.ui.health;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

public class HealthGuideActivity extends BaseActivity {

	private TitleView titleView;
	ProgressBar progressBar;
	private WebView webView;
	/**
	 * Page name that getAppClient().getPageUrl turns into the full address loaded below.
	 */
	private final String signPage = "doctor_sign.jsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_guide_activity);
		titleView = (TitleView) findViewById(R.id.title_bar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		titleView.setTitleWithLeftImage("自我监测", new HealthGuideBackListener(this));
		((Button) findViewById(R.id.btnTestMeasure)).setOnClickListener(new HealthGuideFinishListener(this));
		((Button) findViewById(R.id.btnBuy)).setOnClickListener(new HealthGuideAdsClickListener(this));
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// The client is set before loadUrl, so page events from the very first load go to
		// QrImageResponseListener.
		webView.setWebViewClient(new QrImageResponseListener(this));
		webView.loadUrl(getAppClient().getPageUrl(signPage));
	}

}
