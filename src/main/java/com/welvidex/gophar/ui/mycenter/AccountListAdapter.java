/*
 * Feeds a ListView with UserAccount entries, one row per account showing only its name. setItems
 * replaces the contents of the adapter's own list and tells the view to redraw. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, so findViewById runs once per inflated
 * row rather than on every scroll.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    private List<UserAccount> items = new ArrayList<UserAccount>();

    public AccountListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, so
     * later changes to the passed list are not seen until setItems is called again.
     */
    public void setItems(List<UserAccount> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is just the position, so ids do not stay with an account across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.mycenter_account_list_item, null);
            vh.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        UserAccount account = items.get(position);
        vh.nameView.setText(account.getName());
        return convertView;
    }

    private class ViewHolder {

        TextView nameView;
    }
}
