/*
 * Adapts a list of DrugItem objects for a list view, one row each, showing the item's getCnName
 * text in red when getOtc is 0 and in blue otherwise.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvidex.client.upload.DrugItem;
import com.welvidex.zunyiyun.R;

import java.util.List;

public class ConsultRecommendAdapter extends BaseAdapter {

    private List<DrugItem> items;
    private Context context;

    public ConsultRecommendAdapter(List<DrugItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the DrugItem itself, which MedicineItemClickListener casts back to read the drug
        // id; ids are plain positions.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.consult_by_text_recommend_item, null);
        TextView nameTv = (TextView) view.findViewById(R.id.name);
        DrugItem item = items.get(position);
        nameTv.setText(item.getCnName());
        // Example: an item with getOtc() 0 gets red_10 text; one with 1 or any other value gets
        // blue_07.
        if(item.getOtc() == 0){
            nameTv.setTextColor(context.getResources().getColor(R.color.red_10));
        } else {
            nameTv.setTextColor(context.getResources().getColor(com.welvidex.widget.R.color.blue_07));
        }
        return view;
    }
}
