/*
 * Shows one row per DiskParam, each with six tappable label and value pairs. getView writes the
 * value texts from the record: the disk number, two sizes divided by 1024, and the disk status,
 * recording status and alarm codes turned into localized strings. Each pair's container gets a tap
 * handler that reads the pair's tvt and tv texts as they stand at tap time. The handler passes
 * them to Popup4PortraitUtil.initTextWindow and toggles the shared text popup, anchored on the
 * row.
 */
package com.ml.cloudEye4Smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DiskParam;
import com.ml.cloudEye4Smart.utils.Popup4PortraitUtil;

import java.text.DecimalFormat;
import java.util.List;

public class DiskInfoAdapter extends BaseAdapter {

	Context mContext = null;
	LayoutInflater mLayoutInflater = null;
	/**
	 * Held by reference from the constructor, with no refresh method, so a changed list shows only
	 * after the owner calls notifyDataSetChanged.
	 */
	List<DiskParam> mDiskParamList = null;

	@Override
	public int getCount() {
		return mDiskParamList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDiskParamList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable if the list order changes.
		return position;
	}

	public DiskInfoAdapter(Context context, List<DiskParam> disksBeanList) {
		mLayoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		mDiskParamList = disksBeanList;
	}

	/**
	 * Six matching groups: a tap on lyN shows tvtN and tvN together in a popup; only the tvN texts
	 * are written by this adapter.
	 */
	private class ViewHolder {
		TextView tv1, tv2, tv3, tv4, tv5, tv6;
		LinearLayout ly1, ly2, ly3, ly4, ly5, ly6;
		TextView tvt1, tvt2, tvt3, tvt4, tvt5, tvt6;
	}

