/*
 * Lists the user's lab reports and opens one on tap: a report with an info URL opens in
 * CordovaActivity, and any other report opens HealthReportDetailActivity with its id. onCreate
 * wires the title bar, list, empty-state layout and loading view, then starts LoadReportsTask
 * unless one is already held in loadTask. Returning from the gift list page under request code 999
 * starts another load under the same rule, and onDestroy cancels a running load. ReportAdapter
 * holds the shown items and builds each row's text.
 */
package com.welvidex.gophar.ui.healthreport;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.LabReport;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class ReportActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    LoadView loadView;
    private TitleView titleBar;
    /**
     * Kept so a running load can be cancelled; while it is non-null, the start calls below do not
     * launch another task.
     */
    AsyncTask loadTask;
    LinearLayout noDataLayout;
    ReportAdapter adapter;
    private LinearLayout buttonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_doctor_report_activity);
        this.titleBar = (TitleView) findViewById(R.id.title_bar);
        this.titleBar.setTitleWithImages("体检报告", R.drawable.icon_report_02,
                new ReportBackListener(this), new WebLinkClickListener(this));
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        this.buttonLayout = (LinearLayout) findViewById(R.id.btnLL);
        this.noDataLayout = (LinearLayout) findViewById(R.id.noDataLL);
        // Both the empty-state layout and the loading view start hidden.
        this.noDataLayout.setVisibility(View.GONE);
        this.loadView = (LoadView) findViewById(R.id.loadView);
        this.loadView.setVisibility(View.GONE);
        this.loadView.addOnBtnClickListener(new RetryClickListener(this));
        this.adapter = new ReportAdapter(this);
        listView.setAdapter(this.adapter);
        if (this.loadTask == null) {
            this.loadTask = startLoadTask();
        }
        // The bottom button row is shown only to a user who is not logged in.
        if (!getAppClient().isLoggedIn()) {
            this.buttonLayout.setVisibility(View.VISIBLE);
        } else {
            this.buttonLayout.setVisibility(View.GONE);
        }
    }

    final AsyncTask startLoadTask() {
        // Each call runs the task on a new cached thread pool rather than AsyncTask's default
        // serial executor, so the load does not queue behind other AsyncTasks.
        return new LoadReportsTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes from the list's adapter, a ReportAdapter holding LabReport items.
        LabReport item = (LabReport) parent.getAdapter().getItem(position);
        // An empty or null info URL leads to the native detail screen keyed by "key_id"; otherwise
        // the URL goes through getFullUrl and is loaded in the web container.
        if (TextUtils.isEmpty(item.getReportInfoUrl())) {
            startActivity(new Intent(ReportActivity.this, HealthReportDetailActivity.class)
                    .putExtra("key_id", item.getId()));
        } else {
            startActivity(new Intent(ReportActivity.this, CordovaActivity.class)
                    .putExtra("web_url", getAppClient().getFullUrl(item.getReportInfoUrl())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 999 is the request code used by btnGitOnClick; the result code is not checked, so any
        // return from that page reloads the list.
        if (requestCode == 999) {
            // 再次读取报告列表
            if (this.loadTask == null) {
                this.loadTask = startLoadTask();
            }
        }
    }

    /**
     * Opens the health gift list in CordovaActivity for a result under request code 999, so coming
     * back from it reloads the reports.
     */
    public void btnGitOnClick(View v) {
        Intent intent = new Intent(this, CordovaActivity.class);
        intent.putExtra("web_url", getAppClient().getHealthGiftListUrl());
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onDestroy() {
        // cancel(true) also interrupts the background thread if the task is still running, and the
        // field is then cleared.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        // The loading view is told its load is complete before the activity goes away.
        this.loadView.completeLoad();
        super.onDestroy();
    }

    /**
     * Adapter that owns its own list: setItems copies the given entries into it, so later changes
     * to the caller's list are not shown until setItems is called again.
     */
    class ReportAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<LabReport> items;

        public ReportAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.items = new ArrayList<>();
        }

        public void setItems(List<LabReport> list) {
            // Clearing and then adding replaces the contents in place; a null list would throw at
            // addAll after the old items are already gone.
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when Android passes a convertView, and the four text views are
            // looked up again on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.my_doctor_report_list_item, null);
            }
            TextView hospText = (TextView) convertView.findViewById(R.id.txtHospital);
            TextView userText = (TextView) convertView.findViewById(R.id.txtUser);
            TextView codeText = (TextView) convertView.findViewById(R.id.txtNum);
            TextView dateText = (TextView) convertView.findViewById(R.id.txtTime);
            hospText.setText(items.get(position).getCnName());
            // An age of -1 leaves out the age part, so the row reads just name and sex; an age of
            // 30 adds ",30岁" (30 years).
            String age = items.get(position).getAge() == -1 ? "" : "," + items.get(position).getAge() + "岁";
            userText.setText(items.get(position).getName() + "," + items.get(position).getSexText() + age);
            codeText.setText(items.get(position).getCheckNo());
            dateText.setText(items.get(position).getCheckDate());
            return convertView;
        }
    }
}
