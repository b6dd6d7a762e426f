/*
 * Lists the user's family-doctor sign records. onCreate attaches SignAdapter, which reads the
 * doctors list held by the activity, and starts LoadSignsTask through onBtnClick, the same entry
 * as the LoadView retry button. The task replaces the whole list and notifies the adapter. An
 * empty result is shown through the load view's error state with a message. Tapping a row opens
 * MyDoctorDetailActivity with that record's sign id.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.SignInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 我的家庭医生（签约记录）
 */
public class PrivateDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener, TitleView.OnLeftClickListener, LoadView.OnBtnClickListener {
    private ListView listView;
    private LoadView loadView;
    /**
     * Non-null while the list load runs; also cancelled in onDestroy.
     */
    private AsyncTask task;
    /**
     * Shared by the adapter and the click handler, and changed only on the main thread in
     * onPostExecute, so rows and positions stay in step.
     */
    private final List<SignInfo> doctors = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_doctor_list_activity);
        ((TitleView) findViewById(R.id.title_bar)).setTitleWithLeftImage("我的家庭医生", this);
        listView = (ListView) findViewById(R.id.doctor_list_view);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.addOnBtnClickListener(this);
        adapter = new SignAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first load uses the retry entry so the one-task guard applies.
        onBtnClick();
    }

    @Override
    public void onBtnClick() {
        // Ignores taps while a load is running.
        if (task == null)
            task = new LoadSignsTask().executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the same list the adapter shows, so the sign id matches the
        // tapped row.
        startActivity(new Intent(this, MyDoctorDetailActivity.class).putExtra("signId", doctors.get(position).getSignId()));
    }

    @Override
    protected void onDestroy() {
        // Cancels a running load so its result is not applied after the screen is gone.
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    class LoadSignsTask extends AsyncTask<Void, Void, List<SignInfo>> {
        Exception error;

        @Override
        protected void onPreExecute() {
            loadView.startLoad();
        }

        @Override
        protected List<SignInfo> doInBackground(Void... params) {
            try {
                return getAppClient().getPrivateDoctorOrders2();
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<SignInfo> list) {
            // Cleared first so a retry can start after either outcome.
            task = null;
            if (error != null) {
                // On failure the earlier rows stay in the list.
                loadView.setError(error.getMessage());
                return;
            }
            // The list is cleared and refilled, so a reload replaces old rows instead of adding to
            // them.
            doctors.clear();
            doctors.addAll(list);
            adapter.notifyDataSetChanged();
            // No records reuses the load view's error state with the message text, which also
            // shows its retry button.
            if (doctors.isEmpty())
                loadView.setError("您还没有签约家庭医生");
            else
                loadView.completeLoad();
        }
    }

    class SignAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return doctors.size();
        }

        @Override
        public Object getItem(int position) {
            return doctors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are sign ids, not positions.
            return doctors.get(position).getSignId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when the list hands back a convertView; otherwise the platform
            // two-line item layout is inflated.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            SignInfo sign = doctors.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(sign.getFullName() + "  " + sign.getTitle());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(sign.getDpmtName() + "  " + sign.getHospName());
            return convertView;
        }
    }
}
