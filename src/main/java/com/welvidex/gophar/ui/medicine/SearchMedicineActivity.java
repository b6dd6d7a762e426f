/*
 * Searches drugs by name and shows the results in a paged list with pull-to-refresh and load-more.
 * A search comes from the search button or a search intent. A non-empty keyword clears the
 * results, cancels any running task and starts the first page, while an empty one shows the
 * overlay again. loadPage keeps at most one task in loadTask and skips load-more once noMoreData
 * is set. The search task receives this activity, the mode and the keyword.
 */
package com.welvidex.gophar.ui.medicine;

import android.app.SearchManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.welvidex.model.DrugInfo2;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class SearchMedicineActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener{
    private ListView resultList;
    private String keyword;
    private EditText keywordInput;
    /**
     * Overlay shown at start and again whenever the keyword is empty.
     */
    View windowView;
    private TitleView titleView;
    MedicineAdapter adapter;
    RefreshLayout refreshLayout;
    private List<DrugInfo2> medicines;

    /**
     * Load modes passed to the search task: first page, next page and full refresh.
     */
    private final int modeInitial = 0;
    private final int modeLoadMore = 1;
    private final int modeRefresh = 2;
    int pageSize = 15;
    /**
     * loadPage starts a task only while this field is null.
     */
    AsyncTask<Void, Void, List<DrugInfo2>> loadTask = null;
    boolean noMoreData = false;// 查询不到数据，已加载全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.medicine_search_medicine_activity);

        resultList = (ListView) findViewById(R.id.listView);
        windowView = findViewById(R.id.windowView);
        refreshLayout = (RefreshLayout) findViewById(R.id.search_medicine_pull_refresh_view);
        titleView = (TitleView) findViewById(R.id.title_bar);
        keywordInput = (EditText) findViewById(R.id.txt_medcine);
        titleView.setTitleWithLeftImage("查找药品",new TitleBackListener(this));
        windowView.setVisibility(View.VISIBLE);


        refreshLayout.init();
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);

        resultList.setOnItemClickListener(new ResultClickListener(this));
        medicines = new ArrayList<DrugInfo2>();
        adapter = new MedicineAdapter(this, medicines);
        resultList.setAdapter(adapter);
    }

    /**
     * Hides the soft keyboard when the window's decor view exists, then searches for the trimmed
     * input text.
     */
    public void onSearchClick(View v) {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        keyword = keywordInput.getText().toString().trim();
        search(keyword);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        searchFromIntent(intent);
    }

    private void searchFromIntent(Intent intent) {
        // Ignores null intents and any action other than search.
        if (intent == null || !Intent.ACTION_SEARCH.equals(intent.getAction())) {
            return;
        }

        keyword = intent.getStringExtra(SearchManager.QUERY);
        // Unlike the button path, a null query falls into the empty branch here, because
        // TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(keyword)) {
            startSearch(keyword);
        } else {
            windowView.setVisibility(View.VISIBLE);
            adapter.clear();
        }
    }

    private void search(String keyword) {
        // Null returns with no change. Whitespace-only input, trimmed by onSearchClick, arrives
        // here as empty and resets the screen.
        if (keyword == null) {
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            startSearch(keyword);
        } else {
            windowView.setVisibility(View.VISIBLE);
            adapter.clear();
        }
    }

    private void startSearch(String keyword) {
        adapter.clear();
        noMoreData = false;
        // The running task is cancelled before the new first page, so it cannot deliver results
        // for an old keyword. noMoreData is reset for the new keyword.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadPage(keyword, modeInitial);
    }

    private void loadPage(String keyword, int mode) {
        if (mode == modeLoadMore && noMoreData) {
            refreshLayout.setLoading(false);
            return;
        }
        // While a task is running, further load-more or refresh requests are dropped.
        if (loadTask == null) {
            loadTask = startLoadTask(keyword, mode);
        }
    }

    /**
     * Each search runs on a new cached thread pool, so tasks do not queue behind AsyncTask's
     * default serial executor.
     */
    private AsyncTask startLoadTask(String keyword, int mode) {
        return new MedicineSearchTask(this, mode, keyword)
                .executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭异步任务
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page of the last searched keyword, which is null before any search.
        loadPage(keyword, modeLoadMore);
    }

    @Override
    public void onRefresh() {
        // Clears the current results before asking for a fresh first page.
        adapter.clear();

        loadPage(keyword, modeRefresh);
    }
}
