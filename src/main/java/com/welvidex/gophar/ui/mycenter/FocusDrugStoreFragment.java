/*
 * Shows the drug stores the user follows and opens a store's info screen on tap.
 * FocusDrugStoreLoadTask replaces drugStores and notifies the inner adapter, which renders each
 * row from that list. loadTask is non-null only while a load runs. Loads start in
 * onActivityCreated, from the load view's retry button, or after the store screen returns
 * RESULT_OK.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.StoreInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.drugstore.DrugStoreInfoActivity;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class FocusDrugStoreFragment extends Fragment implements AdapterView.OnItemClickListener{

    private ListView listView;
    BaseActivity activity;
    LoadView loadView;
    DrugStoreAttentionAdapter adapter;
    LinearLayout noFocusLayout;
    AsyncTask loadTask;
    /**
     * Starts as an empty list so the adapter can report a count of zero before the first load. The
     * load task swaps in a new list object, it does not fill this one.
     */
    List<StoreInfo> drugStores = new ArrayList<StoreInfo>();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BaseActivity. Any other activity makes this cast throw when
        // the fragment attaches.
        this.activity = (BaseActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attention_drugstore_fragment_layout,container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        loadView = (LoadView) view.findViewById(R.id.loadView);
        noFocusLayout = (LinearLayout) view.findViewById(R.id.noFocusLL);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadView.addOnBtnClickListener(new FocusDrugStoreRetryListener(this));
        adapter = new DrugStoreAttentionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The null check prevents starting a second task if a load is already in progress.
        if (loadTask == null) {
            loadTask = loadDrugStores();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are read from drugStores, the same list the adapter counts, so the position
        // and the store stay aligned.
        StoreInfo storeInfo = drugStores.get(position);
        // Passes the whole StoreInfo and a true "type" flag. Request code 2222 is matched again in
        // onActivityResult.
        startActivityForResult(new Intent(activity, DrugStoreInfoActivity.class).putExtra("destStoreInfo", storeInfo).putExtra("type",true), 2222);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2222:
                // The list reloads only when the store screen reports RESULT_OK.
                if (activity.RESULT_OK == resultCode) {
                    if (loadTask == null) {
                        loadTask = loadDrugStores();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a fresh task on a new cached thread pool and returns the running task for the caller
     * to store in loadTask.
     */
    final AsyncTask loadDrugStores() {
        AsyncTask loadtask = new FocusDrugStoreLoadTask(this);
        return loadtask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    /**
     * Reads drugStores from the enclosing fragment on each call, so it shows whatever list the
     * load task last assigned.
     */
    class DrugStoreAttentionAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return drugStores.size();
        }

        @Override
        public Object getItem(int position) {
            return drugStores.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. Every field below is set again on each call, so
            // no old store's data is left behind.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().
                                    inflate(R.layout.mycenter_attention_store_list_item_layout, null);

            }

            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView address = (TextView) convertView.findViewById(R.id.address);
            TextView content = (TextView) convertView.findViewById(com.welvidex.share.R.id.content);
            TextView fav = (TextView) convertView.findViewById(R.id.txtFav);
            ImageView imgDeliver = (ImageView) convertView.findViewById(R.id.img_deliver);
            ImageView imgActivity = (ImageView) convertView.findViewById(R.id.img_activity);
            StoreInfo host = drugStores.get(position);
            // Both branches set the store name, so the org-name check does not change what is
            // shown. getOrgName must not return null, or equals throws.
            if (!host.getOrgName().equals("")) {
                name.setText(host.getStoreName());

            } else {
                name.setText(host.getStoreName());
            }
            address.setText(host.getStoreAddr());
            // The follower line is the label, two spaces, then the focus count.
            fav.setText("粉丝"+"  "+host.getFocusNum());
            // The activity title and icon show only when the activity URL is non-empty. Otherwise
            // the text is blanked so a recycled row keeps no stale title.
            if(!TextUtils.isEmpty(host.getActUrl())){
                content.setText(host.getActTitle());
                imgActivity.setVisibility(View.VISIBLE);
            }else{
                content.setText("");
                imgActivity.setVisibility(View.GONE);
            }
            // Store types 1 and 2 show the delivery icon, and every other type hides it.
            if(host.getStoreType()==1||host.getStoreType()==2){
                imgDeliver.setVisibility(View.VISIBLE);
            }else{
                imgDeliver.setVisibility(View.GONE);
            }
            // Each store is marked with a fav flag of 1 as its row is drawn.
            host.setFavFlag(1);
            return convertView;
        }
    }
}
