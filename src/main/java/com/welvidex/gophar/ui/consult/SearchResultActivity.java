/*
 * Shows doctors matching a search text. onCreate reads the search type and text plus the origin
 * extras, binds a ConsultDoctorAdapter list and starts SearchTask once on a cached thread pool.
 * Tapping a result opens DoctorDetailActivity3 for that account and passes the origin extras
 * along, and onDestroy cancels a search still running.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvidex.model.DoctorSummary;
import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.LocationStore;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.concurrent.Executors;

public class SearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    AsyncTask searchTask;

    ConsultDoctorAdapter resultAdapter;

    LinearLayout noDataLayout;

    LocationStore appData;

    int keyId;

    private int originType;
    private String originId;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_search_result_activity);
        int type = getIntent().getIntExtra("type", 0);
        originType = getIntent().getIntExtra("origin_type", 0);
        keyId = getIntent().getIntExtra("key_id", 0);
        originId = getIntent().getStringExtra("origin_id");
        bundle = getIntent().getBundleExtra("bundle");
        final String key = getIntent().getStringExtra("searchContent");

        TitleView titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithLeftImage("搜索结果", new FinishOnClickListener(this));

        appData = ((MyApplication) getApplication()).getSettingsStore();
        final ListView listView = (ListView) findViewById(R.id.listView);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLL);
        noDataLayout.setVisibility(View.GONE);
        resultAdapter = new ConsultDoctorAdapter(this, getAppClient());
        listView.setAdapter(resultAdapter);
        // searchTask is null on a fresh instance, so one search runs per onCreate.
        if (searchTask == null) {
            searchTask = searchDoctors(type, key);
        }

        listView.setOnItemClickListener(this);
    }

    private AsyncTask<Void, Void, List<DoctorSummary>> searchDoctors(int type, String searchContent) {
        return new SearchTask(this, type, searchContent).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchTask != null) {
            // cancel(true) allows the worker thread to be interrupted; clearing the field drops
            // the reference to the finished screen's task.
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each adapter item is a DoctorSummary; its account and type pick the doctor on the detail
        // screen, and originType, originId and bundle go along unchanged.
        DoctorSummary doctorSummary = (DoctorSummary) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, DoctorDetailActivity3.class);
        intent.putExtra("account", doctorSummary.getAccount());
        intent.putExtra("doctorType", doctorSummary.getType());
        intent.putExtra("origin_type", originType);
        intent.putExtra("origin_id", originId);
        intent.putExtra("bundle", bundle);

        startActivity(intent);
    }
}
