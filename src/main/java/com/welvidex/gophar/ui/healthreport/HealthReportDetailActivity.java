/*
 * Shows one health check report and its attachments. onCreate reads the report id, binds the
 * header views and starts LoadDetailTask. The load view's button reloads through
 * ReloadClickListener. ReportDetailItem lists report.getPics(), shows each one's state as
 * download, downloading or open, and in openLink either opens a finished file or starts a
 * DownloadTask into a ".tmp" file. onDestroy cancels only the load task.
 */
package com.welvidex.gophar.ui.healthreport;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.MedicalSummary;
import com.welvidex.model.UploadTask;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * 体检报告详情：报告摘要和可下载的附件
 */
public class HealthReportDetailActivity extends BaseActivity {
    /**
     * 0 when the intent has no "key_id" extra.
     */
    long reportId;
    MedicalSummary report;
    AsyncTask loadTask;
    LoadView loadView;
    ListView detailList;
    ReportDetailItem detailAdapter;
    TextView nameText, sexText, ageText, birthdayText, maritalText, hospitalText, departmentText, doctorText,
            createTimeText, contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_doctor_report_detail_activity);
        reportId = getIntent().getLongExtra("key_id", 0);
        TitleView titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setTitleWithTexts("体检报告", "反馈", new BackClickListener(this), new RightButtonClickListener(this));
        nameText = (TextView) findViewById(R.id.txtName);
        sexText = (TextView) findViewById(R.id.txtSex);
        ageText = (TextView) findViewById(R.id.txtAge);
        birthdayText = (TextView) findViewById(R.id.txtBirthday);
        maritalText = (TextView) findViewById(R.id.txtMarital);
        hospitalText = (TextView) findViewById(R.id.txtHospital);
        departmentText = (TextView) findViewById(R.id.txtDepartment);
        doctorText = (TextView) findViewById(R.id.txtDoctor);
        createTimeText = (TextView) findViewById(R.id.txtTime);
        contentText = (TextView) findViewById(R.id.txtContent);
        detailList = (ListView) findViewById(R.id.listView);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.addOnBtnClickListener(new ReloadClickListener(this));
        // The handle is kept so onDestroy can cancel the load.
        loadTask = startLoadTask();
    }

    AsyncTask startLoadTask() {
        return new LoadDetailTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Text after the last '/'. "x/y/report.pdf" gives "report.pdf". With no '/', lastIndexOf is
     * -1, so the whole path is returned.
     */
    String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    /**
     * 附件列表：下载后可打开
     */
    class ReportDetailItem extends BaseAdapter {
        /**
         * Reads report each time, so report must be non-null before this adapter is asked for its
         * count.
         */
        @Override
        public int getCount() {
            return report.getPics().size();
        }

        @Override
        public Object getItem(int position) {
            return report.getPics().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.my_doctor_report_detail_item, null);
            }
            UploadTask attachment = report.getPics().get(position);
            // The row is tagged with the attachment path so openLink can find it again with
            // findViewWithTag.
            convertView.setTag(attachment.getPath());
            ((TextView) convertView.findViewById(R.id.txtName)).setText(getFileName(attachment.getPath()));
            TextView actionText = (TextView) convertView.findViewById(R.id.txtAction);
            // getIndex is used as a state: 2 shows "打开" (open), 1 shows "下载中" (downloading), any
            // other value shows "下载" (download).
            actionText.setText(attachment.getIndex() == 2 ? "打开" : attachment.getIndex() == 1 ? "下载中" : "下载");
            actionText.setOnClickListener(new ReportItemClickListener(this, attachment.getPath()));
            return convertView;
        }

        /**
         * Finds the attachment whose path equals link and acts only on the first match. An unknown
         * link does nothing.
         */
        void openLink(String link) {
            for (UploadTask attachment : report.getPics()) {
                if (!attachment.getPath().equals(link)) continue;
                File dir = getExternalFilesDir(null);
                File file = new File(dir, getFileName(link));
                // Opens only when the state is 2 and the final file is present in the app's
                // external files dir. Otherwise it falls through to the download branch.
                if (attachment.getIndex() == 2 && file.exists()) {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.fromFile(file)));
                } else if (attachment.getTask() == null) {
                    View row = detailList.findViewWithTag(link);
                    TextView progressText = (TextView) row.findViewById(R.id.txtProgress);
                    progressText.setVisibility(View.VISIBLE);
                    // The state is set to 1 before the task starts, so a redraw shows "下载中" at
                    // once.
                    attachment.setIndex(1);
                    // The download writes to name + ".tmp" in the same directory. The row's
                    // progress and action views are passed so DownloadTask can update them.
                    attachment.setTask(new DownloadTask(HealthReportDetailActivity.this, progressText, attachment,
                            new File(dir, getFileName(link) + ".tmp"), (TextView) row.findViewById(R.id.txtAction))
                            .executeOnExecutor(Executors.newCachedThreadPool()));
                }
                return;
            }
        }
    }
}
