/*
 * Binds a scanned prescription code to a store, with both ids taken from the launching intent. The
 * bind text's listener can call startBond and showBondProgress, which are package-visible for it.
 * The cancel and finish texts each get their own listener.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 处方绑定
 */
public class BindPrescriptionActivity extends BaseActivity{
	AsyncTask bondTask;
	private TextView finishText;		// 完成
	/**要绑定的二维码*/
	String scanId;						
	/**绑定目标门店*/
	String storeId;						
	
	private TextView bondText;		// 绑定按钮
	private TextView cancelText;	// 取消
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_prescription_bond_activity);
		// 初始化数据
		scanId = getIntent().getStringExtra("scanId");
		storeId = getIntent().getStringExtra("storeId");
		
		finishText = (TextView) findViewById(R.id.txt_finish);
		bondText = (TextView) findViewById(R.id.txt_bond);
		cancelText = (TextView) findViewById(R.id.txt_cancel);
		// 取消
		cancelText.setOnClickListener(new BindPrescriptionBackListener(this));
		if(!isUserLogin()){
			bondText.setText("绑定");
		}else{
			bondText.setText("绑定");
		}
		// 完成
		finishText.setOnClickListener(new BindPrescriptionCloseListener(this));
		// 绑定
		bondText.setOnClickListener(new BindPrescriptionSubmitListener(this));
	}

	MyProgress progressDialog;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			bondText.setText("绑定");
		}else{
			bondText.setText("绑定");
		}
	}
	/**开始绑定*/
	final AsyncTask startBond(long customerId, long prescription){
		// Runs a BindPrescriptionTask with the customer and prescription ids on a newly created
		// cached thread pool. The task is returned, and this method does not store it in bondTask.
		return new BindPrescriptionTask(this,customerId,prescription).executeOnExecutor(Executors.newCachedThreadPool());
	}
	/**显示绑定进度*/
	final void showBondProgress(){
		// Each call creates a new MyProgress and overwrites progressDialog, so only the latest
		// dialog stays referenced here.
		progressDialog = new MyProgress(this, new BindPrescriptionCancelListener(this));
		progressDialog.showDialog("绑定中");
	}

}
