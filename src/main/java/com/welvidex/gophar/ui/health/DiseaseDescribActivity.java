/*
 * Edits the patient's own description of a case, filled from the CaseDetail in the "detail" extra.
 * The title's right icon is wired to DiseaseDescribRightClickListener. validateDescription,
 * showSubmitProgress and submitDescription are package-visible for such callers. submitDescription
 * starts at most one DiseaseDescribTask while submitTask is set, and onDestroy cancels it.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.CaseDetail;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 编辑病情自述
 */
public class DiseaseDescribActivity extends BaseActivity{
	private TitleView titleView;
	private EditText describEdit;
	AsyncTask submitTask;
	MyProgress progressDialog;
	CaseDetail caseDetail;
	String describText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_disease_discribe_activity);
		titleView = (TitleView) findViewById(R.id.title_bar);
		describEdit = (EditText) findViewById(R.id.edit_describ);
		caseDetail = (CaseDetail) getIntent().getSerializableExtra("detail");
		titleView.setTitleWithImages("病情自述", R.drawable.icon_save, 
				new DiseaseDescribBackListener(this), new DiseaseDescribRightClickListener(this));
		describEdit.requestFocus();
		// A missing extra finishes the screen, because fillDescription would dereference a null
		// caseDetail.
		if(caseDetail == null){
			finish();
		}else{
			fillDescription();
		}
	}
	private void fillDescription(){
		describEdit.setText(caseDetail.getDescription());
	}
	final void submitDescription(long caseId,String describ){
		if (submitTask == null) {
			submitTask = startSubmit(caseId, describ);
		}
	}
	final boolean validateDescription(){
		boolean state = false;
		// Trims the text, stores it in describText and writes it back. Example: "   " trims to ""
		// and fails with the first toast. Text over 300 chars fails with the second toast.
		describText = describEdit.getText().toString().trim();
		describEdit.setText(describText);
		if(TextUtils.isEmpty(describText)){
			toastShortInfo("请输入症状描述(300字内)");	
		}else if(describText.length() < 0 || describText.length() > 300){
			toastShortInfo("请输入正确的症状描述(300字内)");
		}else{
			state = true;
		}
		return state;
	}
	private AsyncTask startSubmit(long caseId,String describ){
		return new DiseaseDescribTask(this, caseId, describ).executeOnExecutor(Executors.newCachedThreadPool());
	}
	final void showSubmitProgress() {
		progressDialog = new MyProgress(this, new DiseaseDescribCancelListener(this));
		progressDialog.showDialog("请稍候");
	}

	@Override
	protected void onDestroy() {
		// Here the superclass teardown runs first, then the stored submit is cancelled with
		// interruption.
		super.onDestroy();
		if (submitTask != null) {
			submitTask.cancel(true);
			submitTask = null;
		}
	}
}
