/*
 * Each entry is a two-integer list: index 0 is the number shown in the label and index 1 is the
 * flag, 1 for on. A click writes the flag into that same list, stores the whole list for the alarm
 * type in the shared temp map under the map's lock, and notifies the handler, so the receiver
 * reads the result from the map.
 */
package com.ml.cloudEye4Smart.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;

import java.util.List;

/**
 * 报警推送规则弹窗列表的适配器: one row per [number, flag] entry of one alarm type. Ticking a row sets
 * its flag, puts the list into CloudEyeAPP.mPushAlarmRuleMap4Temp and sends 773 (arg1 = alarm type).
 */
public class PushAlarmRuleSettingAdapter extends BaseAdapter {

    List<List<Integer>> mAlarmRuleList;
    int mAlarmType;
    Handler mHandler;
    LayoutInflater mLayoutInflater;
    Context mContext;

    public PushAlarmRuleSettingAdapter(Context context, List<List<Integer>> alarmRuleList, int alarmType, Handler handler) {
        mContext = context;
        mAlarmRuleList = alarmRuleList;
        mAlarmType = alarmType;
        mHandler = handler;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mAlarmRuleList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlarmRuleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_push_set, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_push_set_tv);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_push_set_cb);
        List<Integer> entry = mAlarmRuleList.get(position);
        // 开关量报警按输入编号, 磁盘满/故障按磁盘编号, 其余按通道
        int label = mAlarmType == 2 ? R.string.push_set_alarm_in : (mAlarmType == 5 || mAlarmType == 6) ? R.string.push_set_disk : R.string.push_set_channel;
        // The label string is formatted with the entry's number; an entry [3, 1] of a channel type
        // shows channel 3, ticked.
        textView.setText(mContext.getString(label, entry.get(0)));
        // Any flag other than 1 shows unticked.
        checkBox.setChecked(entry.get(1) == 1);
        // A click listener, so the setChecked above does not fire it.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlarmRuleList.get(position).set(1, checkBox.isChecked() ? 1 : 0);
                synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                    // The same list object is put each time, so repeated clicks replace the entry
                    // with itself.
                    CloudEyeAPP.mPushAlarmRuleMap4Temp.put(mAlarmType, mAlarmRuleList);
                }
                // arg1 carries the alarm type and arg2 is 0; sendToTarget delivers to mHandler's
                // thread.
                Message.obtain(mHandler, 773, mAlarmType, 0).sendToTarget();
            }
        });
        return convertView;
    }
}
