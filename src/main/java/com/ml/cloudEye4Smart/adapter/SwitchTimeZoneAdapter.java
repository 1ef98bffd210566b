/*
 * Binds a list of time zone names to list rows using the item_timezone layout. Each row's TextView
 * is cached in its tag on first inflation, and recycled rows reuse it; the position serves as item
 * id.
 */
package com.ml.cloudEye4Smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;

import java.util.List;

/**
 * 时区列表的适配器
 */

public class SwitchTimeZoneAdapter extends BaseAdapter {

    List<String> mTimeZoneNameList;

    LayoutInflater mLayoutInflater;

    public SwitchTimeZoneAdapter(Context context, List<String> TimeZoneNameList) {
        // The list is held by reference, and no method here replaces it or calls
        // notifyDataSetChanged.
        mTimeZoneNameList = TimeZoneNameList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mTimeZoneNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimeZoneNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is null only when the list has no row to recycle.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_timezone, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.timeZoneName = (TextView) convertView.findViewById(R.id.item_timezone_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.timeZoneName.setText(mTimeZoneNameList.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView timeZoneName;
    }
}
