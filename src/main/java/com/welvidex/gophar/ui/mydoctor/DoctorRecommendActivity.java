/*
 * Shows recommended articles in a pull-to-refresh list with load-more paging, and opens a tapped
 * article's URL in CordovaActivity. The list is backed by the doctors field, which
 * RecommendAdapter reads directly. RecommendLoadTask receives this activity and a flag: 0 for the
 * first load, 1 for refresh and 2 for load-more. The task field lets only one load run at a time,
 * and onDestroy cancels it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.Article3;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class DoctorRecommendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, RefreshLayout.OnLoadListener {

    private TitleView titleBar;
    private ListView listView;
    RefreshLayout refreshLayout;
    AsyncTask task;
    /**
     * Backing list read by RecommendAdapter, which holds no copy. Changes must happen on the UI
     * thread and be followed by notifyDataSetChanged.
     */
    List<Article3> doctors = new ArrayList<>();
    RecommendAdapter adapter;
    int pageSize = 15;
    /**
     * When true, onLoadMore only stops the footer spinner.
     */
    boolean loading = false;
    LoadView loadView;
    LinearLayout noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_recommend_activity);
        listView = (ListView) findViewById(R.id.list);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        refreshLayout = (RefreshLayout) findViewById(R.id.pull_refresh_view);
        loadView = (LoadView) findViewById(R.id.loadView);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLL);
        titleBar.setTitleWithLeftImage("医生推荐", new DoctorRecommendBackListener(this));
        refreshLayout.init();
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new RecommendAdapter());
        // The adapter kept in this field is the one the list finally shows.
        adapter = new RecommendAdapter();
        listView.setAdapter(adapter);
        // The first load uses flag 0 and is recorded in task, so refresh and load-more wait until
        // it is cleared.
        task = startLoad(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are Article3 objects, and the URL is passed as "web_url".
        String url = ((Article3) parent.getAdapter().getItem(position)).getArticleUrl();
        startActivity(new Intent(this, CordovaActivity.class).putExtra("web_url", url));
    }

    final AsyncTask startLoad(int flag) {
        return new RecommendLoadTask(this, flag).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onLoadMore() {
        // A load already in progress: stop the footer indicator and start nothing.
        if (loading) {
            refreshLayout.setLoading(false);
            return;
        }
        // Flag 2 asks for the next page. It is ignored while any load, including a refresh, is
        // recorded in task.
        if (task == null)
            task = startLoad(2);
    }

    @Override
    public void onRefresh() {
        // Flag 1 reloads from the start, again only when no load is recorded.
        if (task == null)
            task = startLoad(1);
    }

    class RecommendAdapter extends BaseAdapter {

        /**
         * Private, so only the enclosing activity creates the adapter.
         */
        private RecommendAdapter() {}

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
            return doctors.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendViewHolder holder;
            if (convertView == null) {
                holder = new RecommendViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.doctor_recommend_item_layout, null);
                // These ids come from other modules' R classes and resolve in the merged app
                // resources.
                holder.title = (TextView) convertView.findViewById(com.welvidex.share.R.id.title);
                holder.content = (TextView) convertView.findViewById(com.welvidex.share.R.id.content);
                holder.time = (TextView) convertView.findViewById(com.welvidex.cordova.R.id.time);
                holder.doctorName = (TextView) convertView.findViewById(R.id.doctorName);
                convertView.setTag(holder);
            } else {
                holder = (RecommendViewHolder) convertView.getTag();
            }
            Article3 article = doctors.get(position);
            holder.title.setText(article.getTitleName());
            holder.content.setText(article.getBrief());
            holder.time.setText(article.getCreateTime());
            holder.doctorName.setText(article.getFullName());
            // The title background colour cycles with the row position.
            setItemBackground(position, holder.title);
            return convertView;
        }

        /**
         * Positions 0, 1 and 2 map to blue, red and green. Any larger position recurses once with
         * position % 3, so position 7 gives bgIdx 1, which is red. The recursion ends at once
         * because bgIdx is always 0 to 2 for non-negative positions.
         */
        private void setItemBackground(int position, TextView tv) {
            int bgIdx = position % 3;
            switch (position) {
                case 0:
                    tv.setBackgroundColor(getResources().getColor(R.color.blue_12));
                    break;
                case 1:
                    tv.setBackgroundColor(getResources().getColor(R.color.red_09));
                    break;
                case 2:
                    tv.setBackgroundColor(getResources().getColor(R.color.green_11));
                    break;
                default:
                    setItemBackground(bgIdx, tv);
                    break;
            }

        }

        class RecommendViewHolder {
            TextView title;
            TextView content;
            TextView time;
            TextView doctorName;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running load so it does not act on a destroyed activity, then drops the
        // reference.
        if (task != null){
            task.cancel(true);
            task = null;
        }
    }
}
