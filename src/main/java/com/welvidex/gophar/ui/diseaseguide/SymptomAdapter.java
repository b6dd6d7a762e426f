/*
 * Shows symptom names as plain text rows for the disease guide; setSymptoms copies a new list in
 * and redraws. Each getView inflates a fresh row instead of reusing convertView, and row ids come
 * from each item's own id.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvidex.model.DictItem;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class SymptomAdapter extends BaseAdapter {
    private List<DictItem> symptoms = new ArrayList<DictItem>();
    private Context context;

    public SymptomAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given items are copied into the adapter's list, so the caller may keep changing its list
     * afterwards.
     */
    public void setSymptoms(List<DictItem> parts) {
        this.symptoms.clear();
        this.symptoms.addAll(parts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return symptoms.size();
    }

    @Override
    public Object getItem(int position) {
        return symptoms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return symptoms.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.disease_guide_sysmptom_list_item_layout, null);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        DictItem symptom = symptoms.get(position);
        txt.setText(symptom.getName());
        return view;
    }
}
