/*
 * Lets the user pick a signing plan and place the order. onCreate reads the account extra,
 * attaches PlanAdapter over the plans list and loads plans through onBtnClick, also the LoadView
 * retry action. Tapping a plan runs OrderTask with its contract code, and a success opens
 * CordovaActivity at the doctor-pay URL for the new sign id, then closes this screen.
 * LoadPlansTask and OrderTask share the single task field, so while either runs, plan taps and
 * retries are ignored.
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

import com.welvidex.api.ApiException;
import com.welvidex.model.ContractInfo;
import com.welvidex.model.SignTrans;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 选择签约套餐并下单
 */
public class PrivateDoctorOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, TitleView.OnLeftClickListener, LoadView.OnBtnClickListener {
    /**
     * Account from the intent, passed unchanged to the order request.
     */
    private String account;
    private LoadView loadView;
    /**
     * Holds whichever task is running, the plan load or an order; one field for both gives one
     * request at a time.
     */
    private AsyncTask task;
    /**
     * Shared by PlanAdapter and the click handler and changed only in onPostExecute on the main
     * thread.
     */
    private final List<ContractInfo> plans = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_doctor_list_activity);
        account = getIntent().getStringExtra("account");
        ((TitleView) findViewById(R.id.title_bar)).setTitleWithLeftImage("签约家庭医生", this);
        ListView listView = (ListView) findViewById(R.id.doctor_list_view);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.addOnBtnClickListener(this);
        adapter = new PlanAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first load goes through onBtnClick so the shared task guard applies.
        onBtnClick();
    }

    @Override
    public void onBtnClick() {
        // Ignored while a plan load or an order is in flight.
        if (task == null)
            task = new LoadPlansTask().executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap while a plan load or another order runs does nothing, so one tap places at most
        // one order.
        if (task == null)
            task = new OrderTask(plans.get(position).getContractCode()).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDestroy() {
        // Cancels the running load or order so its result is not applied after the screen is gone.
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    class LoadPlansTask extends AsyncTask<Void, Void, List<ContractInfo>> {
        Exception error;

        @Override
        protected void onPreExecute() {
            loadView.startLoad();
        }

        @Override
        protected List<ContractInfo> doInBackground(Void... params) {
            try {
                return getAppClient().getPrivateDoctorPlans();
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<ContractInfo> list) {
            // Cleared first so a retry or an order can start after either outcome.
            task = null;
            if (error != null) {
                // On failure the old plans stay listed.
                loadView.setError(error.getMessage());
                return;
            }
            loadView.completeLoad();
            // Clearing before adding makes a reload replace the plans instead of duplicating them.
            plans.clear();
            plans.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    class OrderTask extends AsyncTask<Void, Void, SignTrans> {
        final String contractCode;
        Exception error;

        OrderTask(String contractCode) {
            this.contractCode = contractCode;
        }

        @Override
        protected SignTrans doInBackground(Void... params) {
            try {
                // Runs on a worker thread; any exception is kept for onPostExecute rather than
                // thrown.
                return getAppClient().addPrivateDoctorOrder(account, contractCode);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(SignTrans trans) {
            // Cleared first so another plan can be ordered after a failure.
            task = null;
            if (error == null) {
                // The pay page URL is built from the sign id of the order just created.
                startActivity(new Intent(PrivateDoctorOrderActivity.this, CordovaActivity.class)
                        .putExtra("web_url", getAppClient().getDoctorPayUrl(trans.getSignId())));
                // This screen closes once payment opens, so going back from the payment page does
                // not return here.
                finish();
            } else if (error instanceof ApiException && ((ApiException) error).getCode() == -31) {
                toastLongInfo("无法重复签约家庭医生");
            } else {
                toastShortInfo(error.getMessage());
            }
        }
    }

    class PlanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return plans.size();
        }

        @Override
        public Object getItem(int position) {
            return plans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Plans have no id of their own here, so the item id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; otherwise the platform two-line item layout is
            // inflated.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            ContractInfo plan = plans.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(plan.getContractName() + "  " + MoneyFormatter.formatPrice(plan.getPromotionPrice()));
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(plan.getServiceContent());
            return convertView;
        }
    }
}
