/*
 * Search page that lists the cities CityListActivity saved in shared preferences. onCreate calls
 * loadCities before initViews because the adapter is built on the cities list, which would still
 * be null if the order were swapped. Typing is handled by CitySearchWatcher, which is given the
 * adapter and the empty view; result taps go to CityItemClickListener2, and the back button goes
 * to CloseClickListener.
 */
package com.welvidex.gophar.ui.main.region;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.welvidex.model.Region;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

//根据搜索关键词，查找地区并显示相关内容的页面
public class CitySearchActivity extends BaseActivity {
    // 返回按钮
    private ImageButton backButton;
    // 搜索框
    EditText searchInput;
    // 搜索框的清除按钮
    ImageButton clearButton;
    // 搜索结果列表
    ListView searchResultList;
    // 数据列表
    private List<Region> cities;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_search_activity);
        loadCities();
        initViews();

    }

    private void initViews() {

        searchResultList = (ListView) findViewById(R.id.searchresult);
        // Hidden at first; the watcher receives this view along with the adapter.
        View emptyView = findViewById(R.id.empty_layout);
        searchInput = (EditText) findViewById(R.id.input);
        clearButton = (ImageButton) findViewById(R.id.clear);
        backButton = (ImageButton) findViewById(R.id.left_title_button);
        clearButton.setOnClickListener(new ClearSearchListener(this));
        emptyView.setVisibility(View.GONE);
        CitySearchAdapter adapter = new CitySearchAdapter(this, cities);
        backButton.setOnClickListener(new CloseClickListener(this));
        searchResultList.setAdapter(adapter);
        searchResultList.setOnItemClickListener(new CityItemClickListener2(this));
        searchInput.addTextChangedListener(new CitySearchWatcher(this, adapter, emptyView));
    }

    private void loadCities()
    {
        // Reads the file that CityListActivity writes, named by CityListActivity.class.toString(),
        // so both must keep the same name and the cityList key.
        SharedPreferences preferences = getSharedPreferences(CityListActivity.class.toString(), MODE_PRIVATE);
        try
        {
            // Created once and cleared on each call, so a repeated call does not duplicate
            // entries.
            if (cities == null)
            {
                cities = new ArrayList<Region>();
            }
            cities.clear();
            JSONArray array = new JSONArray(preferences.getString("cityList", ""));
            for (int i = 0; i < array.length(); i++)
            {
                Region region = new Region();
                region.parseJson(array.getJSONObject(i));
                cities.add(region);
            }
        }
        catch (JSONException e)
        {
            // On a parse error the message is toasted, and cities keeps any entries read before
            // the failure, possibly none.
            toastShortInfo(e.getMessage());
        }
    }
}
