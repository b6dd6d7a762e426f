/*
 * Loads one prescription order by consult id in the background and fills the recommend detail
 * screen with it. The load view shows progress before the call. On success the buttons,
 * recommender, title, store, time and drug list are filled. On failure the load view shows the
 * error message.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.welvidex.client.upload.PrescriptionOrder;
import com.welvidex.zunyiyun.R;

class RecommendDetailLoadTask2 extends AsyncTask<Void, Void, PrescriptionOrder> {
    final RecommendDetailActivity activity;
    final long consultId;
    Exception error;

    RecommendDetailLoadTask2(RecommendDetailActivity activity, long consultId) {
        this.activity = activity;
        this.consultId = consultId;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the load indicator appears before the
        // request starts.
        activity.loadView.startLoad();
    }

    @Override
    protected PrescriptionOrder doInBackground(Void... voids) {
        return fetchConsult();
    }

    @Override
    protected void onPostExecute(PrescriptionOrder consult) {
        showConsult(consult);
    }

    protected PrescriptionOrder fetchConsult() {
        PrescriptionOrder consult = null;
        try {
            consult = activity.getTxtConsultClient().getPrescriptionOrder(consultId);
        } catch (Exception e) {
            error = e;
        }
        return consult;
    }

    protected void showConsult(PrescriptionOrder consult) {
        // Cleared first so the activity can start another load.
        activity.loadTask = null;
        if (null == error) {
            {
                // The consult id and the order's store id are stored on the activity so its other
                // code can read them after this task ends.
                activity.consId=consultId;
            }
            activity.storeId = consult.getStoreId();
            activity.loadView.completeLoad();
            activity.optionLayout.setVisibility(View.VISIBLE);

            // For a loaded order, the consult button is hidden and only the order button is shown.
            activity.consultButton.setVisibility(View.GONE);
            activity.orderButton.setVisibility(View.VISIBLE);

            // An empty department name labels the person as recommending pharmacist; any other
            // value labels them as recommending doctor.
            if (TextUtils.isEmpty(consult.getDpmtName())) {
                activity.setTextById(R.id.txtPharName, "推荐药师：" + consult.getDocName());
            } else {
                activity.setTextById(R.id.txtPharName, "推荐医生：" + consult.getDocName());
            }
            activity.setTextById(R.id.txtJobTitle, consult.getTitle());
            activity.findViewById(R.id.txtCurrentAddress).setVisibility(View.GONE);
            activity.setTextById(R.id.txtDrugStoreName, "配送药店：" + consult.getStoreName());
            activity.setTextById(R.id.txtConsultTime, "推荐时间：" + consult.getCreateTime());
            // addDrugs merges repeated drug entries in this list before appending them to the
            // adapter.
            activity.adapter.addDrugs(consult.getDrugs());
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
