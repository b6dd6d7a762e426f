/*
 * Shows health plans and assessments in a pull-to-refresh list with load-more paging, and opens
 * HealthAssessDetailActivity for a tapped row using that row's id. startLoad is the one entry
 * point. Flag 1, used for the first load and for refresh, and flag 0, used for load-more, are
 * handed to HealthAssessLoadTask, and the task field lets only one load run at a time.
 * AssessAdapter wraps a list it receives and either appends a page to it or replaces its contents,
 * notifying the ListView after each change. Each row shows a score badge whose colour depends on
 * the level, plus an icon that depends on the type.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.HealthAssessAbstract;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 健康评估页面
 */
public class HealthAssessActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, RefreshLayout.OnLoadListener {
    ListView listView;
    private TitleView titleBar;
    RefreshLayout refreshLayout;
    AsyncTask task;
    AssessAdapter adapter;
    LoadView loadView;
    LinearLayout noDataLayout;
    private final int pageSize = 15;
    /**
     * Checked by startLoad: when a load-more arrives while this is true, it only stops the footer
     * indicator.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_assess_activity);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLL);
        refreshLayout = (RefreshLayout) findViewById(R.id.pull_refresh_view);
        loadView = (LoadView) findViewById(R.id.loadView);
        titleBar.setTitleWithLeftImage("健康计划", new HealthAssessBackListener(this));
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        refreshLayout.init();
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The first load uses flag 1, the same as a pull-to-refresh.
        startLoad(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is the one returned by AssessAdapter.getItemId, and it is sent as a string, so id
        // 42 becomes "42".
        startActivity(new Intent(this, HealthAssessDetailActivity.class).putExtra("origin_id", "" + id));
    }

    /**
     * Flag 1 (refresh) always reaches the task check. Flag 0 (load-more) is dropped while loading
     * is true.
     */
    final void startLoad(int flag) {
        //flag=0且loading为true时只结束加载状态，不再发起请求
        if (((flag == 0) && loading)) {
            refreshLayout.setLoading(false);
            return;
        }
        // A new task starts only when none is recorded, so overlapping refresh and load-more
        // requests are ignored.
        if (task == null)
            task = createTask(flag);
    }

    /**
     * Each start runs on a new cached thread pool and passes the flag through to the task.
     */
    private AsyncTask createTask(int flag) {
        return new HealthAssessLoadTask(this, flag).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onLoadMore() {
        startLoad(0);
    }

    @Override
    public void onRefresh() {
        startLoad(1);
    }

    class AssessAdapter extends BaseAdapter {
        private List<HealthAssessAbstract> items = new ArrayList<HealthAssessAbstract>();

        public AssessAdapter(List<HealthAssessAbstract> items) {
            // Keeps the caller's list object instead of copying it, so addItems and setItems also
            // change that list.
            this.items = items;
        }

        /**
         * Appends one page and redraws. An empty page changes nothing but still notifies the list.
         */
        public void addItems(List<HealthAssessAbstract> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * clear() runs before addAll, so the argument must not be the adapter's own list, or the
         * result is empty.
         */
        public void setItems(List<HealthAssessAbstract> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // This id is what onItemClick receives and forwards as "origin_id".
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AssessViewHolder holder;
            if (convertView == null) {
                holder = new AssessViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.health_assess_item_layout, null);
                holder.title = (TextView) convertView.findViewById(com.welvidex.share.R.id.title);
                holder.grade = (TextView) convertView.findViewById(R.id.grade);
                holder.content = (TextView) convertView.findViewById(com.welvidex.share.R.id.content);
                holder.doctorName = (TextView) convertView.findViewById(R.id.doc_name);
                holder.time = (TextView) convertView.findViewById(com.welvidex.cordova.R.id.time);
                holder.tagImage = (ImageView) convertView.findViewById(R.id.img_tag);

                convertView.setTag(holder);
            } else {
                holder = (AssessViewHolder) convertView.getTag();
            }
            HealthAssessAbstract assess = items.get(position);
            holder.title.setText(assess.getTitle());
            holder.time.setText(assess.getTime());
            holder.doctorName.setText(assess.getDoctorName());
            holder.content.setText(assess.getContent());

            // A score of 0 hides the badge with INVISIBLE, which keeps its space in the row. Any
            // other score shows, for example, "85分".
            if (assess.getScore() == 0){
                holder.grade.setVisibility(View.INVISIBLE);
            }else {
                holder.grade.setText(assess.getScore()+"分");
                holder.grade.setVisibility(View.VISIBLE);
            }

            // Levels 0 to 3 pick black, green, yellow or red. Any other level leaves the
            // background the recycled row already had.
            switch (assess.getLevel()) {
                case 0:
                    holder.grade.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_black));
                    break;
                case 1:
                    holder.grade.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_green));
                    break;
                case 2:
                    holder.grade.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_yellow));
                    break;
                case 3:
                    holder.grade.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_red));
                    break;
            }
            // Type 0 uses the assessment icon, and every other type uses the advice icon.
            if (assess.getType() == 0){
                holder.tagImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess));
            }else {
                holder.tagImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_advice));
            }
            return convertView;
        }

        class AssessViewHolder {
            TextView title;
            TextView grade;
            TextView content;
            TextView doctorName;
            TextView time;
            ImageView tagImage;
        }
    }

}
