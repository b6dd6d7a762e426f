/*
 * Shows an array of strings, one TextView row each. setItems copies the array, so later changes to
 * the caller's array do not reach the rows. clearItems sets the array to null, and getCount then
 * returns 0. Views are inflated once and recycled, with the text rebound on every call.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

public class ConsultSearchAdapter extends BaseAdapter {
    private String[] items;
    private LayoutInflater inflater;
    private Context context;

    public ConsultSearchAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(String[] items) {
        // items must not be null; calling clone on null throws NullPointerException.
        this.items = items.clone();
        notifyDataSetChanged();
    }

    public void clearItems() {
        items = null;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items == null ? 0 : items.length;
    }

    public Object getItem(int i) {
        return items[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.consult_search_list_item, null);
        }

        // No holder is kept, so the TextView is looked up on every bind.
        TextView txtPharmacy = (TextView) convertView.findViewById(R.id.textView);
        txtPharmacy.setText(items[position]);

        return convertView;
    }
}
