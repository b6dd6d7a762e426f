/*
 * Shows one pharmacy's details from the StoreInfo passed in the intent: name, address, phone, a
 * favourite toggle and, when the store has an activity URL, a web page. A phone tap dials
 * directly, or opens a dialog of TelClickListener entries when both numbers exist. A favourite tap
 * runs a FocusStoreTask, which updates store, favView and the activity result. favTask stays
 * non-null until that task finishes or the activity is destroyed, so only one request is pending
 * at a time. Title-bar actions go to TitleBackListener and TitleRightListener.
 */
package com.welvidex.gophar.ui.drugstore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvidex.model.StoreInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class DrugStoreInfoActivity extends BaseActivity implements View.OnClickListener
{
	TextView nameView;
	private TextView addressView;
	private ImageView telIcon;
	TextView favView;
	private TitleView titleBar;
	AsyncTask favTask;
	StoreInfo store;
	/**
	 * Taken from the intent's "type" extra; when true, TitleRightListener opens DrugStoreActivity
	 * instead of returning a result.
	 */
	boolean fromSearch = false;
	/**
	 * Set by fillInfo when both numbers are non-empty; telephone then stays null and the dialog
	 * offers both numbers.
	 */
	private boolean hasBothTel = false;
	private String telephone;
	/**
	 * Kept in a field so that TelClickListener can dismiss it after dialing.
	 */
	Dialog telDialog = null;
	private WebView webView;
	private String address;
	ProgressBar progressBar;
	private int nameColor;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Returns before any view is set up when BaseActivity reports it is not initialized.
		if(!isInitialized()) 
			return;
		setContentView(R.layout.drugstore_info_activity);
		store = (StoreInfo) getIntent().getSerializableExtra("destStoreInfo");
		fromSearch = getIntent().getBooleanExtra("type", false);
		nameColor = getIntent().getIntExtra("storeNameColor",0);
		// The store's activity URL becomes the web page address; without a store the address is
		// empty and no page loads.
		address = store != null ? store.getActUrl() : "";
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		nameView = (TextView) findViewById(R.id.txtStoreName);
		addressView = (TextView) findViewById(R.id.txtStoreAddr);
		telIcon = (ImageView) findViewById(R.id.img_tel);
		favView = (TextView) findViewById(R.id.fav_txt);
		titleBar = (TitleView) findViewById(R.id.title_bar);
		webView = (WebView) findViewById(R.id.webView);

		titleBar.setTitleWithTexts("药店详情","到这儿去",new TitleBackListener(this), new TitleRightListener(this));
		// Only logged-in users see the favourite control. INVISIBLE keeps its space in the layout,
		// though fillInfo may still remove it entirely.
		if (getLoginInfo().isLoggedIn())
			favView.setVisibility(View.VISIBLE);
		else
			favView.setVisibility(View.INVISIBLE);
		fillInfo();
		telIcon.setOnClickListener(this);
		loadWebPage();
	}

	/**
	 * A favourite flag of 1 sends type 2 to unfollow, and any other flag sends type 1 to follow.
	 * Taps made while a request is pending are ignored.
	 */
	public void onFavClick(View v)
	{
		if(store.getFavFlag() == 1)
		{
			if(favTask == null)
				favTask = startFavTask(2, store.getStoreId());
		}	else {
			if(favTask == null)
				favTask = startFavTask(1, store.getStoreId());
		}
	}
	private void loadWebPage(){
		if(!TextUtils.isEmpty(address)){
			webView.setVisibility(View.VISIBLE);
			webView.setWebViewClient(new StoreWebViewClient(this));
			WebSettings webSettings =  webView.getSettings();
			// Mixed-content mode exists only from API 21; this setting lets a secure page load
			// insecure resources.
			if (Build.VERSION.SDK_INT >= 21) {
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
			webSettings.setJavaScriptEnabled(true);//设置可以执行JS脚本
			webView.loadUrl(address);
		}
	}
	private AsyncTask startFavTask(int type, long storeId)
	{
		// Each call creates a new cached thread pool to run the task.
		AsyncTask task = new FocusStoreTask(this, type, storeId);
		task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		return task;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Posted with a 20 ms delay so the name text has been laid out and its line count is
		// known.
		new Handler().postDelayed(new TextGravityRunnable(this), 20);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Back always finishes with RESULT_OK and no data, which replaces any result a
				// FocusStoreTask had set.
				setResult(RESULT_OK);
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The action-bar home button finishes without touching the result, so a favourite change's
		// result stays in place.
		if(item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void fillInfo() {
		String storeName = store.getStoreName();
		String orgName = store.getOrgName();
		String storeAddr = store.getStoreAddr();
		String tel = store.getTel();
		String telPhone = store.getTelPhone();
		// A non-empty organisation name goes on a second line; TextGravityRunnable left-aligns
		// text that spans more than one line.
		if (!store.getOrgName().equals("")) {
			nameView.setText(storeName + "\n" + orgName);
		}else {
			nameView.setText(storeName);
		}
		// A store with id 0 gets no favourite control at all.
		if (store.getStoreId() != 0) {
			if (store.getFavFlag() == 1) {
				favView.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_faved));
			}else{
				favView.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_unfav));
			}
		} else  {
			favView.setVisibility(View.GONE);
		}
		addressView.setText(storeAddr);
		// When both numbers exist, hasBothTel is set; otherwise telephone takes whichever one is
		// non-empty, and it stays null if neither is.
		if(tel.length() > 0 && telPhone.length() > 0){
			hasBothTel = true;
		}else if (tel.length() > 0){
			telephone = tel;
		}else if (telPhone.length() > 0){
			telephone = telPhone;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_tel:
				if(hasBothTel){
					showTelDialog(store.getTel(), store.getTelPhone());
				}else{
					if(telephone != null){
						dial(telephone);
					}else{
						toastShortInfo("暂无该药店联系电话");
					}
				}
				break;
			default:
				break;
		}
	}

	final void dial(String telephone) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Uri telUri = Uri.parse("tel:" + telephone);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		startActivity(intent);
	}

	/**
	 * Builds a new dialog on every call and overwrites telDialog with it.
	 */
	private void showTelDialog(final String tel1,final String tel2){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 View v = getLayoutInflater().inflate(R.layout.drugstore_store_info_dialog, null);
		 TextView tel1_text = (TextView) v.findViewById(R.id.tel1);
		 TextView tel2_text = (TextView) v.findViewById(R.id.tel2);
		 tel1_text.setText(tel1);
		 tel2_text.setText(tel2);
		 tel1_text.setOnClickListener(new TelClickListener(this, tel1));
		 tel2_text.setOnClickListener(new TelClickListener(this, tel2));
		 builder.setView(v);
		 telDialog = builder.create();
		 telDialog.show();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(favTask != null)
		{
			// A cancelled AsyncTask skips onPostExecute, so the favourite result is never applied
			// to this destroyed activity.
			favTask.cancel(true);
			favTask = null;
		}
	}


}
