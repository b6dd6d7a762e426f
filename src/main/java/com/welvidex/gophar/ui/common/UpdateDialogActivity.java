/*
 * Shows an update prompt built from the log, ret and version extras of the launching Intent. It
 * reports the user's choice to UpdateService by starting the service with a BUTTON extra before
 * finishing. The left button sends 11 and the right button sends 22. The back key sends -1, except
 * when ret is 1, in which case back is swallowed and the screen stays open.
 */
package com.welvidex.gophar.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvidex.gophar.service.UpdateService;
import com.welvidex.zunyiyun.R;

/**
 * 应用升级页面
 */
public class UpdateDialogActivity extends BaseActivity implements View.OnClickListener {
	private TextView versionText;
	private TextView logText;
	private Button leftButton;
	private Button rightButton;
	private String logContent;
	private String versionContent;
	/**
	 * This comes from the ret extra and defaults to 0. Values 1 and 2 relabel the left button, and
	 * 1 also blocks the back key.
	 */
	private int retCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog_layout);
		logContent = getIntent().getStringExtra("log");
		retCode = getIntent().getIntExtra("ret", 0);
		versionContent = getIntent().getStringExtra("version");
		logText = (TextView) findViewById(R.id.txt_log);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		versionText = (TextView) findViewById(R.id.txt_version);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		if (versionContent != null) {
			versionText.setText("最新版本:v" + versionContent);
		}

		if (logContent != null) {
			logText.setText("版本特性:\n" + logContent);
			// ScrollingMovementMethod lets the TextView scroll through a log that is longer than
			// its visible lines.
			logText.setMovementMethod(new ScrollingMovementMethod());
		}
		updateButtonText();
		// Touching outside the window does not finish this activity.
		setFinishOnTouchOutside(false);
	}

	private void updateButtonText() {
		switch (retCode) {
		case 1:
			leftButton.setText("退  出");
			break;
		case 2:
			leftButton.setText("取  消");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			sendButtonAction(11);
			finish();
		} else if (v.getId() == R.id.btn_right) {
			sendButtonAction(22);
			finish();
		}

	}

	/**
	 * 给更新升级的service传输按钮指令
	 * 
	 * @param type
	 */
	private void sendButtonAction(int type) {
		Intent intent = new Intent(this, UpdateService.class);
		intent.putExtra("BUTTON", type);
		this.startService(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// With ret 1 the back press is consumed and nothing is sent, so the user has to pick a
		// button. Any other code reports -1 and closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && retCode == 1) {
		} else {
			sendButtonAction(-1);
			finish();
		}
		return true;
	}
}
