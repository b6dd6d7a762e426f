/*
 * Lets the user search doctors (type 1) or pharmacists (any other type) by name, and keeps a
 * separate recent-search list for each in the "search_history" preferences. The keyboard search
 * action runs doSearch, which records the text, refreshes the history list and opens
 * SearchResultActivity with the text and the origin extras passed on unchanged. Tapping a history
 * entry only copies it into the search box.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    private TitleView titleBar;

    private ListView listView;

    private ImageView searchIcon;
    private ImageView clearIcon;

    private EditText searchEdit;

    ConsultSearchAdapter historyAdapter;

    TextView noDataText;

    private int searchType;

    /**
     * Read from the launching intent and passed on unchanged to SearchResultActivity.
     */
    private int originType;
    private String originId;
    private Bundle bundle;

    private int keyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_search_activity);

        searchType = getIntent().getIntExtra("type", 0);
        originType = getIntent().getIntExtra("origin_type", 0);
        originId = getIntent().getStringExtra("origin_id");
        bundle = getIntent().getBundleExtra("bundle");
        keyId = getIntent().getIntExtra("key_id", 0);

        titleBar = (TitleView) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.listView);

        searchEdit = (EditText) findViewById(R.id.editSearch);
        searchIcon = (ImageView) findViewById(R.id.iconSearch);
        clearIcon = (ImageView) findViewById(R.id.iconClear);

        noDataText = (TextView) findViewById(R.id.txtNoData);
        noDataText.setVisibility(View.GONE);

        String titleText;
        if (searchType == 1) {
            titleText = "搜索医生";
            searchEdit.setHint("按医生姓名搜索");
        } else {
            titleText = "搜索药师";
            searchEdit.setHint("按药师姓名搜索");
        }
        titleBar.setTitleWithLeftImage(titleText, new SearchBackListener(this));
        searchEdit.setOnEditorActionListener(this);

        searchIcon.setOnClickListener(new SearchSubmitListener(this));
        clearIcon.setOnClickListener(new SearchClearListener(this));

        historyAdapter = new ConsultSearchAdapter(this);
        historyAdapter.setItems(loadHistory());
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(this);

        // The "no data" text is shown only when there is no saved history for this search type.
        if (loadHistory().length == 0) {
            noDataText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Blank or whitespace-only text does nothing; otherwise the trimmed text is saved first, so
     * the refreshed list already contains it.
     */
    final void doSearch() {
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            saveHistory();
            if (loadHistory().length > 0) {
                noDataText.setVisibility(View.GONE);
            }

            historyAdapter.setItems(loadHistory());
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("type", searchType);
            intent.putExtra("searchContent", searchEdit.getText().toString().trim());
            intent.putExtra("origin_type", originType);
            intent.putExtra("origin_id", originId);
            intent.putExtra("key_id", keyId);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * 监听搜索框的搜索事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            doSearch();
            return true;
        }
        return false;
    }

    /**
     * 读取记忆的搜索历史记录
     */
    private String[] loadHistory() {
        // History is one string per type in which each entry is preceded by a comma, newest first,
        // such as ",b,a". Dropping the leading comma and splitting gives ["b","a"]; more than ten
        // entries are cut to the newest ten, while the stored string keeps them all.
        SharedPreferences preferences = getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String historyString;

        if (searchType == 1) {
            historyString = preferences.getString("history_doc", "");
        } else {
            historyString = preferences.getString("history_phar", "");
        }
        String[] history = new String[0];

        if (!TextUtils.isEmpty(historyString)) {
            history = historyString.substring(1).split(",");
        }

        if (history.length > 10) {
            String[] subHistory = new String[10];
            System.arraycopy(history, 0, subHistory, 0, 10);
            history = subHistory;
        }

        return history;
    }

    /**
     * Prepends ",key" unless the key is already stored: the last split element catches the oldest
     * entry, which has no trailing comma, and ",key," catches every other entry. With ",b,a", the
     * key "a" or "b" changes nothing while "c" gives ",c,b,a"; with no history, "".split gives
     * [""], so "c" is stored as ",c".
     */
    public void saveHistory() {
        String key = searchEdit.getText().toString().trim();
        SharedPreferences preferences = getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String history;
        if (searchType == 1) {
            history = preferences.getString("history_doc", "");
        } else {
            history = preferences.getString("history_phar", "");
        }
        assert history != null;
        String[] temp = history.split(",");

        if (!temp[temp.length - 1].equals(key) && !history.contains("," + key + ",")) {
            StringBuilder builder = new StringBuilder(history).insert(0, "," + key);
            SharedPreferences.Editor editor = preferences.edit();
            if (searchType == 1) {
                editor.putString("history_doc", builder.toString());
            } else {
                editor.putString("history_phar", builder.toString());
            }
            editor.commit();
        }
    }

    /**
     * 清除搜索历史
     */
    public void clearHistory() {
        // Removes only the current search type's key; the other type's history stays.
        SharedPreferences.Editor editor = getSharedPreferences("search_history", Context.MODE_PRIVATE).edit();
        if (searchType == 1) {
            editor.remove("history_doc");
        } else {
            editor.remove("history_phar");
        }
        editor.commit();
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing and then setting the text fills the box with the chosen entry; the search
        // itself is not started here.
        String key = (String) parent.getAdapter().getItem(position);
        searchEdit.setText("");
        searchEdit.setText(key);
    }
}
