/*
 * Search screen for doctors by disease or symptom. Each change to the typed text runs a suggestion
 * task; an empty box shows hot words and the saved search history instead. Submitting a keyword,
 * tapping a hot word or picking a row saves the text to history and starts a paged search. That
 * search runs either by keyword (DoctorPageTask) or by disease id (DoctorFilterTask), and each
 * first cancels the previous task of its kind. The adapter mode tells what the list holds, 1 for
 * DictItem rows such as history and 2 for DoctorSummary rows, and decides what a row tap and a
 * footer pull do.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.DictItem;
import com.welvidex.model.DoctorSummary;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.MyFlowLayout;
import com.welvidex.gophar.ui.common.PullToRefreshView;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class DoctorListActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView resultList;
    EditText searchEdit;
    DoctorListAdapter adapter;
    /**
     * Posted 500 ms after the box gains focus with text in it, and removed before each post so at
     * most one is pending.
     */
    private Runnable delayedSearch;
    private View searchButton;
    AsyncTask suggestTask;
    AsyncTask searchTask;
    AsyncTask diseaseSearchTask;
    AsyncTask hotWordsTask;
    List<String> hotWords;
    /**
     * Disease id of the last picked disease row, reused when the footer asks for the next page.
     */
    private long selectedDiseaseId;
    MyProgress progress;
    PullToRefreshView refreshView;
    /**
     * Compared with keywordMode and diseaseMode so footer paging repeats the search of that kind.
     */
    int searchType;
    private View hotSearchLayout;
    View emptyView;
    private final int keywordMode = 1;
    private final int diseaseMode = 2;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_guide_search_activity);
        resultList = (ListView) findViewById(R.id.list);
        searchEdit = (EditText) findViewById(R.id.edit);
        searchButton = findViewById(R.id.search);
        refreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh);
        hotSearchLayout = findViewById(R.id.hot_search_layout);
        emptyView = findViewById(R.id.enmptyView);

        refreshView.setOnFooterRefreshListener(this);
        refreshView.setHeaderRefreshEnable(false);
        resultList.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnFocusChangeListener(this);
        searchEdit.requestFocus();
        searchEdit.setOnEditorActionListener(this);
        if (adapter == null) {
            adapter = new DoctorListAdapter(this, getAppClient());
        }
        resultList.setAdapter(adapter);
        delayedSearch = new SearchRunnable(this);

    }

    void showProgress(boolean cancelable) {
        progress = new MyProgress(this, new DoctorCancelListener(this));
        progress.setCancelable(cancelable);
        progress.showDialog("请稍后...");
    }

    final List<DictItem> loadHistory() {
        // History lives in a preferences file named after the activity, under a key of the same
        // name, as one string in which each entry is preceded by a pipe.
        SharedPreferences pref = getSharedPreferences(getLocalClassName(), MODE_PRIVATE);
        String[] historys = pref.getString(getLocalClassName(), "").split("\\|");
        List<DictItem> history = new ArrayList<DictItem>();
        for (int i = 0; i < historys.length; i++) {
            // Blank pieces are skipped, such as the empty one before the leading pipe.
            if (!historys[i].trim().equals("")) {
                DictItem hi = new DictItem();
                hi.setName(historys[i]);
                history.add(hi);
            }
        }
        // A header item with index -5 is added when any history exists; reversing then puts it
        // first with the newest entry right after. Example: stored |a|b gives header, b, a.
        if (history.size() > 0) {
            DictItem hi = new DictItem();
            hi.setName("历史纪录");
            hi.setIndex(-5);
            history.add(hi);
        }
        Collections.reverse(history);
        return history;
    }

    private void saveHistory(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences saved_values = getSharedPreferences(getLocalClassName(), MODE_PRIVATE);
            SharedPreferences.Editor editor = saved_values.edit();
            String historys = saved_values.getString(getLocalClassName(), "");
            // Any exception before commit leaves the stored history as it was.
            try {
                // An existing entry is removed so it moves to the end, and the appended pipe lets
                // the last entry match too. Example: |a|b|c with key b becomes |a|b|c|, then
                // |a|c|, then |a|c once the trailing pipe is cut.
                if (historys.contains(key)) {
                    historys = (historys + "|").replace("|" + key + "|", "|");
                    historys = historys.substring(0, historys.length() - 1);
                }
                // Six split parts means five entries plus the empty part before the leading pipe,
                // so part 1 is the oldest, and cutting its length plus one drops it with the pipe
                // before it. Example: |a|b|c|d|e becomes |b|c|d|e, and the append below brings it
                // back to five.
                if (historys.split("\\|").length >= 6) {
                    String[] simpleNoContact = historys.split("\\|");
                    historys = historys.substring(simpleNoContact[1].length() + 1);
                }
                historys = historys + "|" + key;
                editor.putString(getLocalClassName(), historys);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears every value in the history preferences file, then shows the now empty history list.
     */
    public void clearHistory() {
        SharedPreferences saved_values = getSharedPreferences(getLocalClassName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = saved_values.edit();
        editor.clear();
        editor.commit();
        adapter.setItems(loadHistory(), 1);
    }

    void startSuggest(String key) {
        // Any running suggestion is cancelled with interruption first, so only the latest
        // keystroke's task is kept.
        if (suggestTask != null) {
            suggestTask.cancel(true);
            suggestTask = null;
        }
        suggestTask = newSuggestTask(key);
    }

    /**
     * Follows the same rule as startSuggest, for keyword searches; pageMode is 0 for a new search
     * and 1 when the footer asks for more.
     */
    private void startSearch(String key, int pageMode) {
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        searchTask = newSearchTask(key, pageMode);
    }

    private void startDiseaseSearch(long key, int pageMode) {
        if (diseaseSearchTask != null) {
            diseaseSearchTask.cancel(true);
            diseaseSearchTask = null;
        }
        diseaseSearchTask = newDiseaseSearchTask(key, pageMode);
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onSearchClick(View view) {
        // Blank input is rejected, and the box is reset to its trimmed text so stray whitespace is
        // cleared.
        if (searchEdit.getText().toString().trim().equals("")) {
            searchEdit.setText(searchEdit.getText().toString().trim());
            toastShortInfo("请正确输入您要查找的疾病或症状");
        } else {
            // Moving focus onto the tapped view takes it off the search box, whose focus handler
            // then re-enables footer paging; the keyboard is hidden too.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.requestFocusFromTouch();
            closeSoftKeys();
            saveHistory(searchEdit.getText().toString().trim());
            startSearch(searchEdit.getText().toString().trim(), 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every non-empty change starts a suggestion; clearing the box cancels it and falls back
        // to hot words and history.
        if (editable.toString().length() > 0) {
            startSuggest(editable.toString());
        } else if (editable.toString().length() == 0) {
            if (suggestTask != null) {
                suggestTask.cancel(true);
                suggestTask = null;
            }
            refreshHotWords();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (adapter == null) {
            adapter = new DoctorListAdapter(this, getAppClient());
        }
        if (hasFocus) {
            // Footer paging is off while the box has focus, so typing never pulls in more result
            // pages.
            refreshView.setFooterRefreshEnable(false);
            if (searchEdit.getText().toString().length() == 0) {
                refreshHotWords();
            } else {
                handler.removeCallbacks(delayedSearch);
                handler.postDelayed(delayedSearch, 500);
            }
        } else {
            refreshView.setFooterRefreshEnable(true);
        }
    }


    @Override
    public void onClick(View v) {

        // Hot-word views built by buildHotWordsView send their clicks here.
        if (v instanceof TextView) {
            String key = ((TextView) v).getText().toString();
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            v.requestFocusFromTouch();
            closeSoftKeys();
            // The watcher is detached while the text is set, so filling in the chosen word does
            // not start a suggestion task.
            searchEdit.removeTextChangedListener(this);
            searchEdit.setText(key);
            searchEdit.addTextChangedListener(this);
            saveHistory(key.trim());
            startSearch(key.trim(), 0);
        }
    }

    /**
     * 刷新热门词汇
     */
    final void refreshHotWords() {
        // While hotWords is null, a call starts OptionsLoadTask only if none is held. Once the
        // words are loaded, the history is shown, and the hot layout appears only when words
        // exist.
        if (hotWords == null) {
            if (hotWordsTask == null) {
                hotWordsTask = newHotWordsTask();
            }
        } else {
            if (hotWords.size() == 0){
                toggleHotLayout(false);
                adapter.setItems(loadHistory(), 1);
            }else {
                toggleHotLayout(true);
                adapter.setItems(loadHistory(), 1);
            }

        }
        emptyView.setVisibility(View.GONE);
    }

    void toggleHotLayout(boolean visible) {
        if (visible && hotWords != null && hotWords.size() > 0) {
            hotSearchLayout.setVisibility(View.VISIBLE);
        } else {
            hotSearchLayout.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
    }


    /**
     * Returns null until hot words are loaded. Otherwise it adds one clickable TextView per word
     * to the flow layout, with side margins of 13 and vertical margins of 10 pixels, and returns
     * that layout.
     */
    final View buildHotWordsView() {
        if (hotWords == null) {
            return null;
        }
        MyFlowLayout flowLayout = (MyFlowLayout) findViewById(R.id.flowlayout);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 13;
        lp.rightMargin = 13;
        lp.topMargin = 10;
        lp.bottomMargin = 10;
        for (int i = 0; i < hotWords.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(hotWords.get(i));
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hot_words_bg));
            flowLayout.addView(tv, lp);
            tv.setOnClickListener(this);
        }
        flowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return flowLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Mode 2 rows are doctors and open their detail page with origin type 1 and the row id as
        // origin id.
        if (adapter.getMode() == 2) {
            DoctorSummary ds = (DoctorSummary) parent.getAdapter().getItem(position);
            Intent intent = new Intent(this, DoctorDetailActivity3.class);
            intent.putExtra("account", ds.getAccount());
            intent.putExtra("doctorType", ds.getType());
            intent.putExtra("origin_type", 1);
            intent.putExtra("origin_id", id + "");
            startActivity(intent);
        } else if (adapter.getMode() == 1) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.requestFocusFromTouch();
            closeSoftKeys();
            String key = ((DictItem) parent.getAdapter().getItem(position)).getName();
            saveHistory(key);
            // A non-zero row id is a disease id: it starts a disease search and is remembered for
            // paging. An id of 0 searches the row name as a keyword.
            long parentId = parent.getAdapter().getItemId(position);
            if (parentId != 0) {
                selectedDiseaseId = parentId;
                startDiseaseSearch(parentId, 0);
                searchEdit.removeTextChangedListener(this);
                searchEdit.setText(((DictItem) parent.getAdapter().getItem(position)).getName());
                searchEdit.addTextChangedListener(this);

            } else {
                startSearch(((DictItem) parent.getAdapter().getItem(position)).getName(), 0);
                searchEdit.removeTextChangedListener(this);
                searchEdit.setText(((DictItem) parent.getAdapter().getItem(position)).getName());
                searchEdit.addTextChangedListener(this);
            }
            // Results take the place of the hot words, so the hot layout is hidden.
            toggleHotLayout(false);
        }
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // DictItem rows have no further pages, so the footer animation ends at once.
        if (adapter.getMode() == 1) {
            refreshView.onFooterRefreshComplete();
        } else {
            if (searchType == diseaseMode) {
                startDiseaseSearch(selectedDiseaseId, 1);
            } else if (searchType == keywordMode) {
                startSearch(searchEdit.getText().toString(), 1);
            }
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action acts like the search button, with focus moved onto that
        // button; returning true consumes the action.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            if (searchEdit.getText().toString().trim().equals("")) {
                searchEdit.setText(searchEdit.getText().toString().trim());
                toastShortInfo("请正确输入您要查找的疾病或症状");
            } else {
                searchButton.setFocusableInTouchMode(true);
                searchButton.requestFocus();
                searchButton.requestFocusFromTouch();
                closeSoftKeys();
                saveHistory(searchEdit.getText().toString().trim());
                startSearch(searchEdit.getText().toString().trim(), 0);
            }
            return true;
        }
        return false;
    }

    private AsyncTask newSuggestTask(String keyword) {
        // Each task runs on a new cached thread pool, so tasks don't queue behind one another.
        return new DoctorSearchTask(this, keyword).executeOnExecutor(Executors.newCachedThreadPool());

    }

    private AsyncTask newSearchTask(String keyword, int pageMode) {
        return new DoctorPageTask(this, pageMode, keyword).executeOnExecutor(Executors.newCachedThreadPool());

    }

    private AsyncTask newHotWordsTask() {
        return new OptionsLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool());

    }

    private AsyncTask newDiseaseSearchTask(long diseaseId, int pageMode) {
        return new DoctorFilterTask(this, pageMode, diseaseId).executeOnExecutor(Executors.newCachedThreadPool());

    }


    @Override
    protected void onDestroy() {
        // Cancels the suggestion task and both search tasks with interruption and clears their
        // fields.
        super.onDestroy();
        if (suggestTask != null) {
            suggestTask.cancel(true);
            suggestTask = null;
        }
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        if (diseaseSearchTask != null) {
            diseaseSearchTask.cancel(true);
            diseaseSearchTask = null;
        }
    }
}