	/**
	 * viewHolder is final so the tap handlers created below can read its views; because they read
	 * the texts when tapped, the popup always matches what the row currently shows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final View finalConvertView;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_device_hd_info, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.item_hd_tv1);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.item_hd_tv2);
            viewHolder.tv3 = (TextView) convertView.findViewById(R.id.item_hd_tv3);
            viewHolder.tv4 = (TextView) convertView.findViewById(R.id.item_hd_tv4);
            viewHolder.tv5 = (TextView) convertView.findViewById(R.id.item_hd_tv5);
            viewHolder.tv6 = (TextView) convertView.findViewById(R.id.item_hd_tv6);

            viewHolder.tvt1 = (TextView) convertView.findViewById(R.id.item_hd_tvt1);
            viewHolder.tvt2 = (TextView) convertView.findViewById(R.id.item_hd_tvt2);
            viewHolder.tvt3 = (TextView) convertView.findViewById(R.id.item_hd_tvt3);
            viewHolder.tvt4 = (TextView) convertView.findViewById(R.id.item_hd_tvt4);
            viewHolder.tvt5 = (TextView) convertView.findViewById(R.id.item_hd_tvt5);
            viewHolder.tvt6 = (TextView) convertView.findViewById(R.id.item_hd_tvt6);

            viewHolder.ly1 = (LinearLayout) convertView.findViewById(R.id.item_hd_ly1);
            viewHolder.ly2 = (LinearLayout) convertView.findViewById(R.id.item_hd_ly2);
            viewHolder.ly3 = (LinearLayout) convertView.findViewById(R.id.item_hd_ly3);
            viewHolder.ly4 = (LinearLayout) convertView.findViewById(R.id.item_hd_ly4);
            viewHolder.ly5 = (LinearLayout) convertView.findViewById(R.id.item_hd_ly5);
            viewHolder.ly6 = (LinearLayout) convertView.findViewById(R.id.item_hd_ly6);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final copy of the row, used as the popup anchor inside the handlers.
        finalConvertView = convertView;

		// Numbers become text by concatenating them with an empty string.
		viewHolder.tv1.setText(mDiskParamList.get(position).getDiskNum() + "");
		// Capacity and remaining space are both divided by 1024 for display, but only the
		// remaining space goes through the two-decimal format.
		viewHolder.tv2.setText((mDiskParamList.get(position).getCapaticy() / 1024) + "");
		// The pattern always prints at least one digit before the point and exactly two after it,
		// so 0.5 shows as 0.50 and 12 as 12.00.
		DecimalFormat df = new DecimalFormat("#####0.00");
		viewHolder.tv3.setText(df.format(mDiskParamList.get(position).getRemainder() / 1024));

		// Codes 7 to 9 map to separate "_v2" strings beside 4 to 6. Other codes show as unknown.
		switch (mDiskParamList.get(position).getDiskStatus()) {
        case 0:
            viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_unknown));
            break;
        case 1:
            viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_deleting));
            break;
        case 2:
            viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_offline));
            break;
        case 3:
        	viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_initializing));
            break;
        case 4:
            viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_need_to_format));
            break;
        case 5:
        	viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_exception));
            break;
        case 6:
        	viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_normal));
            break;
        case 7:
            viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_nedd_to_format_v2));
            break;
        case 8:
            viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_exception_v2));
            break;
        case 9:
            viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_normal_v2));
            break;
        case 10:
            viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_formating));
            break;
        default:
            viewHolder.tv4.setText(CloudEyeAPP.getInstance().getString(R.string.disk_state_unknown));
            break;
        }

		// Only the codes 1 and 0 set a recording text, and each maps to its own string.
		if (mDiskParamList.get(position).getRecordStatus() == 1) {
			viewHolder.tv5.setText(CloudEyeAPP.getInstance().getString(R.string.disk_record_state_v1));
		} else if(mDiskParamList.get(position).getRecordStatus() == 0){
			viewHolder.tv5.setText(CloudEyeAPP.getInstance().getString(R.string.disk_record_state_v2));
        }

		// The alarm field follows the same scheme: 1 and 0 each select their own string.
		if (mDiskParamList.get(position).getDiskAlarm() == 1) {
			viewHolder.tv6.setText(CloudEyeAPP.getInstance().getString(R.string.disk_alarm_v1));
		} else if(mDiskParamList.get(position).getDiskAlarm() == 0) {
			viewHolder.tv6.setText(CloudEyeAPP.getInstance().getString(R.string.disk_alarm_v2));
        }


		// Each handler passes its own pair to initTextWindow, then shows the shared popup if it is
		// hidden or dismisses it if it is open.
		viewHolder.ly1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Popup4PortraitUtil.initTextWindow(mContext, viewHolder.tvt1.getText().toString(), viewHolder.tv1.getText().toString());
                if(!Popup4PortraitUtil.mTextWindow.isShowing()){
                    Popup4PortraitUtil.showTextWindow(finalConvertView);
                }else{
                    Popup4PortraitUtil.mTextWindow.dismiss();
                }
			}
		});

        // Same toggle as above, for the second pair, which holds the capacity value.
        viewHolder.ly2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                Popup4PortraitUtil.initTextWindow(mContext, viewHolder.tvt2.getText().toString(), viewHolder.tv2.getText().toString());
                if(!Popup4PortraitUtil.mTextWindow.isShowing()){
                    Popup4PortraitUtil.showTextWindow(finalConvertView);
                }else{
                    Popup4PortraitUtil.mTextWindow.dismiss();
                }
			}
		});

		// Third pair: the popup shows the formatted remaining space exactly as the row displays
		// it.
		viewHolder.ly3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                Popup4PortraitUtil.initTextWindow(mContext, viewHolder.tvt3.getText().toString(), viewHolder.tv3.getText().toString());
                if(!Popup4PortraitUtil.mTextWindow.isShowing()){
                    Popup4PortraitUtil.showTextWindow(finalConvertView);
                }else{
                    Popup4PortraitUtil.mTextWindow.dismiss();
                }
			}
		});

		// Fourth pair: the popup shows the status string chosen by the switch above.
		viewHolder.ly4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                Popup4PortraitUtil.initTextWindow(mContext, viewHolder.tvt4.getText().toString(), viewHolder.tv4.getText().toString());
                if(!Popup4PortraitUtil.mTextWindow.isShowing()){
                    Popup4PortraitUtil.showTextWindow(finalConvertView);
                }else{
                    Popup4PortraitUtil.mTextWindow.dismiss();
                }
			}
		});

		// Fifth pair: the popup shows the recording text set from the 1 or 0 code.
		viewHolder.ly5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                Popup4PortraitUtil.initTextWindow(mContext, viewHolder.tvt5.getText().toString(), viewHolder.tv5.getText().toString());
                if(!Popup4PortraitUtil.mTextWindow.isShowing()){
                    Popup4PortraitUtil.showTextWindow(finalConvertView);
                }else{
                    Popup4PortraitUtil.mTextWindow.dismiss();
                }
			}
		});

		// Sixth pair, for the alarm text; the row is returned once all six handlers are attached.
		viewHolder.ly6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                Popup4PortraitUtil.initTextWindow(mContext, viewHolder.tvt6.getText().toString(), viewHolder.tv6.getText().toString());
                if(!Popup4PortraitUtil.mTextWindow.isShowing()){
                    Popup4PortraitUtil.showTextWindow(finalConvertView);
                }else{
                    Popup4PortraitUtil.mTextWindow.dismiss();
                }
			}
		});

		return convertView;
	}
}
