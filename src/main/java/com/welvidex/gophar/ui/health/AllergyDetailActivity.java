/*
 * Lists the allergy entries of one type, chosen by the intent's type extra, in a ListView with an
 * add row as its footer. onCreate sets the title for that type, hides the LoadView while
 * connecting its button listener, and starts the list load task. Deleting goes through a
 * confirmation dialog whose OK listener receives the entry id. When an edit screen returns
 * RESULT_OK, the list is reloaded and RESULT_OK is passed on to this screen's caller. onDestroy
 * cancels the load and delete tasks.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class AllergyDetailActivity extends BaseActivity {
    AllergyAdapter adapter;
    int allergyType;
    LoadView loadView;
    AsyncTask loadTask;
    AsyncTask deleteTask;
    private TitleView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_allergy_detail_activity);
        // Defaults to 0 when the extra is missing. Types 1, 2 and 3 each map to a title in
        // setTitleByType.
        allergyType = getIntent().getIntExtra("type", 0);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        setTitleByType(titleBar, allergyType);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setVisibility(View.GONE);
        loadView.addOnBtnClickListener(new AllergyDetailLoadListener(this));
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new AllergyAdapter(this);
        View footerView = getLayoutInflater().inflate(R.layout.health_medical_history_foot_layout, null);
        ((LinearLayout) footerView.findViewById(R.id.addLL)).setOnClickListener(new AllergyEditClickListener(this));
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // loadTask is always null on first creation, so this check only matters if the load is
        // started elsewhere first.
        if (loadTask == null) {
            loadTask = newLoadTask(allergyType);
        }
    }

    /**
     * Any type other than 1, 2 or 3, including the default 0, leaves the title null.
     */
    private void setTitleByType(TitleView titleBar, int type) {
        String title = null;
        switch (type) {
            case 1:
                title = "食物过敏";
                break;
            case 2:
                title = "接触过敏";
                break;
            case 3:
                title = "药物过敏";
                break;

        }
        titleBar.setTitleWithLeftImage(title, new AllergyTitleBackListener(this));
    }

    AsyncTask newLoadTask(int type) {
        return new AllergyListLoadTask(this, type).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    /**
     * Starts deleting the entry with this id on its own cached thread pool and returns the running
     * task.
     */
    public AsyncTask newDeleteTask(long id) {
        return new AllergyDeleteTask(this, id).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    /**
     * The dialog can be dismissed with Back but not by touching outside it. The id reaches the
     * delete step only through the OK listener.
     */
    public void showDeleteConfirm(long id) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("删除该条数据?");
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveButton("确定", new AllergyDeleteConfirmListener(this,id));
        builder.setNegativeButton("取消", new AllergyDialogCancelListener(this));
        CommonDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit screen's request code with RESULT_OK reloads. Any running load is
        // cancelled first, so loadTask tracks just the new one. setResult lets this screen's
        // caller know the list changed.
        if ((requestCode == BaseActivity.CODE_EDIT_MEDICAL_HOSTORY) && (resultCode == RESULT_OK)) {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = newLoadTask(allergyType);
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        // Both tasks are cancelled with interruption before the base class is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (deleteTask != null) {
            deleteTask.cancel(true);
            deleteTask = null;
        }
        super.onDestroy();
    }
}
