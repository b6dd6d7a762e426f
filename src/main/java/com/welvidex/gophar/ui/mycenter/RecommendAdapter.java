/*
 * Backs the recommendation history list, where each row shows a record's start time and a
 * non-scrolling nested list of its drugs, plus either a more icon or a delete icon depending on
 * edit mode. Long-pressing a drug list turns edit mode on for every row; after that the delete
 * icon hands the record's id to the activity's confirmDelete, and taps no longer open details. In
 * normal mode a tap on a row or on its drug list opens the detail screen with the record's busiId.
 * The load task fills the list through addRecords and clearRecords.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.model.Drug;
import com.welvidex.model.Prescription;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Package-visible so the delete listener can read the record at its position.
     */
    List<Prescription> records;
    RecommendActivity activity;
    private LayoutInflater inflater;
    private ListView listView;

    /**
     * Shared by all rows; changing it through setEditMode redraws every row.
     */
    private boolean editMode = false;

    private class ViewHolder {
        TextView timeView;
        ImageView moreView;
        ImageView deleteView;
        NoScrollListView drugListView;
    }

    public RecommendAdapter(RecommendActivity activity, ListView listView) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        records = new ArrayList<Prescription>();
        this.listView = listView;
        // Makes this adapter the click handler of the outer list, so taps on whole rows reach
        // onItemClick.
        this.listView.setOnItemClickListener(this);
    }

    public void addRecords(List<Prescription> records) {
        this.records.addAll(records);
        this.notifyDataSetChanged();
    }

    public void clearRecords() {
        this.records.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mycenter_recommend_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.timeView = (TextView) convertView.findViewById(R.id.txtConsultTime);
            holder.moreView = (ImageView) convertView.findViewById(R.id.more);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.delete);
            holder.drugListView = (NoScrollListView) convertView.findViewById(R.id.drugListView);
        }

        holder = (ViewHolder) convertView.getTag();
        // In edit mode the more icon is hidden and the delete icon shown, and the reverse
        // otherwise.
        holder.moreView.setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.timeView.setText(records.get(position).getStartTime());
        // Fresh listeners are attached on every bind, so a recycled row's delete icon points at
        // its current position.
        holder.drugListView.setOnItemLongClickListener(new RecommendItemLongClickListener(this));
        holder.deleteView.setOnClickListener(new RecommendDeleteClickListener(this, position));

        bindDrugList(holder.drugListView, position);
        return convertView;
    }

    /**
     * Builds one map per drug; the key order drugName, drugSpecification, drugCompany, drugCount
     * matches the view ids drug, form, company and num, and a count of 2 shows as x2. Taps inside
     * the nested list carry the record's busiId, the same id the outer row click passes.
     */
    private void bindDrugList(NoScrollListView drugListView, int position) {
        long consultRecordId = records.get(position).getBusiId();
        List<Drug> drugList = records.get(position).getDrugs();

        List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        String drugName;
        String spec;
        String company;
        for (int i = 0; i < drugList.size(); i++) {
            drugName = drugList.get(i).getDrugName();
            int gcount = drugList.get(i).getDrugNum();
            company = drugList.get(i).getCompany();
            spec = drugList.get(i).getSpec(); // 药品规格
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("drugName", drugName);
            map.put("drugCount", "x" + gcount);
            map.put("drugSpecification", spec);
            map.put("drugCompany", company);

            listData.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(activity, listData,
                R.layout.mycenter_recommend_drugs_list_item, new String[]{"drugName", "drugSpecification", "drugCompany", "drugCount"},
                new int[]{R.id.drug, R.id.form, R.id.company, R.id.num});
        drugListView.setAdapter(adapter);
        drugListView.setOnItemClickListener(new RecommendItemClickListener(this, consultRecordId));
    }

    public boolean getEditMode() {
        return editMode;
    }

    /**
     * Redraws only when the mode actually changes, so repeated calls with the same value do
     * nothing.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 若在编辑模式，无动作
        if (!getEditMode()) {
            Intent intent = new Intent();
            intent.setClass(activity, RecommendDetailActivity.class);
            // Passes the record's busiId under the key consultRecordId, the same key the nested
            // list's click listener uses.
            intent.putExtra("consultRecordId", records.get(position).getBusiId());
            activity.startActivity(intent);
        }
    }
}
