/*
 * Shows a list of regions by name, one per row, from a list the adapter owns. setCities replaces
 * its contents and notifies the view, and getCount, getItem and getView all read that list, using
 * the position as the item id.
 */
package com.welvidex.gophar.ui.main.region;

import android.content.Context;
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
 * 城市列表项目的适配器
 */
public final class HotCityAdapter extends BaseAdapter {
    private List<Region> cities = new ArrayList<Region>();
    private Context context;

    public HotCityAdapter(Context context) {
        this.context = context;
    }

    public void setCities(List<Region> cities) {
        this.cities.clear();
        // The given list's elements are copied into the adapter's own list, so later changes by
        // the caller are not seen until setCities is called again.
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return cities.size();
    }

    @Override
    public final Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;
        // A new row inflates the layout and stores a holder in its tag, and recycled rows reuse
        // that holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new HotCityViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.city_hot_item_layout, null);
            convertView.setTag(holder);
            holder.cityText = (TextView) convertView
                    .findViewById(R.id.city_hot_text);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }
        Region cityInfo = cities.get(position);
        holder.cityText.setText(cityInfo.getRegionName());
        return convertView;
    }

    private final class HotCityViewHolder {
        TextView cityText;
    }
}
