/*
 * Shows the doctors for a guide id from the intent as a pull-to-refresh list that loads more at
 * the bottom and opens a doctor's details on tap. Pull-to-refresh and load-more both go through
 * loadDoctors, which starts a DoctorListTask only while loadTask is null, so a request made while
 * a task is held is ignored. The cancel listener and onDestroy share loadTask with this class and
 * cancel and clear it. The nested DoctorAdapter holds the doctors and binds each row, fetching
 * avatars through a Volley ImageLoader.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.DoctorSummary;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class DoctorListActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, RefreshLayout.OnLoadListener, TitleView.OnLeftClickListener {
    /**
     * Guide id from the "key_id" extra, 0 when the extra is absent; sent with every load and
     * passed on as origin_id when a doctor is opened.
     */
    private long guideId;
    private ListView listView;
    RefreshLayout refreshLayout;
    DoctorAdapter adapter;
    private TitleView titleBar;
    /**
     * The current list load, or null; loadDoctors starts a new one only while this is null.
     */
    AsyncTask loadTask;
    MyProgress progressDialog;
    /**
     * Read by onLoadMore; while true, a load-more request only stops the footer spinner and starts
     * no load.
     */
    boolean loadingMore;
    View emptyView;
    // load modes passed to the list task
    private final int MODE_LOAD_MORE = 1;
    /**
     * Used both for the first load in onCreate and for pull-to-refresh.
     */
    private final int MODE_REFRESH = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_guide_doctor_list_activity2);
        guideId = getIntent().getLongExtra("key_id", 0);
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        emptyView = findViewById(R.id.enmptyView);
        titleBar.setTitleWithLeftImage("医生列表", this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The adapter and all listeners are in place before the first load is started at the end
        // of onCreate.
        adapter = new DoctorAdapter();
        listView.setAdapter(adapter);
        loadDoctors(MODE_REFRESH);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter, so position is read with the list's own
        // indexing.
        DoctorSummary doctor = (DoctorSummary) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, DoctorDetailActivity3.class);
        intent.putExtra("account", doctor.getAccount());
        intent.putExtra("doctorType", doctor.getType());
        intent.putExtra("origin_type", 1);
        // origin_id is sent as a string, e.g. guide id 15 becomes "15".
        intent.putExtra("origin_id", guideId + "");
        startActivity(intent);
    }

    /**
     * Builds a new MyProgress on each call and keeps it in progressDialog; the flag sets whether
     * the user can cancel it, and cancelling runs DoctorListCancelListener, which stops loadTask.
     */
    void showProgress(boolean bold) {
        progressDialog = new MyProgress(this, new DoctorListCancelListener(this));
        progressDialog.setCancelable(bold);
        progressDialog.showDialog("请稍后...");
    }

    /**
     * The title bar's left image closes the activity.
     */
    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onLoadMore() {
        // A load-more already running is not started again; the footer is just told to stop its
        // loading state.
        if (loadingMore) {
            refreshLayout.setLoading(false);
        } else {
            loadDoctors(MODE_LOAD_MORE);
        }
    }

    @Override
    public void onRefresh() {
        loadDoctors(MODE_REFRESH);
    }

    /**
     * While loadTask is set, both refresh and load-more requests are dropped, not queued.
     */
    private void loadDoctors(int type) {
        if (loadTask == null) {
            loadTask = executeLoad(guideId, type);
        }
    }

    private AsyncTask executeLoad(long guideId, int type) {
        AsyncTask<Void, Void, List<DoctorSummary>> task = new DoctorListTask(this, type, guideId);
        // Each call makes a new cached thread pool, so the task does not wait behind other
        // AsyncTasks on the default serial executor.
        return task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A task cancelled here gets onCancelled instead of onPostExecute, so it does not deliver
        // a result to the destroyed activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Backs the list with its own list of doctors; setDoctors replaces its contents and
     * appendDoctors adds to the end, and both redraw the list.
     */
    class DoctorAdapter extends BaseAdapter {
        private ImageLoader imageLoader;
        private List<DoctorSummary> doctors = new ArrayList<DoctorSummary>();

        public DoctorAdapter() {
            // The Volley queue and in-memory bitmap cache are created once per adapter and shared
            // by all its rows.
            RequestQueue queue = Volley.newRequestQueue(DoctorListActivity2.this);
            imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
        }

        /**
         * The given doctors are copied into the adapter's list, so later changes to the caller's
         * list do not reach it.
         */
        public void setDoctors(List<DoctorSummary> doctors) {
            this.doctors.clear();
            this.doctors.addAll(doctors);
            notifyDataSetChanged();
        }

        public void appendDoctors(List<DoctorSummary> doctors) {
            this.doctors.addAll(doctors);
            notifyDataSetChanged();
        }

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
            // The row id is just the position, so an id does not stay with a doctor when the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            DoctorViewHolder holder;
            // Row views are inflated and looked up only for a new row; a recycled row reuses the
            // holder kept in its tag.
            if (convertView == null) {
                holder = new DoctorViewHolder();
                view = LayoutInflater.from(DoctorListActivity2.this).inflate(R.layout.main_consult_fragment_list_item2,
                        null);
                holder.doctorImage = (ImageView) view.findViewById(R.id.img_doctor);
                holder.avatar = (CircleImageView) view.findViewById(R.id.pharPic);
                holder.statusIcon = (ImageView) view.findViewById(R.id.status);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.rating);
                holder.nameText = (TextView) view.findViewById(R.id.pharName);
                holder.hospitalText = (TextView) view.findViewById(R.id.txtHospital);
                holder.profileText = (TextView) view.findViewById(R.id.pharProfile);
                holder.typeText = (TextView) view.findViewById(R.id.pharType);
                holder.departmentText = (TextView) view.findViewById(R.id.txtDepartmentType);
                holder.serviceTimesText = (TextView) view.findViewById(R.id.serviceTimes);
                holder.focusNumText = (TextView) view.findViewById(R.id.txtFocusNum);
                holder.gradeText = (TextView) view.findViewById(R.id.grade);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DoctorViewHolder) view.getTag();
            }
            bindView(position, holder, view);
            return view;
        }

        /**
         * Sets every field on each call, because a recycled row still shows the previous doctor's
         * values until overwritten.
         */
        public void bindView(int position, DoctorViewHolder holder, View view) {
            String url = doctors.get(position).getAvatar();
            holder.avatar.setBorderWidth(1);
            holder.avatar.setBorderColor(getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
            // The default image is shown first, and the avatar is tagged with the raw url, which
            // is handed to the image listener with the holder.
            holder.avatar.setImageDrawable(getResources().getDrawable(R.drawable.img_doctor_default));
            holder.avatar.setTag(url);
            holder.typeText.setText(doctors.get(position).getTitle());
            float grade = doctors.get(position).getGrade();
            // Grade is shown with one decimal, e.g. 4.26 is displayed as "4.3".
            holder.gradeText.setText(String.format("%.1f", grade));
            // Example for the rating below: grade 4.26 gives round(8.52) = 9 and 9 / 2f = 4.5
            // stars, while 4.2 gives round(8.4) = 8, so 4.0 stars.
            holder.ratingBar.setIsIndicator(true);
            // round to the nearest half star
            holder.ratingBar.setRating(Math.round(grade * 2) / 2f);
            // Only doctors of type 1 show the department line; all other types hide it.
            if (doctors.get(position).getType() == 1) {
                holder.departmentText.setVisibility(View.VISIBLE);
                holder.departmentText.setText(doctors.get(position).getDpmtName());
            } else {
                holder.departmentText.setVisibility(View.GONE);
            }
            String hospName = doctors.get(position).getHospName();
            // A null or empty hospital name falls back to the hospital_name string resource.
            if (TextUtils.isEmpty(hospName)) {
                hospName = getString(R.string.hospital_name);
            }
            holder.hospitalText.setText(hospName);
            holder.nameText.setText(doctors.get(position).getFullName());
            holder.focusNumText.setText(doctors.get(position).getFocusNum() + "");
            holder.serviceTimesText.setText(doctors.get(position).getBusiCount() + "人");
            holder.profileText.setText(doctors.get(position).getProfile());
            // Status 0 and status 2 each have their own icon; any other status gets the third
            // icon.
            if (doctors.get(position).getStatus() == 0) {
                holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.kx_2));
            } else if (doctors.get(position).getStatus() == 2) {
                holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.lx_2));
            } else {
                holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ml_2));
            }
            // A sign status of 1 wins over the favorite flag; with neither, the badge is hidden.
            if (doctors.get(position).getSignStatus() == 1) {
                holder.doctorImage.setVisibility(View.VISIBLE);
                holder.doctorImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_private_doctor2));
            } else if (doctors.get(position).isFavorite()) {
                holder.doctorImage.setVisibility(View.VISIBLE);
                holder.doctorImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_focused));
            } else {
                holder.doctorImage.setVisibility(View.GONE);
            }
            // The stored avatar value is resolved by the app client into the url that Volley
            // fetches.
            String realUrl = getAppClient().getImageUrl(url, 1);
            imageLoader.get(realUrl, new DoctorImageListener(this, holder, url));
        }

        /**
         * Keeps a row's child views so findViewById runs only once per inflated row.
         */
        class DoctorViewHolder {
            ImageView doctorImage;
            ImageView statusIcon;
            CircleImageView avatar;
            RatingBar ratingBar;
            TextView nameText;
            TextView typeText;
            TextView profileText;
            TextView serviceTimesText;
            TextView departmentText;
            TextView gradeText;
            TextView focusNumText;
            TextView hospitalText;

            private DoctorViewHolder() {
            }
        }
    }
}
