/*
 * Shows the hospitals the user follows, with a service icon per row, and opens a hospital's web
 * page on tap. LoadListTask fills the package-visible hospitals list and the views that the inner
 * adapter and load view show. Unlike the other list fragments, the load starts in onResume, so the
 * list is fetched again each time the fragment resumes with no load running. The image loader is
 * built in onActivityCreated and used by every row to fetch the hospital picture.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.HospitalInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class HospitalAttentionFragment extends Fragment implements AdapterView.OnItemClickListener {

    BaseActivity activity;
    private ListView listView;
    LoadView loadView;
    HospitalAttentionAdapter adapter;
    private ImageLoader imageLoader;
    LinearLayout noFocusLayout;
    AsyncTask loadTask;
    /**
     * Starts empty so the adapter reports zero rows before the first load completes.
     */
    List<HospitalInfo> hospitals = new ArrayList<HospitalInfo>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity. Other activities make this cast fail on attach.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated through the activity's inflater with no parent, so container is not used for
        // layout params.
        View view = activity.getLayoutInflater().inflate(R.layout.mycenter_hospital_attention_fragment_layout, null);
        listView = (ListView) view.findViewById(R.id.listView);
        loadView = (LoadView) view.findViewById(R.id.loadView);
        noFocusLayout = (LinearLayout) view.findViewById(R.id.noFocusLL);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load view's button is wired to a ReloadClickListener bound to this fragment.
        loadView.addOnBtnClickListener(new ReloadClickListener(this));
        // Creates a new Volley request queue and an in-memory bitmap cache for this fragment. The
        // adapter needs both through imageLoader.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
        adapter = new HospitalAttentionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, returning from the hospital page reloads the list
        // unless a load is still running.
        if (loadTask == null) {
            loadTask = loadHospitals();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The key is "0" for the default brand and "1" for any other brand. It is sent as a query
        // parameter.
        String key = activity.getAppClient().isDefaultBrand() ? "0" : "1";
        // Builds the page URL from the client, then appends the tapped hospital's id and the key.
        // For example, id 12 and the default brand give "...?id=12&key=0".
        String url = activity.getAppClient().getPageUrl("hospitalInfo.jsp")+"?id=" + hospitals.get(position).getHospitalId() + "&key=" + key;
        startActivity(new Intent(activity, CordovaActivity.class).putExtra("web_url", url));
    }

    final AsyncTask loadHospitals() {
        // Starts a LoadListTask on a new cached thread pool and returns the running task for
        // storing in loadTask.
        return new LoadListTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class HospitalAttentionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hospitals.size();
        }

        @Override
        public Object getItem(int position) {
            return hospitals.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the hospital's own id as the item id rather than the row position.
            return hospitals.get(position).getHospitalId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.mycenter_hospital_attention_fragment_item,
                        null);

            }

            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView rank = (TextView) convertView.findViewById(R.id.rank);
            TextView address = (TextView) convertView.findViewById(R.id.address);
            TextView favCount = (TextView) convertView.findViewById(R.id.favCount);
            ImageView imgConsult = (ImageView)convertView.findViewById(R.id.imgConsult);
            ImageView imgAppoint = (ImageView)convertView.findViewById(R.id.imgAppoint);
            ImageView imgReport = (ImageView)convertView.findViewById(R.id.imgReport);
            ImageView imgNoService = (ImageView)convertView.findViewById(R.id.imgNoService);
            NetworkImageView imgPic = (NetworkImageView)convertView.findViewById(R.id.imgPic);
            HospitalInfo host = hospitals.get(position);
            name.setText(host.getCnName());
            rank.setText(host.getGradeText());
            address.setText(host.getAddr());
            favCount.setText("粉丝"+"  "+host.getFocusNum());
            // The image URL is set before the default resource, so the default is registered only
            // after the request starts.
            imgPic.setImageUrl(host.getTitlePic(), imageLoader);
            imgPic.setDefaultImageResId(R.drawable.icon_hospital_default);
            // Each of the three service icons is set both visible and hidden, so recycled rows
            // never keep another hospital's icons.
            if(host.isActive()){ // 视频问诊
                imgConsult.setVisibility(View.VISIBLE);
            }else{
                imgConsult.setVisibility(View.GONE);
            }
            if(host.isApotEnabled()){ // 预约挂号
                imgAppoint.setVisibility(View.VISIBLE);
            }else{
                imgAppoint.setVisibility(View.GONE);
            }
            if(host.isReportEnabled()){ // 检查报告
                imgReport.setVisibility(View.VISIBLE);
            }else{
                imgReport.setVisibility(View.GONE);
            }
            // The no-service icon shows only when all three service flags are false.
            if(host.isActive() || host.isApotEnabled() || host.isReportEnabled()){ // 无服务
                imgNoService.setVisibility(View.GONE);
            }else{
                imgNoService.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
