/*
 * Binds a list of DeviceRecord entries to rows of a device management list, one row per record in
 * list order. For each row, getView fills in the name, serial and type label, and draws a QR code
 * from the part of the serial before any colon. It then reads the device's login state from the
 * shared CloudEyeAPP.mLoginMap, under a lock, to choose the online and live icons. Taps on the QR
 * code, and on the online icon of devices that are online in state 2, toggle popups through
 * Popup4PortraitUtil. Taps on the delete, edit, info and preview icons go to the single
 * ButtonInterface set by buttonSetOnclick, with the row position and a code from 1 to 4.
 */
package com.ml.cloudEye4Smart.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DeviceLoginInfo;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.utils.Popup4PortraitUtil;
import com.ml.cloudEye4Smart.zxing.encoding.EncodingHandler;

import java.util.ArrayList;

public class DeviceManagerAdapter extends BaseAdapter {

	Activity mContext = null;
	LayoutInflater mLayoutInflater = null;
	/**
	 * Backing list read on every position lookup; it is the caller's list itself, not a copy, so
	 * changes made to it show on the next bind.
	 */
	ArrayList<DeviceRecord> mDeviceRecordList = null;
	
	/**
	 * Callback for the four action icons: view is the tapped icon, position is the row index
	 * captured at bind time, and value is 1 for delete, 2 for edit, 3 for info and 4 for preview.
	 */
	public interface ButtonInterface{   
        public void onclick(View view, int position, int value);   
    }   
	/**
	 * Null until buttonSetOnclick is called; until then taps on the action icons do nothing,
	 * because each handler checks for null first.
	 */
	private ButtonInterface buttonInterface;	

	@Override
	public int getCount() {
		// The list must be set before the adapter is attached, since its size is read directly.
		return mDeviceRecordList.size();
	}
	@Override
	public Object getItem(int position) { 
		return mDeviceRecordList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an id does not stay with a record when refresh
		// reorders or replaces the list.
		return position;
	}

