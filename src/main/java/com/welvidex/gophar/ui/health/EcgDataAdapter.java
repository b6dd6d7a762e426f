/*
 * Shows title/value pairs as two-column rows with alternating background colours. The list passed
 * to the constructor is used directly rather than copied. So the caller's later changes appear
 * after notifyDataSetChanged, and clearItems empties the caller's list too.
 */
package com.welvidex.gophar.ui.health;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

import java.util.List;

public class EcgDataAdapter extends BaseAdapter {

    private List<Pair<String, String>> items;
    private LayoutInflater inflater;
    private Context context;

    public EcgDataAdapter(Context context, List<Pair<String, String>> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Empties the shared list and redraws, leaving the view with no rows.
     */
    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = inflater.inflate(R.layout.health_ecg_data_list_item, null);

        LinearLayout llView = (LinearLayout)view.findViewById(R.id.itemLL);

        TextView titleView = (TextView) view.findViewById(R.id.itemTitle);
        TextView valueView = (TextView) view.findViewById(R.id.itemValue);

        // Even positions get gray_31 and odd positions get white_01, so rows 0, 2 and 4 are gray.
        // The colour is set on every bind because a recycled row keeps its old background.
        if (position % 2 == 0)
            llView.setBackgroundColor(context.getResources().getColor(R.color.gray_31));
        else
            llView.setBackgroundColor(context.getResources().getColor(com.welvidex.qrcode.R.color.white_01));

        // first fills the title column and second fills the value column.
        titleView.setText(items.get(position).first);
        valueView.setText(items.get(position).second);
        return view;
    }
}
