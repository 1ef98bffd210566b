/*
 * Shows a list of stream-type labels and marks in red the one that matches the current type code.
 * getView inflates or reuses a row, writes the label, then picks a colour by comparing the label
 * with the string resource for that code. setStreamType swaps the list and the code together and
 * asks the view to redraw.
 */
package com.ml.cloudEye4Smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;

import java.util.List;

/**
 * 分辨率列表适配器
 */
public class StreamTypeAdapter extends BaseAdapter {
    List<String> mStreamTypeList;
    LayoutInflater mLayoutInflater;
    /**
     * 1 highlights the label equal to the hight_stream string, 2 highlights standard_stream; any
     * other value sets no colour at all.
     */
    int mStreamType;

    public StreamTypeAdapter(List<String> StreamTypeList, Context context, int type) {
        this.mStreamTypeList = StreamTypeList;
        mLayoutInflater = LayoutInflater.from(context);
        mStreamType = type;
    }


    /**
     * Both values change before notifyDataSetChanged, so the redraw never pairs the new list with
     * the old type.
     */
    public void setStreamType(List<String> StreamTypeList, int type) {
        this.mStreamTypeList = StreamTypeList;
        mStreamType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStreamTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStreamTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String title = mStreamTypeList.get(position);

        ViewHolder viewHolder;
        // With no row to reuse, one is inflated and its TextView is cached in the tag, so reused
        // rows skip findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_main_zhenlv, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.main_zhenlv_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(title);

        // Both branches set a colour because rows are recycled. Example: with type 2, a label
        // equal to standard_stream turns red and one equal to hight_stream gets hei_l. With any
        // other type, a reused row keeps its last colour.
        switch (mStreamType) {
            case 1:
                if (title.equals(CloudEyeAPP.getInstance().getString(R.string.hight_stream))) {
                    viewHolder.title.setTextColor(CloudEyeAPP.getInstance().getResources().getColor(R.color.red));
                } else {
                    viewHolder.title.setTextColor(CloudEyeAPP.getInstance().getResources().getColor(R.color.hei_l));
                }
                break;
            case 2:
                if (title.equals(CloudEyeAPP.getInstance().getString(R.string.standard_stream))) {
                    viewHolder.title.setTextColor(CloudEyeAPP.getInstance().getResources().getColor(R.color.red));
                } else {
                    viewHolder.title.setTextColor(CloudEyeAPP.getInstance().getResources().getColor(R.color.hei_l));
                }
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        TextView title;
    }


}
