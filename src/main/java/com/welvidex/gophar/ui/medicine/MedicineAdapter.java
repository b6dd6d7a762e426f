/*
 * Feeds a list of DrugInfo2 records into a list view, one inflated row per item showing the common
 * name, an optional bracketed display name, the company and a 1-based row number. The adapter
 * holds the caller's list directly. addItems and clear change that same list and then call
 * notifyDataSetChanged to redraw. The loader tasks in this package use these two methods to append
 * pages or to reset the list on refresh.
 */
package com.welvidex.gophar.ui.medicine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvidex.model.DrugInfo2;
import com.welvidex.zunyiyun.R;

import java.util.List;

public class MedicineAdapter extends BaseAdapter {


    private Context context;
    /**
     * Shared with the caller rather than copied; getCount treats null as empty, but addItems,
     * clear and the item lookups need it to be non-null.
     */
    private List<DrugInfo2> items;
    private LayoutInflater inflater;

    public MedicineAdapter(Context context, List<DrugInfo2> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    public void addItems(List<DrugInfo2> addItems) {
        items.addAll(addItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are drug ids, not positions.
        return items.get(position).getDrugId();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        // 不复用 convertView，每次重新创建视图
        if (true) {
            viewHolder = new ViewHolder();
            // A fresh row is inflated on every call, so hiding cnName below affects only this row
            // and never carries over to another item.
            view = inflater.inflate(R.layout.medicine_info_item_layout, null);
            viewHolder.cnName = (TextView) view.findViewById(R.id.cnname);
            viewHolder.commonName = (TextView) view.findViewById(R.id.commonname);
            viewHolder.company = (TextView) view.findViewById(R.id.company);
            viewHolder.num = (TextView) view.findViewById(R.id.txt_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.commonName.setText(items.get(position).getCommonName());
        if (!items.get(position).getShowName().equals("")) {
            viewHolder.cnName.setText("(" + items.get(position).getShowName() + ")");
        } else {
            viewHolder.cnName.setVisibility(View.GONE);
        }
        viewHolder.company.setText(items.get(position).getCpName());
        // Numbers below 10 are zero-padded: position 0 shows 01, position 8 shows 09, and position
        // 9 shows 10 without padding.
        if (position + 1 < 10) {
            viewHolder.num.setText(String.format("%02d", (position + 1)));
        } else {
            viewHolder.num.setText(position + 1 + "");
        }
        return view;
    }

    class ViewHolder {
        public TextView cnName;
        public TextView commonName;
        public TextView company;
        public TextView num;
    }
}
