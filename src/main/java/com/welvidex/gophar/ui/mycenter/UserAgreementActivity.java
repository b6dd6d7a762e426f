/*
 * Shows an agreement page in a JavaScript-enabled WebView, with a button that closes the screen.
 * The intent's "type" and "url" extras choose the page. Without a type, the user agreement address
 * is loaded after the API client makes it full. With a type and a non-empty url, that url is
 * loaded after the same conversion. With a type and no url, the service agreement address is
 * loaded exactly as the client returns it.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.zunyiyun.R;

public class UserAgreementActivity extends BaseActivity {
	private WebView webView;
	private TextView titleText;
	private String agreementType;
	private String url;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycenter_user_agreement_activity);
		titleText = (TextView) findViewById(R.id.txt_title);
		((Button) findViewById(R.id.btnOk))
				.setOnClickListener(new UserAgreementCloseListener(this));
		agreementType = getIntent().getStringExtra("type");
		url = getIntent().getStringExtra("url");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.payWebView);
		WebSettings settings = webView.getSettings();
		// From API level 21, where setMixedContentMode exists, the page may load http content
		// inside an https page.
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings()
					.setMixedContentMode(
							WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		settings.setJavaScriptEnabled(true);
		if (agreementType == null) {
			titleText.setText("用户使用协议");
			webView.loadUrl(getAppClient().getFullUrl(
					getAppClient().getUserAgreementUrl()));
		} else if(!TextUtils.isEmpty(url)){
			titleText.setText("服务条款");
			webView.loadUrl(getAppClient().getFullUrl(url));
		}else{
			titleText.setText("服务条款");
			webView.loadUrl(getAppClient().getServiceAgreementUrl());
		}		
		webView.setWebViewClient(new UserAgreementWebViewClient(this));
	}
}
