/*
 * Lets the user pick or type an allergen (type 1 food, 2 contact, 3 drug) or a past disease (type
 * 4). onCreate sets the title by type and starts DiseaseOptionsTask for the option list. Tapping
 * an option or pressing OK returns the name to the caller for type 4, and starts SaveDiseaseTask
 * for other types. onDestroy cancels the load task and calls completeLoad on the LoadView.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 编辑过敏史
 */
public class EditDiseaseActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TitleView titleView;
	ListView optionList;
	private EditText diseaseEdit;
	AsyncTask loadTask;
	AsyncTask submitTask;
	LoadView loadView;
	MyProgress progressDialog;
	int type;
	String userDiseaseName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_edit_disease_activity);
		// Defaults to 0 when the extra is missing. No title case matches 0, so the title stays
		// null.
		type = getIntent().getIntExtra("type", 0);
		titleView = (TitleView) findViewById(R.id.title_bar);
		setTitleText(titleView, type);
		userDiseaseName = getIntent().getStringExtra("userDiseaseName");
		optionList = (ListView) findViewById(R.id.listView);
		diseaseEdit = (EditText) findViewById(R.id.editDisease);
		((Button) findViewById(R.id.btnOK)).setOnClickListener(this);
		// 设置正在加载的界面
		loadView = (LoadView) findViewById(R.id.loadView);
		loadView.setVisibility(View.GONE);
		// 加载失败重试
		loadView.addOnBtnClickListener(new EditDiseaseRetryListener(this));
		// 执行异步加载任务
		if (loadTask == null) {
			loadTask = loadOptions(type);
		}
		// 给列表加Item监听事件
		optionList.setOnItemClickListener(this);
	}
	/**
	 * 设置标题文本内容
	 */
	private void setTitleText(TitleView titleView, int type) {
		String title = null;
		switch (type) {
		case 3:
			title = "选择药物过敏原";
			break;
		case 1:
			title = "选择食物过敏原";
			break;
		case 2:
			title = "选择接触过敏原";
			break;
		case 4:
			title = "选择既往病";
			break;
		}
		titleView.setTitleWithLeftImage(title, new EditDiseaseBackListener(this));
	}
	/**载入选项*/
	final AsyncTask loadOptions(int type){
		return new DiseaseOptionsTask(this, type).executeOnExecutor(Executors.newCachedThreadPool());
	}
	/**上传选项*/
	private AsyncTask submitOption(int type, String name){
		return new SaveDiseaseTask(this, type, name).executeOnExecutor(Executors.newCachedThreadPool());
	}
	final void showSubmitProgress(){
		progressDialog = new MyProgress(this, new DiseaseCancelListener(this));
		progressDialog.showDialog("请稍候");
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView listView = (ListView) parent;
		// The cast assumes every adapter item is a HashMap<String,String> with an "option" key.
		// Any other item type throws ClassCastException.
		HashMap<String, String> map = (HashMap<String, String>) listView
				.getAdapter().getItem(position);
		String option = map.get("option");
		// For type 4, the trimmed name goes back in the "option" extra with RESULT_OK, which
		// EditMedicalHistoryActivity reads under request code 911. Other types start
		// SaveDiseaseTask, at most once while submitTask is set.
		if (type == 4) {
			Intent intent = new Intent();
			intent.putExtra("option", option.trim());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			if (submitTask == null) {
				submitTask = submitOption(type, option);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOK) {
			String allergen = diseaseEdit.getText().toString().trim();
			if (type == 4) {
				// Lengths are measured after trimming: disease names need 2 to 20 chars, allergens
				// 1 to 20. Example: "a" is rejected for type 4 but accepted as an allergen.
				if (allergen.length() >= 2 && allergen.length() <= 20) {
					Intent i = new Intent();
					i.putExtra("option", allergen);
					setResult(RESULT_OK, i);
					finish();
				} else {
					toastShortInfo("请输入2-20个字符的疾病名称");
				}
			} else {
				if (allergen.length() >= 1 && allergen.length() <= 20) {
					if (submitTask == null) {
						submitTask = submitOption(type, allergen);
					}
				} else {
					toastShortInfo("请输入1-20个字符的过敏原名称");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// completeLoad is called whether or not a load was still running.
		loadView.completeLoad();
		super.onDestroy();
	}
}
