/*
 * Backs the address list on the manage screen. It keeps the entries in a list and renders each row
 * with name, phone, address and a delivery-way label. Each row's delete button is wired back to
 * the activity for confirmation. Update and removal match entries by addrId, and every mutator
 * except clear calls notifyDataSetChanged so the list view redraws.
 */
package com.welvidex.gophar.ui.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvidex.model.PatientProfile;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    /**
     * DeleteClickListener also reads this field to reach confirmDelete.
     */
    AddressManageActivity activity;
    /**
     * setAddresses stores the caller's list itself, so clear and addAddress then change that same
     * list object.
     */
    List<PatientProfile> addresses = new ArrayList<PatientProfile>();
    private LayoutInflater inflater;
    private final String faceToFaceLabel = "当面配送";
    private final String expressLabel = "送达速递易";

    public AddressListAdapter(AddressManageActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    public void setAddresses(List<PatientProfile> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view, so the rows shown stay stale until a later notify.
     */
    public void clear() {
        this.addresses.clear();
    }

    /**
     * New entries go to the top, at index 0.
     */
    public void addAddress(PatientProfile address) {
        this.addresses.add(0, address);
        notifyDataSetChanged();
    }

    public void updateAddress(PatientProfile address) {
        // Replaces only the first entry with a matching id. If none matches, the list is unchanged
        // but the view is still notified.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getAddrId() == address.getAddrId()) {
                addresses.remove(i);
                addresses.add(i, address);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first match; an unknown id leaves the list as it is.
     */
    public void removeAddress(long addressId) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getAddrId() == addressId) {
                addresses.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The address id doubles as the row id.
        return addresses.get(i).getAddrId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled. A view is inflated and its children cached in a ViewHolder only when
        // no old view is passed in.
        if (view == null) {
            ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.address_manage_list_item_layout, null);
            holder.nameView = (TextView) view.findViewById(R.id.txt_name);
            holder.phoneView = (TextView) view.findViewById(R.id.txt_telephone);
            holder.addressView = (TextView) view.findViewById(R.id.txt_address);
            holder.receiveWayView = (TextView) view.findViewById(R.id.txt_recieve_way);
            holder.deleteView = (Button) view.findViewById(R.id.img_del);
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.nameView.setText(addresses.get(i).getCustName());
        holder.phoneView.setText(addresses.get(i).getPhone());
        // A nonzero getSposterId value selects expressLabel and zero selects faceToFaceLabel. The
        // address text is set in both cases.
        if (addresses.get(i).getSposterId() != 0) {
            holder.receiveWayView.setText(expressLabel);
            holder.addressView.setText(addresses.get(i).getAddress());
        } else {
            holder.receiveWayView.setText(faceToFaceLabel);
            holder.addressView.setText(addresses.get(i).getAddress());
        }
        // A new listener is bound on every call because a recycled row may now stand for a
        // different position.
        holder.deleteView.setOnClickListener(new DeleteClickListener(this, i));
        return view;
    }

    private class ViewHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView receiveWayView;
        public TextView addressView;
        public Button deleteView;
    }
}
