/*
 * Lists each device's name and colours it red when it equals the name given at construction. The
 * match is by name, so every device sharing that name is red.
 */
package com.ml.cloudEye4Smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.model.DeviceInfo;

import java.util.List;

/**
 * Rows of the device list (ChooseDevFragment): one name per device, the current device in red.
 */
public class DevNameAdapter extends BaseAdapter {

    private List<DeviceInfo> mDevInfoList;
    private Context mContext;
    /**
     * Fixed at construction; no method changes it, so a new current device needs a new adapter.
     */
    private String mCurDevName;

    public DevNameAdapter(List<DeviceInfo> devInfoList, Context context, String curDevName) {
        mDevInfoList = devInfoList;
        mContext = context;
        mCurDevName = curDevName;
    }

    @Override
    public int getCount() {
        return mDevInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_zhenlv, parent, false);
        }
        TextView nameTextView = (TextView) convertView.findViewById(R.id.main_zhenlv_text);
        String devName = mDevInfoList.get(position).getDevName();
        nameTextView.setText(devName);
        // A null name is never highlighted; equals makes the match exact and case-sensitive.
        nameTextView.setTextColor(mContext.getResources().getColor(devName != null && devName.equals(mCurDevName) ? R.color.red : R.color.hei_l));
        return convertView;
    }
}
