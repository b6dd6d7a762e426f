/*
 * Refund request page for one consultation record, whose id comes from the key_id extra. The four
 * check boxes act as a single choice: onCheckedChanged unchecks the previous box, stores the
 * reason text in problemType for the first three and enables commit, while the fourth shows an
 * empty free-text box and disables commit. A commit tap with a reason set starts SubmitApplyTask
 * once and keeps it in submitTask. showSuccessDialog builds the confirmation dialog.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 咨询申请退款类
 */
public class ApplyBackActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private TitleView titleBar;
	private CheckBox serviceCheck, doctorCheck, networkCheck, otherCheck;
	// 自填问题输入框
	private EditText problemEdit;
	Button commitButton;
	AsyncTask submitTask;
	private CommonDialog successDialog;
	MyProgress progressDialog;

	/**
	 * Defaults to 0 when the intent has no key_id extra.
	 */
	long recordId;

	/**
	 * Reason sent with the request; empty means none is chosen and blocks submit. Unchecking a box
	 * leaves the last value in place, but commit is disabled then.
	 */
	String problemType = "";

	/**
	 * View id of the checked box, or -1 when none is checked.
	 */
	private int checkedId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_back);

		Intent intent = getIntent();
		recordId = intent.getLongExtra("key_id", 0L);

		titleBar = (TitleView) findViewById(R.id.title_bar);
		serviceCheck = (CheckBox) findViewById(R.id.check1);
		doctorCheck = (CheckBox) findViewById(R.id.check2);
		networkCheck = (CheckBox) findViewById(R.id.check3);
		otherCheck = (CheckBox) findViewById(R.id.check4);
		problemEdit = (EditText) findViewById(R.id.edit_txt);
		commitButton = (Button) findViewById(R.id.btn_commit);

		// Stays disabled until a preset reason is checked.
		commitButton.setEnabled(false);

		titleBar.setTitleWithLeftImage("申请退款",
				new ApplyBackTitleListener(this));
		serviceCheck.setOnCheckedChangeListener(this);
		doctorCheck.setOnCheckedChangeListener(this);
		networkCheck.setOnCheckedChangeListener(this);
		otherCheck.setOnCheckedChangeListener(this);

		problemEdit.setOnFocusChangeListener(new ProblemFocusListener(this));

		problemEdit.addTextChangedListener(new ProblemTextWatcher(this));

		commitButton.setOnClickListener(this);
		progressDialog = new MyProgress(this, new ProgressDialogListener(this));

	}

	/**
	 * Each call builds a new cached thread pool for one SubmitApplyTask and returns the running
	 * task.
	 */
	private AsyncTask startSubmit() {
		return new SubmitApplyTask(this).executeOnExecutor(
				Executors.newCachedThreadPool());
	}

	/**
	 * 申请退款提交成功提示框
	 */
	final void showSuccessDialog() {

		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setTitle("申请提交成功");
		builder.setMessage("感谢你的支持！" + "\n" + "我们会努力为您提供最优质的服务！");
		builder.setGravity(Gravity.CENTER);
		builder.setPositiveButton("确认", new SuccessOkListener(this));
		successDialog = builder.create();
		// The back key may dismiss the dialog, but a touch outside it may not.
		successDialog.setCancelable(true);
		successDialog.setCanceledOnTouchOutside(false);
		successDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			if (TextUtils.isEmpty(problemType)) {
				toastShortInfo("请填写问题内容");
			} else {
				// A held task turns repeat taps into no-ops, so one tap sends one request.
				if (null == submitTask) {
					submitTask = startSubmit();
				}
			}
			if (otherCheck.isChecked()) {
				// 选择了"其他"时，保持自填问题输入框显示
				problemEdit.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * CheckBox的监听
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		closeSoftKeys();
		if (isChecked) {
			// Example: with check1 checked, checking check3 unchecks check1 first. That nested
			// call resets checkedId to -1 and disables commit, and the lines below then set
			// checkedId to check3 and enable commit again.
			if (checkedId == -1 || checkedId == button.getId()) {
			} else {
				((CheckBox) this.findViewById(checkedId)).setChecked(false);
			}
			button.setChecked(true);
			checkedId = button.getId();
			// check4 needs typed text, so problemType is not set here and the input box is
			// cleared.
			if (checkedId == R.id.check4) {
				commitButton.setEnabled(false);
				problemEdit.setVisibility(View.VISIBLE);
				problemEdit.setText("");
			} else {
				commitButton.setEnabled(true);
				problemEdit.setVisibility(View.GONE);
				if (checkedId == R.id.check1) {
					problemType = "服务质量问题";
				}
				if (checkedId == R.id.check2) {
					problemType = "医生态度问题";
				}
				if (checkedId == R.id.check3) {
					problemType = "网络状态问题";
				}
			}
		} else {
			// Runs both for a user uncheck and for the uncheck done above when switching boxes.
			checkedId = -1;
			button.setChecked(false);
			commitButton.setEnabled(false);
			problemEdit.setVisibility(View.GONE);
		}
	}
}
