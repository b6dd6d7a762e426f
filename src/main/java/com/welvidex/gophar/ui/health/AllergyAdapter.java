/*
 * List adapter for the allergy detail screen. It keeps its own list of DrugSummary rows and shows
 * each drug name. It wires each row's delete area to an AllergyDeleteClickListener, which asks the
 * owning activity to confirm the removal.
 */
package com.welvidex.gophar.ui.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.model.DrugSummary;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class AllergyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    AllergyDetailActivity activity;
    List<DrugSummary> items;

    public AllergyAdapter(AllergyDetailActivity _activity) {
        this.inflater=LayoutInflater.from(_activity);
        this.activity=_activity;
        items=new ArrayList<>();
    }

    /**
     * Copies the given list into the adapter's own list, replacing the old rows, then redraws; the
     * caller's list object itself is not kept.
     */
    public void setItems(List<DrugSummary> list){
        items.clear();
        items.addAll(list);
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            // Rows are recycled, so a fresh delete listener is set on every bind to carry the
            // row's current position.
            view=inflater.inflate(R.layout.allergy_history_list_item,null);
        }
        ((TextView)view.findViewById(R.id.txtName)).setText(items.get(i).getDrugName());
        ((LinearLayout)view.findViewById(R.id.deleteLL)).setOnClickListener(new AllergyDeleteClickListener(this,i));
        return view;
    }
}
