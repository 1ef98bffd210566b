/*
 * Backs the channel grid with a map keyed by channel number. The count is the map size and
 * position p reads key p + 1, so the keys are read as 1 to size. A cell's label is always p + 1
 * whatever the keys are, and a key that is absent leaves its cell unselected.
 */
package com.ml.cloudEye4Smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.model.ChannelInfo;

import java.util.LinkedHashMap;

/**
 * Cells of the channel grid: grid position p shows channel p + 1 of the map; a channel shown in a
 * window is drawn in red.
 */
public class ChannelAdapter2 extends BaseAdapter {

    private Context mContext;
    private LinkedHashMap<Integer, ChannelInfo> mChannelMap;

    public ChannelAdapter2(Context context, LinkedHashMap<Integer, ChannelInfo> channelMap) {
        mContext = context;
        mChannelMap = channelMap;
    }

    public void reflashChannelData(LinkedHashMap<Integer, ChannelInfo> channelMap) {
        // Keeps the caller's map itself, not a copy, and redraws.
        mChannelMap = channelMap;
        notifyDataSetChanged();
    }

    public void clear() {
        // With the map null, getCount returns 0, so the list does not ask for cells.
        mChannelMap = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mChannelMap == null) ? 0 : mChannelMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns channel 1, the same mapping getView uses.
        return mChannelMap.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_channel2, parent, false);
        }
        TextView channelTextView = (TextView) convertView.findViewById(R.id.item_channel2_text);
        ChannelInfo channelInfo = mChannelMap.get(position + 1);
        channelTextView.setText(String.valueOf(position + 1));
        // Red when the channel is selected; hei_l otherwise, also when it has no entry.
        channelTextView.setTextColor(mContext.getResources().getColor(channelInfo != null && channelInfo.isSelect() ? R.color.red : R.color.hei_l));
        return convertView;
    }
}
