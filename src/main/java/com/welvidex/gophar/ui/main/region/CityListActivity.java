/*
 * Lets the user pick a city from a lettered list, a hot-city grid, a search box or the located
 * current city, and every pick goes through startCityTask. A non-null cityTask blocks a second
 * pick. onCreate first shows any city list cached in shared preferences, then always starts
 * CityLoadTask, which on success redraws the list and caches it again. Location results arrive in
 * onLocate. A side letter bar jumps the list and flashes a floating letter that hides after 1.5
 * seconds. onDestroy removes that overlay window and cancels the three tasks.
 */
package com.welvidex.gophar.ui.main.region;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvidex.model.Region;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseActivity {

	private ListView cityListView;
	private MyLetterListView letterListView;
	private BaseAdapter adapter;
	private TextView overlayText;
	private Handler handler;
	private OverlayThread overlayThread;
	/**
	 * Rebuilt by each CityAdapter constructor, so it always indexes the list most recently shown.
	 */
	private HashMap<String, Integer> letterPositions;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * Same length as the shown list; it holds the initial only at the first index of each run of
	 * equal initials, and null elsewhere.
	 */
	private String[] letterLabels;
	/**
	 * One list object that is filled from the cache, passed to the search adapter, and later
	 * refilled in place by CityLoadTask.
	 */
	List<Region> cities;
	TextView locationText;// 当前位置
	ProgressBar locateProgress;// 定位进度显示
	ImageButton reloadButton;// 重新定位按钮
	// 搜索结果列表
	private ListView searchResultList;
	LinearLayout searchDataLayout;// 显示搜索结果的layout
	RelativeLayout cityLayout;
	private HotCityAdapter hotCityAdapter;
	private WindowManager windowManager;
	private TitleView titleBar;
	CitySearchAdapter searchAdapter;
    EditText searchInput;
    ImageButton clearButton;
    
    /**
     * Each task field is non-null from its start until something clears it; the null checks in
     * onLocate and the click listeners use these fields to allow one of each at a time.
     */
    AsyncTask locateTask;
	AsyncTask loadCitiesTask;
	AsyncTask cityTask;
	/**
	 * Cancelling this dialog cancels cityTask through CityLocateCancelListener.
	 */
	MyProgress progressDialog;
	/**
	 * City offered by the current-location row; CurrentCityClickListener does nothing while it is
	 * null.
	 */
	Region selectedCity;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.common_region_city_list, null);
		setContentView(root);
        // Paired with unregisterLocateReceiver in onDestroy.
        registerLocateReceiver();
		startLocateService();
		
		// cities must exist and be loaded before initSearchView passes it to the search adapter.
		cities = new ArrayList<Region>();
		loadCityList();
		titleBar = (TitleView)root.findViewById(R.id.title_bar);
		cityListView = (ListView)root.findViewById(R.id.city_list);
		searchDataLayout = (LinearLayout)root.findViewById(R.id.searchDataLL);
		cityLayout = (RelativeLayout)root.findViewById(R.id.city_layout);
		initSearchView();
		letterListView = (MyLetterListView)root.findViewById(R.id.cityLetterListView);
		View paddingBlank = inflater.inflate(R.layout.common_cityhot_header_padding_blank, cityListView, false);
		// Added as not selectable so the padding row cannot be clicked; every header goes on
		// before showCities sets an adapter on the list.
		cityListView.addHeaderView(paddingBlank, null, false);
		
		View currentAreaView = inflater.inflate(R.layout.local_region_layout, null);//头部：当前城市
		LinearLayout locationLayout = (LinearLayout)currentAreaView.findViewById(R.id.locationLL);
		locationText = (TextView)currentAreaView.findViewById(R.id.txtLocation);
		locateProgress = (ProgressBar)currentAreaView.findViewById(R.id.progressBar);
		reloadButton = (ImageButton)currentAreaView.findViewById(R.id.imgReload);
		// The one-argument form makes this row selectable with a null item, which
		// ListItemClickListener ignores.
		cityListView.addHeaderView(currentAreaView);
		
		View paddingView = inflater.inflate(R.layout.common_cityhot_header_padding, cityListView, false);
		cityListView.addHeaderView(paddingView, null, false);
		
		View hotCityView = inflater.inflate(R.layout.common_cityhot_allcity, cityListView, false);
        GridView hotCityGrid = (GridView)hotCityView.findViewById(R.id.public_hotcity_list); //热门城市
		cityListView.addHeaderView(hotCityView);
		hotCityAdapter = new HotCityAdapter(this);
		hotCityGrid.setAdapter(hotCityAdapter);
		// Hot-city taps lead to the same selection task as list rows, guarded by the same cityTask
		// check.
		hotCityGrid.setOnItemClickListener(new CityItemClickListener(this));

		// Initial locating state, the same one LocateRetryClickListener restores; the reload
		// button stays disabled until onLocate reports a failure.
		locationText.setText("正在定位...");//初始化为定位中
        locateProgress.setVisibility(View.VISIBLE);
        reloadButton.setEnabled(false);
 		reloadButton.setOnClickListener(new LocateRetryClickListener(this));
		locationLayout.setOnClickListener(new CurrentCityClickListener(this));
        String regionName = "未设置";
        // Falls back to the placeholder title text when there is no user info or its region name
        // is empty.
        if (getLoginInfo().getUserInfo() != null && !TextUtils.isEmpty(getLoginInfo().getUserInfo().getRegionNameReal()))
        {
            regionName = getLoginInfo().getUserInfo().getRegionNameReal();
        }

        titleBar.setTitleWithLeftImage("选择城市-" + regionName, new TitleBackListener(this));
		letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
		// Must run before showCities below, because the CityAdapter constructor replaces this map;
		// assigning it afterwards would leave the letter bar with an empty index.
		letterPositions = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
		// Rows are looked up through the list's own adapter so that header rows are accounted for.
		cityListView.setOnItemClickListener(new ListItemClickListener());
		
		//显示城市列表，后台一直加载更新
		if (cities.size() != 0)//若本地已有城市列表数据，则只获取更新
		{
			showCities(cities);
			if (loadCitiesTask == null)
			{
				loadCitiesTask = startLoadCities();
			}
		}
		else//初次加载
		{
			if (loadCitiesTask == null)
			{
				loadCitiesTask = startLoadCities();
			}
		}
	}

    private void initSearchView()
    {
        searchResultList = (ListView) findViewById(R.id.searchresult);
        View emtpyView = findViewById(R.id.empty_layout);
        searchInput = (EditText) findViewById(R.id.input);
        clearButton = (ImageButton) findViewById(R.id.clear);
        clearButton.setOnClickListener(new ClearInputClickListener(this));
        emtpyView.setVisibility(View.GONE);

        searchAdapter = new CitySearchAdapter(this, cities);
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener(new SearchItemClickListener(this));
        searchInput.addTextChangedListener(new CityListSearchWatcher(this, emtpyView));
    }

	@Override
	public void onLocate(double locateX, double locateY, String provinceName, String cityName, String districtName, String addrStr) {
		super.onLocate(locateX, locateY, provinceName, cityName, districtName, addrStr);
		// A coordinate of exactly 0 or Double.MIN_VALUE counts as a failed fix, which shows the
		// failure text and re-enables the reload button.
		if (!isValidLocation(locateX, locateY))
        {
            //若定位失败，显示失败提示，并重新定位按钮
            locationText.setText("定位失败");
            locateProgress.setVisibility(View.GONE);
            reloadButton.setEnabled(true);
        }
        else if (locateTask == null)
        {//定位成功，获取当前城市的信息
            // Later location callbacks are ignored while locateTask is still set.
            locateTask = startLocateTask(provinceName, cityName, districtName);
        }
	}

    public boolean isValidLocation(double locateX, double locateY){
        // For example, (0, 106.9) is invalid because the first coordinate is zero, and (27.7,
        // 106.9) is valid.
        return (locateX != 0 && locateX != Double.MIN_VALUE) && (locateY != 0 && locateY != Double.MIN_VALUE);
    }
	/**
	 * 执行选择当前城市的异步任务
	 */
	AsyncTask startCityTask(String regionId, String name)
	{
		// Each call builds a new cached thread pool for this one task; callers store the returned
		// task in cityTask.
		return new RegionSelectTask(this, regionId, name).executeOnExecutor(Executors.newCachedThreadPool());
	}


    private AsyncTask startLocateTask(String provinceName, String cityName, String districtName)
    {
        return new LocateTask(this, provinceName, cityName, districtName).executeOnExecutor(Executors.newCachedThreadPool());
    }

	private AsyncTask startLoadCities(){

		return new CityLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * 显示进度框
	 */
    final void showProgressDialog()
    {
        // A new dialog is made on each call, and its cancel listener cancels the pending cityTask.
        progressDialog = new MyProgress(this, new CityLocateCancelListener(this));
        progressDialog.showDialog("请稍后...");
    }
	final void saveCityList()
	{
		// The file is named by this class's toString; CitySearchActivity opens the same name
		// through CityListActivity.class, so the name and the cityList key must stay in step.
		SharedPreferences.Editor editor = getSharedPreferences(getClass().toString(), MODE_PRIVATE).edit();
		JSONArray array = new JSONArray();
        JSONObject item;
        for (Region city : cities)
		{
			item = new JSONObject();
            // Each city writes its own fields into a fresh object, and the array is stored as one
            // JSON string.
            city.toJson(item);
            array.put(item);
		}
		editor.putString("cityList", array.toString());
		// commit writes synchronously before returning.
		editor.commit();
	}

    private void loadCityList()
    {
        SharedPreferences preferences = getSharedPreferences(getClass().toString(), MODE_PRIVATE);
        try
        {
            // Cleared first so calling this again does not duplicate entries.
            cities.clear();
            // Any JSONException ends the read in the empty catch, leaving cities with the entries
            // parsed before the failure, possibly none; onCreate then takes its first-load branch.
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

        }
    }


    /**
	 * 根据城市列表数据，显示
	 */
	final void showCities(List<Region> cities)
	{
		// A null list leaves the screen unchanged.
		if (cities != null)
		{
			//列表数据
			List<Region> hotCities = new ArrayList<Region>();
			for (Region city : cities)
			{
				// Hot cities are copied into their own list for the grid, while the full list, hot
				// cities included, goes to the lettered list.
				if (city.isHot())
				{
					hotCities.add(city);
				}
			}
			hotCityAdapter.setCities(hotCities);
			// Constructing the adapter also rebuilds letterPositions and letterLabels from this
			// list.
			adapter = new CityAdapter(this, cities);

			cityListView.setAdapter(adapter);
		}
	}

	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlayText = (TextView) inflater.inflate(
				R.layout.common_region_overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// The overlay is a separate window that neither takes touches nor takes focus, so taps
		// pass through to the list and letter bar beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

    @Override
	protected void onDestroy() {
		// The overlay was added straight to the window manager, so it is removed here before the
		// activity is torn down.
		windowManager.removeViewImmediate(overlayText);
        unregisterLocateReceiver();
		if (loadCitiesTask != null)
		{
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so these tasks do
			// not touch views after destruction.
			loadCitiesTask.cancel(true);
			loadCitiesTask = null;
		}
		if (locateTask != null)
		{
			locateTask.cancel(true);
			locateTask = null;;
		}
		if (cityTask != null)
		{
			cityTask.cancel(true);
			cityTask = null;
		}
		super.onDestroy();
	}

	/**
	 * Lettered list adapter; a row shows its initial only when the initial differs from that of
	 * the previous row.
	 */
	private class CityAdapter  extends BaseAdapter{

		private LayoutInflater inflater;
		private List<Region> cities;

		public CityAdapter(Context context, List<Region> list) {
			inflater = LayoutInflater.from(context);
			this.cities = list;
			// Replaces the activity's letter index rather than adding to it, so the letter bar
			// follows this list.
			letterPositions = new HashMap<String, Integer>();
			letterLabels = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = list.get(i).getInitial();
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getInitial() : " ";
				// For example, initials A, A, B give letterPositions {A=0, B=2} and letterLabels
				// [A, null, B]; if an initial comes back after a different one, put keeps the
				// later run's start.
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getInitial();
					letterPositions.put(name, i);
					letterLabels[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in the tag, so both visibility states must be
			// set below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.common_region_city_list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(cities.get(position).getRegionName());
            String initial = cities.get(position).getInitial();
            String previewStr = (position - 1) >= 0 ? cities.get(position - 1).getInitial() : " ";
            // The same first-of-run test as the constructor; row 0 compares against a space and so
            // shows its letter.
            if (!previewStr.equals(initial))
            {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(initial);
            }
            else
            {
                holder.alpha.setVisibility(View.GONE);
            }

			return convertView;
		}

		private class ViewHolder {

			TextView alpha;
			TextView name;
		}

	}

	private class LetterTouchListener  implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters that start no run of cities are ignored.
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				// letterPositions holds a data index, and adding the header count turns it into a
				// list row: with the four headers from onCreate, index 5 becomes row 9.
				cityListView.setSelection(position + cityListView.getHeaderViewsCount());
				overlayText.setText(letterLabels[position]);
				overlayText.setVisibility(View.VISIBLE);
				// Removing the pending hide first means each new touch restarts the 1.5 second
				// delay.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	//设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Posted on the handler created in onCreate, so it runs on that handler's thread.
			overlayText.setVisibility(View.GONE);
		}

	}

    class ListItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position counts the header rows; getItem on the list's own adapter skips past them,
            // and header rows give null, which the check ignores.
            Region city = (Region)cityListView.getAdapter().getItem(position);
            if (city != null && cityTask == null)
            {
                cityTask = startCityTask(city.getRegionId(), city.getRegionName());
            }
        }
    }
}
