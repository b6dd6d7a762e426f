/*
 * Adds or edits one past-disease record. A DiseaseRecord in the "userDisease" extra means editing:
 * its name and date are shown and the delete row appears. Without it, the screen adds a new entry.
 * The disease row opens EditDiseaseActivity with type 4 under request code 911, and the date row
 * opens a BirthdayDialog. Save starts SaveHistoryEntryTask for a new entry or
 * SaveMedicalHistoryTask for an edit, each at most once while its field is set. Delete asks for
 * confirmation first. onDestroy cancels the load, save and update tasks.
 */
package com.welvidex.gophar.ui.health;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BirthdayDialog;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.DiseaseRecord;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 修改及新增既往病史
 */
public class EditMedicalHistoryActivity extends BaseActivity implements
		View.OnClickListener {
	private TitleView titleView;
	private LinearLayout diseaseLayout;
	private LinearLayout timeLayout;
	private LinearLayout selectTimeLayout;
	private TextView diseaseText;
	TextView timeText;
	AsyncTask loadTask;
	AsyncTask saveTask;
	AsyncTask updateTask;
	private DiseaseRecord userDisease;
	private int type;
	/**
	 * Created with the field, so every date picker shares one MedicalHistoryDateListener to
	 * receive the picked date.
	 */
	DatePickerDialog.OnDateSetListener dateListener = new MedicalHistoryDateListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_edit_medical_history_activity);
		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setTitleWithLeftImage("既往病史", new MedicalHistoryBackListener(this));
		// 初始化信息
		type = getIntent().getIntExtra("type", 0);
		userDisease = (DiseaseRecord) getIntent().getSerializableExtra("userDisease");
		// 资源绑定
		diseaseLayout = (LinearLayout) findViewById(R.id.diseaseLayout);
		timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
		selectTimeLayout = (LinearLayout) findViewById(R.id.selectTimeLL);
		timeText = (TextView) findViewById(R.id.txtTime);
		diseaseText = (TextView) findViewById(R.id.txtDisease);
		Button deleteBtn=(Button) findViewById(R.id.btnDelete);
		Button saveBtn=(Button) findViewById(R.id.btnSave);
		LinearLayout deleteLL=(LinearLayout) findViewById(R.id.deleteLL);
		// 判断是那一种赋值
		if (userDisease == null) {
			deleteLL.setVisibility(View.GONE);
		} else {
			deleteLL.setVisibility(View.VISIBLE);
			diseaseText.setText(userDisease.getDiseaseName());
			timeText.setText(userDisease.getDiagnoseDate());
		}
		// 确定是否匹配时间的选择
		if (type == 0) {
			// 选择事件日期
			selectTimeLayout.setVisibility(View.VISIBLE);
		} else {
			// 不选择事件日期
			selectTimeLayout.setVisibility(View.GONE);
		}
		// 监听事件
		diseaseLayout.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
	}
	private void showDatePicker() {
		BirthdayDialog dialog=null;
		// Seeds the picker from the stored diagnose date, with the month lowered by one because
		// DatePickerDialog months are 0-based. Any failure, including a null userDisease for a new
		// entry or a date in another format, falls back to the fixed values below.
		try {
			dialog = new BirthdayDialog(EditMedicalHistoryActivity.this,
					dateListener, parseDatePart(0), parseDatePart(1) - 1,
					parseDatePart(2));
		} catch (Exception e) {
			dialog = new BirthdayDialog(EditMedicalHistoryActivity.this,
					dateListener, 2000, 0, 1);
		}
		dialog.show();
	}
	private int parseDatePart(int num) {
		// Takes the part before the first space, splits it on "-" and parses part num. For a
		// "yyyy-MM-dd hh:mm:ss" value, num 0, 1 and 2 give year, month and day. A different format
		// throws here, and showDatePicker catches it.
		return Integer.parseInt(userDisease.getDiagnoseDate().split(" ")[0]
				.split("-")[num]);
	}
	final AsyncTask startDelete(long diseaseId){
		return new DeleteMedicalHistoryTask(this, diseaseId)
		.executeOnExecutor(Executors.newCachedThreadPool());
	}
	public void confirmDelete(final long diseaseId) {
		CommonDialog.Builder builder = new CommonDialog.Builder(EditMedicalHistoryActivity.this);
		builder.setMessage("删除该条数据?");
		builder.setGravity(Gravity.CENTER);
		// The positive button carries diseaseId to DeleteConfirmListener. The back key can dismiss
		// the dialog, but touching outside it cannot.
		builder.setPositiveButton("确定", new DeleteConfirmListener(this, diseaseId));
		builder.setNegativeButton("取消", new CancelTaskClickListener(this));
		CommonDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	private AsyncTask startUpdate(DiseaseRecord record){
		return new SaveMedicalHistoryTask(this, record)
		.executeOnExecutor(Executors.newCachedThreadPool());
	}
	private AsyncTask startAdd(int type,String content1,String content2){
		return new SaveHistoryEntryTask(this, type, content1, content2)
		.executeOnExecutor(Executors.newCachedThreadPool());
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.timeLayout) {
			showDatePicker();
		}
		if (v.getId() == R.id.diseaseLayout) {
			Intent intent = new Intent(EditMedicalHistoryActivity.this, EditDiseaseActivity.class);
			intent.putExtra("userDiseaseName", diseaseText.getText().toString().trim());
			intent.putExtra("type", 4);
			startActivityForResult(intent, 911);
		}
		if (v.getId() == R.id.btnDelete) {
			// Reachable only when editing, since onCreate hides the delete row when userDisease is
			// null.
			confirmDelete(userDisease.getId());
		}
		if (v.getId() == R.id.btnSave) {
			// An empty disease name blocks both add and edit. The date is not checked and may be
			// empty.
			if (TextUtils.isEmpty(diseaseText.getText().toString().trim())) {
				toastShortInfo("请填写正确的疾病名称");
				return;
			}
			// 当userDisease为null时为新增
			if (userDisease == null) {
				if (saveTask == null) {
					saveTask = startAdd(type, diseaseText.getText().toString().trim(),timeText.getText().toString().trim());
				}
			} else {
				// userDisease不为空时，则为修改
				if (updateTask == null) {
					// The record is changed in place before the task starts, so the object holds
					// the new values even if the save fails.
					userDisease.setDiseaseName(diseaseText.getText().toString().trim());
					userDisease.setDiagnoseTime(timeText.getText().toString().trim());
					updateTask = startUpdate(userDisease);
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 911) {
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK from request 911 replaces the name. A cancelled pick keeps the
				// previous name.
				diseaseText.setText(data.getStringExtra("option"));
			}
		}
	}
	@Override
	protected void onDestroy() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (saveTask != null) {
			saveTask.cancel(true);
			saveTask = null;
		}
		if (updateTask != null) {
			updateTask.cancel(true);
			updateTask = null;
		}
		super.onDestroy();
	}
}
