/*
 * Shows a target pharmacy and a list of nearby ones. onCreate reads the target StoreInfo from the
 * intent and binds the list to storeAdapter, which reads storeList directly. Each location update
 * from the base class refreshes the straight-line distance to the target. The first update, while
 * no task exists and the list is empty, starts NearbyStoreTask. onDestroy cancels that task.
 */
package com.welvidex.gophar.ui.drugstore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.LocationOrientationActivity;
import com.welvidex.model.StoreInfo;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 药店位置：目的药店与当前位置附近的药店
 */
public class DrugStoreActivity extends LocationOrientationActivity implements TitleView.OnLeftClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Last location reported to onLocationUpdated, kept for use outside that callback.
     */
    double currentLatitude;
    double currentLongitude;
    boolean queryLogSaved = false;
    /**
     * Handle to the nearby-stores task. While it is non-null, later location updates do not start
     * another one.
     */
    AsyncTask nearbyTask;
    View emptyView;
    /**
     * Backing list for storeAdapter and for onItemClick. Positions in the list view index straight
     * into it.
     */
    List<StoreInfo> storeList = new ArrayList<StoreInfo>();
    StoreAdapter storeAdapter = new StoreAdapter();
    private StoreInfo destStore;
    private TextView distanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports it is not initialized, onCreate stops before setting a
        // layout, so none of the views below exist.
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.drugstore_activity);
        // May be null when the intent has no "store_info" extra. Every later use of destStore
        // checks for that.
        destStore = (StoreInfo) getIntent().getSerializableExtra("store_info");
        ((TitleView) findViewById(R.id.title_bar)).setTitleWithLeftImage("药店位置", this);
        emptyView = findViewById(R.id.empty_txt);
        distanceText = (TextView) findViewById(R.id.distance);
        if (destStore != null) {
            ((TextView) findViewById(R.id.txtStoreName)).setText(destStore.getStoreName());
            ((TextView) findViewById(R.id.txtStoreAddr)).setText(destStore.getStoreAddr());
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(storeAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onLocationUpdated(double longitude, double latitude, float radius) {
        currentLongitude = longitude;
        currentLatitude = latitude;
        if (destStore != null) {
            // Distance is truncated to whole meters by the int cast. 111.3 m shows as "距您111米".
            distanceText.setText("距您" + (int) getDistance(destStore.getLongitude(), destStore.getLatitude(),
                    longitude, latitude) + "米");
        }
        // The search starts only once, from the first usable location. Later updates change only
        // the distance text.
        if (nearbyTask == null && storeList.isEmpty()) {
            nearbyTask = new NearbyStoreTask(this, longitude, latitude).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * 附近药店已加载
     */
    void onStoresLoaded(List<StoreInfo> stores) {
        // Replaces destStore with the loaded store that has the same id, so later distance updates
        // use the coordinates from the loaded list. With no match, destStore is kept.
        if (destStore != null) {
            for (StoreInfo store : stores) {
                if (store.getStoreId() == destStore.getStoreId()) {
                    destStore = store;
                }
            }
        }
    }

    /**
     * 两个经纬度之间的距离（米）
     */
    double getDistance(double lon1, double lat1, double lon2, double lat2) {
        // Haversine formula: s is the central angle in radians between the two points. It is
        // multiplied by an Earth radius of 6378137 m.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Example: two points 0.001° of latitude apart on one meridian give s ≈ 1.745e-5 rad, so
        // about 111.3 m.
        return s * 6378137.0;
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, DrugStoreInfoActivity.class)
                .putExtra("destStoreInfo", storeList.get(position)));
    }

    @Override
    protected void onDestroy() {
        // Cancels the search so it does not report to a destroyed activity.
        if (nearbyTask != null) {
            nearbyTask.cancel(true);
            nearbyTask = null;
        }
        super.onDestroy();
    }

    /**
     * Adapter over storeList. The store id serves as the item id, and each row shows name, address
     * and the server-given distance in meters.
     */
    class StoreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return storeList.size();
        }

        @Override
        public Object getItem(int position) {
            return storeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return storeList.get(position).getStoreId();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as is. Every text is set again below, so nothing from its
            // old store is left showing.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.drug_store_list_item_layout, null);
            }
            StoreInfo store = storeList.get(position);
            ((TextView) view.findViewById(R.id.name)).setText(store.getStoreName());
            ((TextView) view.findViewById(R.id.address)).setText(store.getStoreAddr());
            ((TextView) view.findViewById(R.id.distance)).setText(store.getDistance() + "米");
            return view;
        }
    }
}
