/*
 * Loads the disease option strings for one category in the background and fills the activity's
 * option list through a SimpleAdapter, with progress and errors shown in the activity's load view.
 * onPreExecute starts the load view, load runs off the UI thread and records any exception, and
 * showResult either binds the options or shows the error message.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DiseaseOptionsTask extends AsyncTask<Void, Void, List<String>> {
    final EditDiseaseActivity activity;
    final int category;
    Exception error;

    DiseaseOptionsTask(EditDiseaseActivity activity, int category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    protected List<String> doInBackground(Void... arg0) {
        return load();
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    protected List<String> load() {
        List<String> option = null;

        try {
            option = activity.getAppClient().getDiseaseOptions(category);
        } catch (Exception e) {
            error = e;
        }

        return option;
    }

    @Override
    protected void onPostExecute(List<String> result) {
        showResult(result);
    }

    protected void showResult(List<String> result) {
        // The list is only built when no exception was recorded, since result is null after a
        // failure.
        if (error == null) {
            activity.loadView.completeLoad();

            List<Map<String, String>> data1 = new ArrayList<Map<String, String>>();

            // Each kept option becomes a map keyed "option", the key SimpleAdapter binds to
            // txtDisease; the category 4 check compares with equals, so every matching entry is
            // dropped.
            for (int i = 0; i < result.size(); i++) {
                /**
                 * 类别为4时过滤已添加的疾病
                 */
                if(category == 4 && activity.userDiseaseName.equals(result.get(i))){
                    continue;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("option", result.get(i));
                data1.add(map);
            }

            SimpleAdapter adapter = new SimpleAdapter(activity, data1,
                    R.layout.health_disease_list_item,
                    new String[]{"option"}, new int[]{R.id.txtDisease});
            activity.optionList.setAdapter(adapter);
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
