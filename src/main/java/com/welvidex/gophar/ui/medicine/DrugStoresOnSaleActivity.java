/*
 * Lists drugstores near the user's current location. The intent supplies a drug id and a scan id.
 * onCreate starts the locate service from BaseActivity and shows a loading view. onLocate reports
 * an error for an invalid fix; otherwise it starts one background DrugStoreLoadTask and keeps it
 * in searchTask, so later fixes start no second search. StoreAdapter renders the shared stores
 * list. Tapping a row opens the store detail screen for a result, and the returned focus code
 * updates that row's favourite flag and fan count in place. onDestroy cancels the search and
 * unregisters the locate receiver.
 */
package com.welvidex.gophar.ui.medicine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.StoreInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.drugstore.DrugStoreInfoActivity;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class DrugStoresOnSaleActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        TitleView.OnLeftClickListener, LoadView.OnBtnClickListener{

    TextView emptyText;
    LoadView loadView;
    long drugId;
    /**
     * Shared by StoreAdapter and onActivityResult; adapter positions map directly onto this list.
     */
    List<StoreInfo> stores = new ArrayList<>();
    StoreAdapter storeAdapter = new StoreAdapter();
    private ListView listView;
    private TitleView titleBar;
    /**
     * Non-null once a search has started; onLocate checks it so repeated location fixes never
     * start a second search, and onDestroy cancels it.
     */
    AsyncTask searchTask;
    String scanId;
    /**
     * Position of the last tapped row, read back in onActivityResult to find the store that the
     * detail screen changed.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_drugstores_onsale_activity);

        // Defaults to 0 when the intent carries no drug id.
        drugId = getIntent().getLongExtra("drug_id", 0);
        scanId = getIntent().getStringExtra("scanId");
        titleBar = (TitleView) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.listView);
        loadView = (LoadView) findViewById(R.id.loadView);
        emptyText = (TextView) findViewById(R.id.empty_txt);
        titleBar.setTitleWithLeftImage("返回", this);
        // The receiver is registered before the service starts, so a location result delivered
        // straight away already has a listener.
        registerLocateReceiver();
        startLocateService();
        loadView.startLoad();
        loadView.addOnBtnClickListener(this);
        listView.setAdapter(storeAdapter);
        listView.setOnItemClickListener(this);


    }

    @Override
    public void onBtnClick() {
        // Retry after an error: location and the loading indicator restart, but a search still
        // starts only if none was started before.
        startLocateService();
        loadView.startLoad();
    }

    @Override
    public void onLocate(double latitude, double longitude, String address) {
        super.onLocate(latitude, longitude, address);
        // A fix counts as invalid when either coordinate is 0 or Double.MIN_VALUE, the smallest
        // positive double; for example a latitude of 0 is rejected whatever the longitude.
        if (!isValidLocation(latitude, longitude)) {
            loadView.setError("定位失败");
        } else if (searchTask == null) {
            searchTask = startSearch(latitude, longitude);
        }
    }

    public boolean isValidLocation(double latitude, double longitude) {
        return (latitude != 0 && latitude != Double.MIN_VALUE &&
                longitude != 0 && longitude != Double.MIN_VALUE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StoreInfo item = (StoreInfo) parent.getAdapter().getItem(position);
        selectedIndex = position;
        // Request code 999 is the one onActivityResult matches; the selected store is passed to
        // the detail screen together with a true "type" flag.
        startActivityForResult(
                new Intent(this, DrugStoreInfoActivity.class)
                        .putExtra("destStoreInfo", item)
                        .putExtra("type", true),
                999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Focus code 1 sets the favourite flag to 1 and adds one fan, so 10 fans become 11. Code 2
        // sets the flag to 2 and removes one fan. A missing extra reads as 0, and that or any
        // other code changes nothing.
        if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
            if (data.getIntExtra("focus", 0) == 1) {
                stores.get(selectedIndex).setFavFlag(1);
                stores.get(selectedIndex).setFocusNum(stores.get(selectedIndex).getFocusNum() + 1);
                storeAdapter.notifyDataSetChanged();
            } else if (data.getIntExtra("focus", 0) == 2) {
                stores.get(selectedIndex).setFavFlag(2);
                stores.get(selectedIndex).setFocusNum(stores.get(selectedIndex).getFocusNum() - 1);
                storeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick() {
        finish();
    }

    private AsyncTask startSearch(double latitude, double longitude) {
        // Each search creates its own cached thread pool to run the task.
        return new DrugStoreLoadTask(this, latitude, longitude)
                .executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    /**
     * Sorts the given list in place using a StoreComparator built with this activity.
     */
    final void sortStores(List<StoreInfo> stores) {
        Collections.sort(stores, new StoreComparator(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocateReceiver();
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    class StoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stores.size();

        }

        @Override
        public Object getItem(int position) {
            return stores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused, but their views are looked up again on every call, and
            // every field is rewritten so no value from another store remains.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.drug_store_list_item_layout, null);
            }
            TextView storeNameText = (TextView) view.findViewById(R.id.name);
            TextView storeFavText = (TextView) view.findViewById(R.id.txtFav);
            TextView storeAddressText = (TextView) view.findViewById(R.id.address);
            TextView storeAtivityTitleText = (TextView) view.findViewById(com.welvidex.share.R.id.content);
            TextView storeDistanceText = (TextView) view.findViewById(R.id.distance);
            ImageView imgDeliver = (ImageView) view.findViewById(R.id.img_deliver);
            ImageView imgActivity = (ImageView) view.findViewById(R.id.img_activity);
            StoreInfo storeInfo = stores.get(position);
            if (!storeInfo.getOrgName().equals("")) {
                storeNameText.setText(storeInfo.getStoreName());
            } else {
                storeNameText.setText(storeInfo.getStoreName());
            }
            // Fan count follows the 粉丝 label, and distance is shown with a 米 suffix.
            storeFavText.setText("粉丝  " + storeInfo.getFocusNum());
            storeDistanceText.setText(storeInfo.getDistance() + "米");
            storeAddressText.setText(storeInfo.getStoreAddr());
            // Whether the activity title and icon are shown depends on the activity URL and not on
            // the title. Both are cleared otherwise because rows are recycled.
            if (!TextUtils.isEmpty(storeInfo.getActUrl())) {
                storeAtivityTitleText.setText(storeInfo.getActTitle());
                imgActivity.setVisibility(View.VISIBLE);
            } else {
                storeAtivityTitleText.setText("");
                imgActivity.setVisibility(View.GONE);

            }
            // The delivery icon appears only for store types 1 and 2.
            if ((storeInfo.getStoreType() == 1 || storeInfo.getStoreType() == 2)) {
                imgDeliver.setVisibility(View.VISIBLE);

            } else {
                imgDeliver.setVisibility(View.GONE);
            }
            return view;
        }
    }

}
