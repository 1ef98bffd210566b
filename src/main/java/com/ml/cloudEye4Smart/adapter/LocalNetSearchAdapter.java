/*
 * Shows each DeviceSearch's uid and address with port. The checkbox choice is kept in the
 * DeviceSearch objects themselves, so the list passed in is the selection state and the adapter
 * holds no other record of it.
 */
package com.ml.cloudEye4Smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.model.DeviceSearch;

import java.util.List;

/**
 * Rows of the LAN search: uid and address of each device found; the box sets DeviceSearch.setSelect
 * on the shared list, which LocalNetSearchActivity returns.
 */
public class LocalNetSearchAdapter extends BaseAdapter {

    List<DeviceSearch> mDevList;
    LayoutInflater mLayoutInflater;

    public LocalNetSearchAdapter(Context context, List<DeviceSearch> devList) {
        mDevList = devList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDevList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_local_net, parent, false);
        }
        final DeviceSearch deviceSearch = mDevList.get(position);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_local_net_cb);
        ((TextView) convertView.findViewById(R.id.item_local_net_uid)).setText(deviceSearch.getUid());
        ((TextView) convertView.findViewById(R.id.item_local_net_ip)).setText(deviceSearch.getIp() + ":" + deviceSearch.getPort());
        // Set from the item on each bind, so a recycled row shows this device's choice.
        checkBox.setChecked(deviceSearch.isSelect());
        // This is a click listener rather than a checked-change one, so the setChecked above does
        // not write back. It is replaced on each bind, so a recycled box updates the device now at
        // this position.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box after the click has toggled it, so the stored value matches what
                // the user sees.
                deviceSearch.setSelect(checkBox.isChecked());
            }
        });
        return convertView;
    }
}
