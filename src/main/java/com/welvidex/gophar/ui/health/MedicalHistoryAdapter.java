/*
 * List adapter that shows disease records, one row per record with the disease name and, depending
 * on the type given at construction, the diagnosis date. setData copies records into the adapter's
 * own list, replacing the previous contents and refreshing the view.
 */
package com.welvidex.gophar.ui.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvidex.model.DiseaseRecord;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class MedicalHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<DiseaseRecord> items;
    /**
     * 0 shows the diagnosis time line; any other value hides it.
     */
    private int type;

    public MedicalHistoryAdapter(Context context,int type) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = new ArrayList<>();
        this.type = type;
    }

    public void setData(List<DiseaseRecord> list) {
        // The list passed in must be non-null. An empty list clears every row.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is supplied. Otherwise the old row is
            // reused and every field below is rewritten, so no stale text remains.
            convertView = inflater.inflate(R.layout.medical_history_list_item, null);
        }
        TextView txtDisease = (TextView) convertView.findViewById(R.id.txtDisease);
        TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
        // Visibility is set on every bind because a recycled row keeps whatever state it was last
        // given.
        if(type == 0){
            txtTime.setVisibility(View.VISIBLE);
        }else{
            txtTime.setVisibility(View.GONE);
        }
        txtDisease.setText(items.get(position).getDiseaseName());
        // The date is prefixed with a label meaning diagnosis time, and it is set even when the
        // line is hidden.
        txtTime.setText("确诊时间：" + items.get(position).getDiagnoseDate());
        return convertView;
    }
}
