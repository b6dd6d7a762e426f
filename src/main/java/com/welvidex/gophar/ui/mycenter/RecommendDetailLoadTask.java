/*
 * Fetches one recommendation's detail off the main thread and fills the detail screen with it. The
 * loading view spins from onPreExecute until the result arrives. On success it sets the option
 * bar, action buttons, texts and drug list; on failure the error message goes to the loading view.
 * The activity's loadTask is cleared first either way, so another load can be started.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.Consultation2;
import com.welvidex.zunyiyun.R;

/**
 * 处方详情的异步加载
 */
class RecommendDetailLoadTask extends AsyncTask<Void, Void, Consultation2> {
    final RecommendDetailActivity activity;
    final long recordId;

    Exception error;

    RecommendDetailLoadTask(RecommendDetailActivity activity, long recordId) {
        this.activity = activity;
        this.recordId = recordId;
    }

    @Override
    protected Consultation2 doInBackground(Void... voids) {
        return loadDetail(voids);
    }

    @Override
    protected void onPostExecute(Consultation2 consultRecord) {
        showDetail(consultRecord);
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    protected Consultation2 loadDetail(Void... voids) {
        Consultation2 record = null;
        try {
            record = activity.getAppClient().getRecommendDetail(recordId);
        } catch (Exception e) {
            error = e;
        }
        return record;
    }

    protected void showDetail(Consultation2 record) {
        activity.loadTask = null;
        if (error == null) {
            activity.loadView.completeLoad();
            activity.optionLayout.setVisibility(View.VISIBLE);

            activity.consId = record.getBusiId();
            // Types 0 and 2 show only the consult button, type 1 shows both the consult and order
            // buttons, and any other type leaves both buttons as they are.
            if (record.getType() == 0 || record.getType() == 2) {
                activity.consultButton.setVisibility(View.VISIBLE);
                activity.orderButton.setVisibility(View.GONE);
            } else if (record.getType() == 1) {
                activity.orderButton.setVisibility(View.VISIBLE);
                activity.consultButton.setVisibility(View.VISIBLE);
            }

            // An empty department name labels the person as a recommending pharmacist; any other
            // name labels them as a recommending doctor.
            if (record.getDpmtName().equals("") || record.getDpmtName().length() == 0) {
                // 当科室为空时，显示“推荐药师”
                activity.setTextById(R.id.txtPharName, "推荐药师：" + record.getFullName());
            } else {
                // 其他情况均显示“推荐医生”
                activity.setTextById(R.id.txtPharName, "推荐医生：" + record.getFullName());
            }

            activity.setTextById(R.id.txtJobTitle, record.getTitle());
            activity.setTextById(R.id.txtCurrentAddress, "咨询定位：" + activity.getAddressText(record));
            activity.setTextById(R.id.txtDrugStoreName, "配送药店：" + record.getStoreName());
            activity.setTextById(R.id.txtConsultTime, "推荐时间：" + record.getStartTime());
            // Drugs are added to the detail adapter rather than replacing what it holds.
            activity.adapter.addDrugs(record.getDrugs());
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
