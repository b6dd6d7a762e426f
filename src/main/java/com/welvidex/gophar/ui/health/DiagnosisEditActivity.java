/*
 * Edits a case's diagnosis text. The CaseDetail from the "case_detail" extra fills the editor.
 * onCommitClick validates the trimmed text, shows a progress dialog and starts at most one
 * DiagnosisEditTask for the case id. A missing extra finishes the screen, and onDestroy cancels a
 * stored submit.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.CaseDetail;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 编辑诊断信息
 */
public class DiagnosisEditActivity extends BaseActivity {
	private TitleView titleView;
	private EditText diagnosisEdit;
	private String diagnosisText;
	private CaseDetail caseDetail;
	AsyncTask commitTask;
	MyProgress progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_dianose_edit_activity);
		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setTitleWithLeftImage("诊断信息", new DiagnosisEditBackListener(this));
		diagnosisEdit = (EditText) findViewById(R.id.edit_dianose);
		caseDetail = (CaseDetail) getIntent().getSerializableExtra("case_detail");
		// Without a case, fillDiagnosis would dereference null, so the screen finishes instead.
		if(caseDetail == null){
			finish();
		}else{
			fillDiagnosis();
		}
	}
	private void fillDiagnosis(){
		diagnosisEdit.setText(caseDetail.getDiagnosis());
	}
	public void onCommitClick(View v){
		// The progress dialog is shown only after validation passes. submitDiagnosis may then
		// start nothing if commitTask is already set.
		if(validateInput()){
			showSubmitProgress();
			submitDiagnosis(caseDetail.getCaseId(), diagnosisText);
		}
	}
	private boolean validateInput(){
		boolean state = false;
		// The trimmed text is kept in diagnosisText for the submit and written back, so the field
		// shows exactly what is sent. Example: "  fever " becomes "fever" (5 chars) and passes.
		// Blank input, or more than 300 chars, shows a toast and returns false.
		diagnosisText = diagnosisEdit.getText().toString().trim();
		diagnosisEdit.setText(diagnosisText);
		if(TextUtils.isEmpty(diagnosisText)){
			toastShortInfo("请输入医生诊断(300字内)");
		}else if(diagnosisText.length() < 0 || diagnosisText.length() > 300){
			toastShortInfo("请输入正确的诊断内容(300字以内)");
		}else{
			state = true;
		}
		return state;
	}
	private void submitDiagnosis(long caseId, String describ){
		// A stored commitTask makes repeated taps start no second task.
		if(commitTask == null){
			commitTask = startSubmit(caseId, describ);
		}
	}
	private AsyncTask startSubmit(long caseId, String describ){
		return new DiagnosisEditTask(this, caseId, describ)
		.executeOnExecutor(Executors.newCachedThreadPool());
	}
	private void showSubmitProgress(){
		progressDialog = new MyProgress(this, new DiagnosisEditCancelListener(this));
		progressDialog.showDialog("请稍候");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(commitTask != null){
			commitTask.cancel(true);
			commitTask = null;
		}
	}
	
}