	public DeviceManagerAdapter(Activity context,ArrayList<DeviceRecord> deviceRecordList) {
		mLayoutInflater=LayoutInflater.from(context);
		this.mContext = context;
		mDeviceRecordList = deviceRecordList;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated; the
	 * holder is stored as the row's tag and fetched from it on reuse.
	 */
	private class ViewHolder{
		TextView nameTextView = null;
		TextView serialLabelTextView = null;
		TextView serialNoTextView = null;
		TextView typeTextView = null;
		ImageView qrCodeImageView = null;
		ImageView onlineImageView = null;
		ImageView deleteImageView = null;
		ImageView editImageView = null;
		ImageView infoImageView = null;
		ImageView previewImageView = null;
	}

	/**
	 * The action icon listeners are replaced on every call, so a recycled row reports the position
	 * it now shows rather than the one it was built for.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final View finalView;
		if(convertView==null){
			convertView = mLayoutInflater.inflate(R.layout.item_devicemanage, parent, false);
			viewHolder= new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_devmg_name);
			viewHolder.serialLabelTextView = (TextView) convertView.findViewById(R.id.item_devmg_linktype);
			viewHolder.serialNoTextView = (TextView) convertView.findViewById(R.id.item_devmg_sno);
			viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.item_devmg_type);
			viewHolder.qrCodeImageView = (ImageView) convertView.findViewById(R.id.item_devmg_img);
			viewHolder.onlineImageView = (ImageView) convertView.findViewById(R.id.item_devmg_online);
			viewHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.item_devmg_del);
			viewHolder.editImageView = (ImageView) convertView.findViewById(R.id.item_devmg_edit);
			viewHolder.infoImageView = (ImageView) convertView.findViewById(R.id.item_devmg_info);
			viewHolder.previewImageView = (ImageView) convertView.findViewById(R.id.item_devmg_yulan);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final copy of the row, used as the anchor view for popups opened inside the click
		// handlers.
		finalView = convertView;
		viewHolder.nameTextView.setText(mDeviceRecordList.get(position).getDevName());
		viewHolder.serialLabelTextView.setText(CloudEyeAPP.getInstance().getString(R.string.serialno));
		viewHolder.serialNoTextView.setText(mDeviceRecordList.get(position).getUid());
		// Maps the numeric type to a label; codes 2 and 5 both show NVR, and any code not listed,
		// such as 0, 6 or 7, shows Unknown.
		switch (mDeviceRecordList.get(position).getDevType()) {
		case 1:
			viewHolder.typeTextView.setText("DVR");
			break;
		case 2:
			viewHolder.typeTextView.setText("NVR");
			break;
		case 3:
			viewHolder.typeTextView.setText("IPCAM");
			break;
		case 4:
			viewHolder.typeTextView.setText("DEC");
			break;
		case 5:
			viewHolder.typeTextView.setText("NVR");
			break;
		case 8:
			viewHolder.typeTextView.setText("HVR");
			break;
		default:
			viewHolder.typeTextView.setText("Unknown");
			break;
		}
		final String uid;
		// The QR code holds only the text before the first colon: "AB12:8000" gives "AB12",
		// ":8000" gives an empty string so no code is drawn, and a serial without a colon is used
		// whole.
		if (mDeviceRecordList.get(position).getUid().contains(":")) {
			if(TextUtils.isEmpty(mDeviceRecordList.get(position).getUid().split(":")[0])){
				uid="";
			}else{
				uid = mDeviceRecordList.get(position).getUid().split(":")[0];
			}
		}else{
			uid=mDeviceRecordList.get(position).getUid();
		}

		if(!TextUtils.isEmpty(uid)) {
			// A 200-pixel code is built on every bind; getEwm returns null if encoding fails,
			// which leaves the image empty.
			viewHolder.qrCodeImageView.setImageBitmap(getEwm(uid,200));
			viewHolder.qrCodeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap builds a larger 600-pixel code and then toggles the shared popup: it
                    // is shown if hidden and dismissed if already open.
                    Popup4PortraitUtil.initmShowEWMWindow(mContext, -1, -1, getEwm(uid, 600));
                    if(!Popup4PortraitUtil.mShowEWMWindow.isShowing()){
                        Popup4PortraitUtil.showEWMWindow(finalView);
                    }else {
                        Popup4PortraitUtil.mShowEWMWindow.dismiss();
                    }
                }
            });
		}else{
			// Clears the code and the click listener a recycled row may still have from another
			// device.
			viewHolder.qrCodeImageView.setImageBitmap(null);
			viewHolder.qrCodeImageView.setOnClickListener(null);
		}
		
		// Locks the shared login map while reading this device's entry; the lookup uses the full
		// serial, colon part included, not the shortened text used for the QR code.
		synchronized (CloudEyeAPP.mLoginMap) {
			final DeviceRecord deviceRecord = mDeviceRecordList.get(position);
			if(deviceRecord != null){
				DeviceLoginInfo deviceLoginInfo = CloudEyeAPP.mLoginMap.get(deviceRecord.getUid());
				if(deviceLoginInfo != null){
					if(deviceLoginInfo.isOnline()){
						viewHolder.onlineImageView.setBackgroundResource(R.mipmap.device_wifi_online);
					}else{
						viewHolder.onlineImageView.setBackgroundResource(R.mipmap.device_wifi_offline);
					}
					// Only a device that is online and in state 2 gets a clickable status icon and
					// the active live icon; every other case keeps the plain live icon.
					if(deviceLoginInfo.isOnline() && deviceLoginInfo.getState()==2){
						viewHolder.onlineImageView.setClickable(true);
						viewHolder.previewImageView.setBackgroundResource(R.mipmap.devicemanager_live_on);
						viewHolder.onlineImageView.setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                // Both labels start as Unknown and keep that value when the link
                                // model or NAT type code falls outside 0 to 3.
                                String string4NatType = "Unknown";
                                String stringn4LinkModel = "Unknown";

                                switch (deviceRecord.getLinkModel()) {
                                    case 0:
                                        stringn4LinkModel = CloudEyeAPP.getInstance().getString(R.string.linkmodel_unknown);
                                        break;
                                    case 1:
                                        stringn4LinkModel = CloudEyeAPP.getInstance().getString(R.string.linkmodel_direct);
                                        break;
                                    case 2:
                                        stringn4LinkModel = CloudEyeAPP.getInstance().getString(R.string.linkmodel_udphole);
                                        break;
                                    case 3:
                                        stringn4LinkModel = CloudEyeAPP.getInstance().getString(R.string.linkmodel_agent);
                                        break;
                                }

                                DeviceLoginInfo deviceLoginInfo;
                                // The link model comes from the record, but the NAT type is read
                                // from the map again under its lock, so the popup uses the entry
                                // present at tap time rather than at bind time.
                                synchronized (CloudEyeAPP.mLoginMap) {
                                    deviceLoginInfo = CloudEyeAPP.mLoginMap.get(deviceRecord.getUid());
                                }
                                if (deviceLoginInfo != null) {
                                    switch (deviceLoginInfo.getNatType()) {
                                        case 0:
                                            string4NatType = CloudEyeAPP.getInstance().getString(R.string.nattype_unknown);
                                            break;
                                        case 1:
                                            string4NatType = CloudEyeAPP.getInstance().getString(R.string.nattype_restrictedcone);
                                            break;
                                        case 2:
                                            string4NatType = CloudEyeAPP.getInstance().getString(R.string.nattype_portrestrictedcone);
                                            break;
                                        case 3:
                                            string4NatType = CloudEyeAPP.getInstance().getString(R.string.nattype_symm);
                                            break;
                                    }
                                }

                                if(string4NatType != null && stringn4LinkModel != null) {
                                    // Shows the NAT label and the link label joined by a slash
                                    // under the network model title, then toggles the popup the
                                    // same way as the QR window.
                                    Popup4PortraitUtil.initTextWindow(mContext, CloudEyeAPP.getInstance().getString(R.string.network_model), string4NatType + "/" + stringn4LinkModel);
                                    if (!Popup4PortraitUtil.mTextWindow.isShowing()) {
                                        Popup4PortraitUtil.showTextWindow(finalView);
                                    } else {
                                        Popup4PortraitUtil.mTextWindow.dismiss();
                                    }
                                }
                            }
						});
					}else{
						viewHolder.onlineImageView.setClickable(false);
						viewHolder.previewImageView.setBackgroundResource(R.mipmap.devicemanager_live);
					}	
				}else{
					// No login entry exists for this serial, so the row is shown offline with the
					// plain live icon and a status icon that cannot be clicked.
					viewHolder.onlineImageView.setBackgroundResource(R.mipmap.device_wifi_offline);
					viewHolder.onlineImageView.setClickable(false);
					viewHolder.previewImageView.setBackgroundResource(R.mipmap.devicemanager_live);
				}
			}else{
				viewHolder.onlineImageView.setBackgroundResource(R.mipmap.device_wifi_offline);
			}
		}
		
		// Each of the four handlers captures this bind's position and forwards it with its own
		// code.
		viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				if(buttonInterface != null){
					buttonInterface.onclick(view, position, 1);
				}
			}
		});
		viewHolder.editImageView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				if(buttonInterface != null){
					buttonInterface.onclick(view, position, 2);
				}
			}
		});
		viewHolder.infoImageView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				if(buttonInterface != null){
					buttonInterface.onclick(view, position, 3);
				}
			}
		});
		viewHolder.previewImageView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				if(buttonInterface != null){
					buttonInterface.onclick(view, position, 4);
				}
			}
		});
		
		return convertView;
	}
	
	/* 根据序列号生成二维码 */
	public Bitmap getEwm(String sNo,int size) {
		// Returns null when createQRCode throws WriterException, so callers must accept a null
		// bitmap; size is passed straight to the encoder.
		Bitmap qRcodeBitmap = null;
		try {
			qRcodeBitmap = EncodingHandler.createQRCode(sNo, size);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return qRcodeBitmap;
	}
	
	/* 刷新Adapter数据 */
	public void refresh(ArrayList<DeviceRecord> chooseList) {
		// Swaps in the new list reference without copying it, then asks the list view to bind its
		// rows again.
		this.mDeviceRecordList = chooseList;
		notifyDataSetChanged();
	}
	
	/* 侦听button的点击 */
	public void buttonSetOnclick(ButtonInterface buttonInterface){
        // Only one callback is held: a later call replaces the earlier one, and passing null turns
        // the action handlers off.
        this.buttonInterface = buttonInterface;
    }
}
