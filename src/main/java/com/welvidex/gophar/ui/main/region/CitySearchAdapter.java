/*
 * Filters a list of regions for a city search. The full list is kept unchanged, and a second list
 * holds the current matches, which getCount, getItem and getView all read. filter rebuilds the
 * matches from regions whose getInitCap value starts with the upper-cased query, or restores the
 * full list for an empty query, and then tells the list to redraw.
 */
package com.welvidex.gophar.ui.main.region;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvidex.model.Region;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索城市的适配器
 */
public class CitySearchAdapter extends BaseAdapter {
    private Context context;
    private List<Region> allRegions=new ArrayList<Region>();
    private List<Region> filteredRegions=new ArrayList<Region>();

    public CitySearchAdapter(Context context, List<Region> list) {
    	allRegions=new ArrayList<Region>();
    	// Both lists get their own ArrayList holding the caller's elements, so later changes to
    	// the caller's list do not alter filtering.
    	filteredRegions.addAll(list);
    	allRegions.addAll(list);
    	this.context=context;
    }
    /**
     * 根据输入内容的变化来过滤搜索结果
     * 
     * @param s
     *            输入框中的内容
     */
    public void filter(String s) {
        // TextUtils.isEmpty treats null and "" alike, so either one shows every region.
        if (!TextUtils.isEmpty(s)) {
        	filterByPrefix(s);
        } else {
        	filteredRegions.clear();
        	filteredRegions.addAll(allRegions);
        }
        notifyDataSetChanged();
    }

    private List<Region> filterByPrefix(String s) {
    	filteredRegions.clear();
        for (Region cityInfo : allRegions) {
            // Only the query is upper-cased: for example "gz" becomes "GZ" and matches an initCap
            // of "GZY", while the stored initCap is compared as it is.
            if (cityInfo.getInitCap().startsWith(toUpperCase(s))) {
            	filteredRegions.add(cityInfo);
            }
        }
        return filteredRegions;
    }

    /**
     * 将字符串中的小写字母转换为大写，null 时返回空字符串
     */
    public static String toUpperCase(String str) {
        // Example: "a1b" gives "A1B", and characters that are not lowercase are copied unchanged.
        StringBuffer buffer = new StringBuffer();
        if(str != null) {
            for(int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if (Character.isLowerCase(ch)) {
                    buffer.append(Character.toUpperCase(ch));
                } else {
                    buffer.append(ch);
                }
            }
        }
        return buffer.toString();
    }

    public int getCount() {
        return filteredRegions.size();
    }

    public Object getItem(int position) {
        return filteredRegions.get(position);
    }

    public long getItemId(int position) {
        // The id is the position in the filtered list, so the same region gets a different id
        // after the filter changes.
        return position;
    }

    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.city_search_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.areaText = (TextView) view
                    .findViewById(R.id.area);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Region mContent = filteredRegions.get(pos);
        viewHolder.areaText.setText(mContent.getRegionName());
        return view;
    }
    class ViewHolder {
        private TextView areaText;
    }
}
