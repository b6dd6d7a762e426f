/*
 * Backs the device search list with one row per discovered device. addScanResults merges each scan
 * batch: when findDevice finds no matching item it adds one, otherwise it only refreshes that
 * item's name. getView turns an item into a row showing a display name and the address.
 */
package com.welvidex.gophar.ui.measure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvidex.yuyue.scanner.ScanResult;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class ScanResultAdapter extends BaseAdapter {

    /**
     * Items in the order they were first found; positions and ids follow this list.
     */
    private ArrayList<DeviceItem> devices = new ArrayList<DeviceItem>();
    private Context context = null;

    public ScanResultAdapter(Context context) {
        this.context = context;
    }

    public void addScanResults(List<ScanResult> results) {
        for(ScanResult result : results) {
            DeviceItem item = findDevice(result);
            if(item == null) {
                devices.add(new DeviceItem(result));
                notifyDataSetChanged();
            }
            else {
                // A result without a scan record sets the stored name to null. Only additions call
                // notifyDataSetChanged, not name updates.
                item.name = result.getScanRecord()!=null?result.getScanRecord().getDeviceName():null;
            }
        }
    }

    private DeviceItem findDevice(ScanResult result) {
        for(DeviceItem device : devices) {
            if(device.matches(result)) return device;
        }
        return null;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.measure_device_item, null);
        TextView deviceNameText = (TextView) rowView.findViewById(R.id.tv_device_name);
        TextView deviceAddressText = (TextView)rowView.findViewById(R.id.tv_search_addr);
        DeviceItem item = (DeviceItem) getItem(position);
        String deviceName = item.name;
        String address = item.address;
        // Two recognised advertised names are replaced by Chinese product labels. Any other name,
        // null included, is shown as reported, and the address is shown in every case.
        if ("Yuwell BloodPressure".equals(deviceName)) {
            deviceNameText.setText("电子血压计（蓝牙版）");
            deviceAddressText.setText(address);
        } else if ("Yuwell Glucose".equals(deviceName)) {
            deviceNameText.setText("血糖仪（蓝牙版）");
            deviceAddressText.setText(address);
        } else {
            deviceNameText.setText(deviceName);
            deviceAddressText.setText(address);
        }
        return rowView;
    }

}
