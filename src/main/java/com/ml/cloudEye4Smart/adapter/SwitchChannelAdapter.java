/*
 * Binds a list of channel numbers to list rows, one number per row, reusing the item_main_zhenlv
 * layout. Rows are recycled through a holder kept in the view tag, and the item id is simply the
 * position.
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
 * 通道列表的适配器
 */
public class SwitchChannelAdapter extends BaseAdapter {

    List<Integer> mChannelList;

    LayoutInflater mLayoutInflater;

    public SwitchChannelAdapter(Context context, List<Integer> ChannelList) {
        mChannelList = ChannelList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Auto-unboxing the Integer throws NullPointerException if the list holds a null.
        int channel = mChannelList.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_main_zhenlv, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.channel = (TextView) convertView.findViewById(R.id.main_zhenlv_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Appending "" turns the number into text; passing the int alone would call setText(int),
        // which treats it as a string resource id.
        viewHolder.channel.setText(channel + "");
        return convertView;
    }

    private class ViewHolder {
        TextView channel;
    }
}
