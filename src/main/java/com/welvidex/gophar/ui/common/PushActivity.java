/*
 * Sets its layout, finishes at once, then kills the current process, ending every component
 * running in it.
 */
package com.welvidex.gophar.ui.common;

import android.app.Activity;
import android.os.Bundle;

import com.welvidex.zunyiyun.R;

/**
 * 结束自身后直接结束整个进程
 */
public class PushActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_activity);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
