/*
 * Drug browsing screen with two parts: a category tree loaded by DiseaseListAdapter, and a keyword
 * search whose results fill a list with pull-to-refresh and load-more. A search starts from the
 * keyboard's search action or from onSearchClick; both hide the soft keyboard and store the
 * trimmed input in keyword. An empty keyword shows windowView again and empties the results. load
 * starts a MedicineListTask only when searchTask is null, passing a first-load, load-more or
 * refresh mode. A scanned barcode opens the detail screen in scan mode. onDestroy stops the
 * category loader and cancels any running search.
 */
package com.welvidex.gophar.ui.medicine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.DrugInfo2;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class MedicineActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener,RefreshLayout.OnLoadListener {
    ExpandableListView drugCategoryList;

    private DiseaseListAdapter categoryAdapter;

    private TitleView titleBar;



    private ListView resultList;

    MedicineAdapter resultAdapter;

    RefreshLayout refreshLayout;

    /**
     * Made visible at startup and again whenever the search keyword is empty.
     */
    View windowView;

    private String keyword;

    /**
     * Result list handed to MedicineAdapter when the adapter is built.
     */
    private List<DrugInfo2> results;

    private EditText searchInput;

    LinearLayout searchDataLayout;

    /**
     * Modes passed to MedicineListTask; only MODE_LOAD_MORE gets special handling in load.
     */
    private final int MODE_FIRST_LOAD = 0;
    private final int MODE_LOAD_MORE = 1;
    private final int MODE_REFRESH = 2;
    int pageSize = 15;

    AsyncTask<Void, Void, List<DrugInfo2>> searchTask = null;
    /**
     * Reset to false by each new search; load reads it only in load-more mode.
     */
    boolean hasMore = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_activity);
        drugCategoryList = (ExpandableListView) findViewById(R.id.drugCategoryList);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        categoryAdapter = new DiseaseListAdapter(this, drugCategoryList, getAppClient());
        drugCategoryList.setAdapter(categoryAdapter);
        // Starts loading categories; stopLoader in onDestroy is its counterpart.
        categoryAdapter.startLoader();
        titleBar.setTitleWithImages("药品分类", R.drawable.icon_qr_02, new MedicineBackListener(this), new MedicineQrListener(this));
        initSearchView();
    }

    private void initSearchView() {
        resultList = (ListView) findViewById(R.id.listView);
        searchDataLayout = (LinearLayout) findViewById(R.id.searchDataLL);
        windowView = findViewById(R.id.windowView);
        refreshLayout = (RefreshLayout) findViewById(R.id.search_medicine_pull_refresh_view);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        searchInput = (EditText) findViewById(R.id.txt_medcine);
        windowView.setVisibility(View.VISIBLE);
        // refreshLayout is initialised before its load and refresh listeners are attached.
        refreshLayout.init();
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        searchInput.setOnEditorActionListener(this);
        resultList.setOnItemClickListener(new MedicineItemClickListener(this));
        results = new ArrayList<DrugInfo2>();
        resultAdapter = new MedicineAdapter(this, results);
        resultList.setAdapter(resultAdapter);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

    }


    /**
     * Does the same steps as the search action in onEditorAction.
     */
    public void onSearchClick(View view) {
        View root = getWindow().peekDecorView();
        // peekDecorView returns null before the window decor exists; in that case the keyboard is
        // not hidden, but the search still runs.
        if (null != root) {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
        keyword = searchInput.getText().toString().trim();
        performSearch(keyword);
    }

    /**
     * A null keyword does nothing, an empty one brings back windowView and clears the results, and
     * anything else starts a fresh search.
     */
    private void performSearch(String keyword2) {
        if (keyword2 != null) {
            if (!TextUtils.isEmpty(keyword2)) {
                startNewSearch(keyword2);
            }else{
                windowView.setVisibility(View.VISIBLE);
                resultAdapter.clear();
            }
        }
    }

    /**
     * The running task is cancelled and searchTask nulled before load is called; without that,
     * load's null check would skip the new search and leave the old keyword's task running.
     */
    private void startNewSearch(String keyword2) {
        resultAdapter.clear();
        hasMore = false;
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        load(keyword2, MODE_FIRST_LOAD);
    }

    /**
     * In load-more mode with hasMore true, only the loading indicator is stopped. In every other
     * case a task starts only when none is tracked, so a call made while a task is still running
     * does nothing.
     */
    private void load(String keyword, int mode) {
        if (mode == MODE_LOAD_MORE && hasMore) {
            refreshLayout.setLoading(false);
        } else if (searchTask == null) {
            searchTask = createSearchTask(keyword, mode);
        }
    }



    private AsyncTask createSearchTask(String keyword, int mode) {
        // Each search creates its own cached thread pool to run the task.
        return new MedicineListTask(this, mode, keyword)
                .executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The barcode comes back in the "result" extra and is forwarded as scanId. It goes with
        // isScan set to CODE_SCAN, which makes MedicineDetailActivity look the drug up by scan id
        // rather than by drug id.
        if (requestCode == BaseActivity.CODE_BARCODE && resultCode == RESULT_OK && data != null) {
            String barcode = data.getExtras().getString("result");
            Log.e("barcode", barcode);
            Intent intent = new Intent();
            intent.putExtra("scanId", barcode);
            intent.putExtra("isScan", BaseActivity.CODE_SCAN);
            intent.setClass(MedicineActivity.this,
                    MedicineDetailActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onLoadMore() {
        load(keyword, MODE_LOAD_MORE);
    }

    @Override
    public void onRefresh() {
        // The list is cleared before reloading; if a task is still tracked in searchTask, load
        // starts nothing and the list stays empty until that task finishes.
        resultAdapter.clear();
        load(keyword, MODE_REFRESH);
    }

    @Override
    public void onDestroy() {
        // The loader and the search task are both stopped before super.onDestroy.
        categoryAdapter.stopLoader();
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
        boolean result = false;
        // Returns true only for the search action, so every other editor action keeps its default
        // handling.
        if (EditorInfo.IME_ACTION_SEARCH == arg1) {
            View root = getWindow().peekDecorView();
            if (null != root) {
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
            }
            keyword = searchInput.getText().toString().trim();
            performSearch(keyword);
            result = true;
        }
        return result;
    }

}
