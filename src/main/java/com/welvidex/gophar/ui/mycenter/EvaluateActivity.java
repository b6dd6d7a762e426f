/*
 * Screen for writing a comment on a consultation whose id arrives as the long extra "consult_id",
 * 0 if absent. The title's left button finishes the screen, and its right button calls submit.
 * submit rejects blank text and starts EvaluateSubmitTask only while submitTask is null.
 * showProgressDialog builds a cancellable dialog, but submit does not call it.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 评价咨询
 */
public class EvaluateActivity extends BaseActivity implements TitleView.OnLeftClickListener, TitleView.OnRightClickListener {

    long targetId;
    AsyncTask submitTask;
    MyProgress progressDialog;
    private EditText commentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity is not initialised, the screen stays without a layout or
        // listeners.
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.mycenter_evaluate_activity);
        ((TitleView) findViewById(R.id.title_bar)).setTitleWithTexts("评价", "提交", this, this);
        targetId = getIntent().getLongExtra("consult_id", 0);
        commentInput = (EditText) findViewById(R.id.edit_comment);
        commentInput.setOnEditorActionListener(new EvaluateEditorActionListener(this));
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onRightClick(android.view.View v) {
        submit();
    }

    final void showProgressDialog() {
        progressDialog = new MyProgress(this, new EvaluateCancelListener(this));
        progressDialog.showDialog("提交中");
    }

    final void submit() {
        String comment = commentInput.getText().toString().trim();
        if (comment.isEmpty()) {
            toastShortInfo("请输入评价内容");
        } else if (submitTask == null) {
            submitTask = new EvaluateSubmitTask(this, comment).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }
}
