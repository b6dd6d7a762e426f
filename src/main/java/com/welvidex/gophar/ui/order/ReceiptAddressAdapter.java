/*
 * Shows the user's recipient addresses in a list, one row per profile, with name, phone, delivery
 * type and address. The activity feeds rows through setData, which also sets which address id gets
 * the default badge and which delivery type is passed on when editing. setEditMode switches every
 * row between showing the edit and the delete control, and both click listeners are rebuilt with
 * the row's position on every bind.
 */
package com.welvidex.gophar.ui.order;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.model.PatientProfile;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择收件人列表适配器
 */
public class ReceiptAddressAdapter extends BaseAdapter {
    /**
     * Package-visible so the row click listeners can reach the activity and addresses.
     */
    SelectReceiptAddressActivity activity;
    private final int REQUEST_CODE = 10001;
    private LayoutInflater inflater;
    List<PatientProfile> addresses;
    private boolean editMode = false;
    /**
     * Address id whose row gets the default badge; the load task passes 0 when the activity has no
     * selected address.
     */
    private long selectedId;

    int type = 0;//当面配送or速递易

    public ReceiptAddressAdapter(SelectReceiptAddressActivity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.addresses = new ArrayList<PatientProfile>();
    }

    /**
     * data must not be null, as addAll reads it; its elements go into the adapter's own list, so
     * the caller's list can change afterwards without affecting the rows.
     */
    public void setData(List<PatientProfile> data, long selectedId,int type) {
        this.selectedId = selectedId;
        this.type = type;
        addresses.clear();
        addresses.addAll(data);
        this.notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    /**
     * Uses the position as id, so an id refers to a row only until the data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiptAddressViewHolder holder;
        // A new row inflates the layout once and caches its views in a holder on the tag; a
        // recycled row reuses that holder, so findViewById runs only on creation.
        if (convertView == null) {
            holder = new ReceiptAddressViewHolder();
            convertView = inflater.inflate(R.layout.order_select_receipt_address_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtCustName);
            holder.phoneView = (TextView) convertView.findViewById(R.id.txtPhone);
            holder.addressView = (TextView) convertView.findViewById(R.id.txtAddress);
            holder.defaultLayout = (LinearLayout) convertView.findViewById(R.id.relativeLayout);
            holder.receiveTypeView = (TextView)convertView.findViewById(R.id.txtReceiveType);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.editLL);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delLL);
            convertView.setTag(holder);
        } else {
            holder = (ReceiptAddressViewHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ReceiptAddressViewHolder holder) {
        // Outside edit mode only the edit control shows; in edit mode only the delete control
        // shows.
        if (!editMode) {
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setVisibility(View.GONE);
        } else {
            holder.editLayout.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(addresses.get(position).getCustName());
        holder.phoneView.setText(addresses.get(position).getPhone());
        // New listeners are set on every bind because a recycled row may now show a different
        // position.
        holder.editLayout.setOnClickListener(new ReceiptAddressEditClickListener(this,position));
        holder.deleteLayout.setOnClickListener(new ReceiptAddressDeleteClickListener(this,position));
        // A receiveType of 0 gets the first label and every other value the second.
        if (addresses.get(position).getReceiveType() == 0) {
            holder.receiveTypeView.setText("当面配送");
        }else {
            holder.receiveTypeView.setText("速递易");
        }
        // Only the row whose address id equals selectedId gets the two-character prefix that
        // setDefaultLabel turns into an icon.
        if (addresses.get(position).getAddrId()== selectedId) {
            setDefaultLabel(holder.addressView, "默认" + addresses.get(position).getAddress());
        } else {
            holder.addressView.setText(addresses.get(position).getAddress());
        }
    }

    // 用图标替换文本开头的“默认”两个字
    private void setDefaultLabel(TextView v, String text) {
        SpannableString ss = new SpannableString(text);
        int length = text.length();
        Drawable d = activity.getResources().getDrawable(R.drawable.icon_default_text);
        // Bounds must be set before wrapping in an ImageSpan, otherwise the drawable has zero size
        // and draws nothing.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        // Spans offsets 0 to 2 exclusive, exactly the two characters bindView prepends, so the
        // address after them still shows as text.
        ss.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(ss);
    }

    /**
     * Per-row cache of child views, stored as the row view's tag.
     */
    private class ReceiptAddressViewHolder {
        TextView nameView;
        TextView addressView;
        TextView phoneView;
        TextView receiveTypeView;
        LinearLayout defaultLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
    }
}
