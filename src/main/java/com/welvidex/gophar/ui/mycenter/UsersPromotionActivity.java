/*
 * Hosts a promotion web page and lets the user scan a QR card to bind another account. onCreate
 * configures a JavaScript WebView, shows the progress bar and starts a load task. The scan result
 * comes back in onActivityResult, which pulls a phone number and a flegId parameter out of the
 * scanned URL. If either is found and no promotion task is pending, a progress dialog opens and a
 * bind task runs. onDestroy cancels that task if it is still referenced.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.qrcode.activity.QRCodeCaptureActivity;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UsersPromotionActivity extends BaseActivity {
	WebView webView;
	ProgressBar progressBar;
	final String qrScheme = "com.welvidex.gophar.promotion.qr";
	/**
	 * Private request code that onActivityResult uses to recognise scan results.
	 */
	private final int requestCode = 10001;
	private TitleView titleBar;
	MyProgress progressDialog;
	private final String flegIdParamName="flegId";
	private String userToken = "";
	int state = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycenter_user_promotion_activity);
		titleBar = (TitleView) findViewById(R.id.title_bar);
		titleBar.setTitleWithLeftImage("用户推广", new UsersPromotionBackListener(this));
		userToken = getLoginInfo().getToken();
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings()
					.setMixedContentMode(
							WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.setWebViewClient(new UsersPromotionWebViewClient(this));
		progressBar.setVisibility(View.VISIBLE);
		loadPromotionData(3);
	}

	/**
	 * Starts the scanner for a result, passing the current network type and the app name string.
	 */
	final void startQrScan() {
		startActivityForResult(
				new Intent(this, QRCodeCaptureActivity.class).putExtra("netState", getNetStatus().getNetworkType()).putExtra(
						"appName", getString(org.achartengine.R.string.app_name)), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only results for this scan request with RESULT_OK and data are handled, so cancelled
		// scans are ignored.
		if (requestCode == this.requestCode && resultCode == RESULT_OK && intent != null) {
			// A missing result becomes an empty string; both extractions then return null and the
			// invalid-card toast shows.
			String url = intent.getExtras().getString("result", "");
			String phone = extractPhone(url);
			String flegId = extractFlegId(url);
			// A card needs at least one of the two values; when both are present, both are passed
			// on.
			if (phone == null && flegId==null) {
				toastShortInfo("无效的二维码名片");
			} else if (promotionTask == null) {
				showPromotionProgress();
				promotionTask = submitPromotion(phone, flegId);
			}
		}
	}

	private void showPromotionProgress() {
		progressDialog=new MyProgress(this, new UsersPromotionCancelListener(this));
		progressDialog.showDialog("推广中");
	}

	/**
	 * Returns a phone number only when the URL host equals the configured scheme string and the
	 * configured query parameter decodes, as URL-safe Base64 without padding, to a valid mobile
	 * number; any parse or decode exception gives null.
	 */
	private String extractPhone(String qrResult) {
		String phone = null;
		try {
			if (qrResult != null) {
				Uri qrUrl = Uri.parse(qrResult);

				String scheme = qrUrl.getHost();
				String param = qrUrl.getQueryParameter(getString(R.string.url_qrcode_param));
				if (scheme != null && scheme.equals(getString(R.string.url_qrcode_scheme)) && param != null) {
					// The decoded bytes are turned into a string with the platform charset and
					// trimmed before validation.
					String temp = new String(Base64.decode(param.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)).trim();
					if (isValidPhone(temp)) {
						phone = temp;
					}
				}
			}
		} catch (Exception e) {
			phone = null;
		}
		return phone;
	}

	/**
	 * 取出url中flegId参数
	 */
	private String extractFlegId(String qrResult){
		String flegId=null;
		try{
			// Uri.parse throws on a null input; the catch turns this, and any other parse error,
			// into null instead of failing the scan handling.
			Uri qrUrl = Uri.parse(qrResult);
			flegId=qrUrl.getQueryParameter(flegIdParamName);
		}catch (Exception e){
			flegId=null;
		}

		return flegId;
	}

	private boolean isValidPhone(String phone) {
		// Exactly eleven digits, starting with 1 and a second digit from 3 to 9: 13912345678
		// matches, while 12912345678 fails on the second digit.
		String regex = "(1[3-9])\\d{9}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Finishes on the up button but still returns whatever the superclass returns.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	private AsyncTask loadPromotionData(int child) {
		// Each call creates a new cached thread pool for the task.
		return new LoadPromotionTask(this, child).executeOnExecutor(Executors
				.newCachedThreadPool());
	}

	/**
	 * Shows the progress bar before the count task starts; it is package-visible, so other classes
	 * in this package can trigger a reload.
	 */
	final AsyncTask loadPromotionPage() {
		progressBar.setVisibility(View.VISIBLE);
		return new PromotionCountTask(this).executeOnExecutor(Executors.newCachedThreadPool());
	}
	/**
	 * Non-null while a bind is pending; onActivityResult checks it, and onDestroy cancels it with
	 * interruption allowed.
	 */
	AsyncTask promotionTask;

	private AsyncTask submitPromotion(String linkAccount, String flegId) {
		return new BindAccountTask(this, linkAccount, flegId).executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (promotionTask != null) {
			promotionTask.cancel(true);
			promotionTask = null;
		}
	}
}
