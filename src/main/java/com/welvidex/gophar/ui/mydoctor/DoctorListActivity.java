/*
 * Lists family doctors in a ConsultDoctorAdapter that DoctorListTask fills, and opens
 * DoctorDetailActivity3 for result when a row is tapped, passing along the extras this screen
 * received. The title's refresh image and the LoadView retry button both call loadData, which
 * starts a task only when none is recorded. Leaving through the title's back image or the hardware
 * back key sets RESULT_OK with a "finish" extra. A successful detail result reloads the list and
 * also reports RESULT_OK.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvidex.model.DoctorSummary;
import com.welvidex.model.SignInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.consult.ConsultDoctorAdapter;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 家庭医生列表
 */
public class DoctorListActivity extends BaseActivity implements AdapterView.OnItemClickListener, TitleView.OnLeftClickListener, TitleView.OnRightClickListener, LoadView.OnBtnClickListener {
    private TitleView titleBar;
    private ListView listView;
    ConsultDoctorAdapter adapter;

    LoadView loadView;
    AsyncTask task;
    /**
     * From the "FREE" extra and passed unchanged to the detail screen.
     */
    private boolean free = false;
    /**
     * From the "type" extra, default 0; only 1 and 2 change what onItemClick sends.
     */
    private int sourceType;
    private String rootId;
    private SignInfo privateDoctor;
    private long signId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_doctor_list_activity);
        listView = (ListView) findViewById(R.id.doctor_list_view);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.addOnBtnClickListener(this);
        free = getIntent().getBooleanExtra("FREE", false);
        rootId = getIntent().getStringExtra("ROOTI_ID");
        // Missing extras fall back to false, null, 0 and 0.
        signId = getIntent().getLongExtra("signId",0);
        sourceType = getIntent().getIntExtra("type", 0);
        privateDoctor = (SignInfo) getIntent().getSerializableExtra("PRIVATE_DOCTOR_DETAIL");
        titleBar.setTitleWithImages("家庭医生", R.drawable.fresh,this, this);
        // The adapter gets the app client from BaseActivity.
        adapter = new ConsultDoctorAdapter(this, getAppClient());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData();
    }

    @Override
    public void onBtnClick() {
        loadData();
    }

    @Override
    public void onRightClick(View v) {
        loadData();
    }

    /**
     * The TitleView left-image callback, since setTitleWithImages registers this activity for both
     * sides.
     */
    @Override
    public void onClick() {
        // The "finish" extra tells the caller that the user left this list rather than completing
        // a signing.
        setResult(Activity.RESULT_OK,new Intent().putExtra("finish","finish"));
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be DoctorSummary objects, or this cast throws.
        String account = ((DoctorSummary) parent.getAdapter().getItem(position)).getAccount();
        Intent intent = new Intent(this, DoctorDetailActivity3.class);
        intent.putExtra("account", account);
        intent.putExtra("FREE", free);
        intent.putExtra("doctorType", ((DoctorSummary) parent.getAdapter().getItem(position)).getType());
        intent.putExtra("ROOTI_ID", rootId);
        // Type 1 sends detail_sourse 1. Type 2 sends detail_sourse 2 plus the current private
        // doctor. Any other type, including the default 0, adds neither.
        if (sourceType==1)intent.putExtra("detail_sourse",1);
        else if (sourceType==2){
            intent.putExtra("detail_sourse",2);
            intent.putExtra("PRIVATE_DOCTOR_DETAIL", privateDoctor);
        }
        // Request code 222 is the one onActivityResult checks.
        startActivityForResult(intent, 222);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the detail screen succeeds and passes RESULT_OK on, without the "finish"
        // extra. A later back press replaces that result with the one carrying "finish".
        if (requestCode == 222 && resultCode == RESULT_OK){
            loadData();
            setResult(RESULT_OK);
        }
    }

    private void loadData() {
        // Does nothing while a task is recorded; within this class the field is cleared only in
        // onDestroy.
        if (task == null)
            task = startLoadTask();
    }

    private AsyncTask startLoadTask() {
        return new DoctorListTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the back key, so the finishing activity returns
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(Activity.RESULT_OK,new Intent().putExtra("finish","finish"));
        }
        return super.onKeyDown(keyCode, event);
    }
}
