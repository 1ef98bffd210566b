/*
 * Binds a list of network port description names to list rows, one string per row, in the same
 * item_main_zhenlv layout as the other pickers. The holder in each view's tag keeps recycled rows
 * from searching the layout again.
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
 * 网口列表适配器
 */
public class SwitchInterfaceAdapter extends BaseAdapter {
    List<String> mIfDescribeNameList;

    LayoutInflater mLayoutInflater;

    public SwitchInterfaceAdapter(Context context, List<String> IfDescribeNameList) {
        // The caller's list is kept by reference, not copied, so its later edits show up once the
        // view redraws.
        mIfDescribeNameList = IfDescribeNameList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mIfDescribeNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return mIfDescribeNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflating with parent but attachToRoot false gives the row the parent's layout params
        // without adding it to the parent.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_main_zhenlv, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.port = (TextView) convertView.findViewById(R.id.main_zhenlv_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.port.setText(mIfDescribeNameList.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView port;
    }
}
