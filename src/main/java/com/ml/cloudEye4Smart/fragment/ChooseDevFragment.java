/*
 * Lists the devices from the app's device database whose state is 2 and lets the user pick one.
 * Each list row keeps the name and uid of its device, and the adapter also gets the activity's
 * current device name. Picking a row sends MainActivity2 a message carrying that device's uid,
 * followed in portrait by message 458766. A tap on the root view sends 458766 in portrait as well.
 * The fragment handles no messages and does not consume back presses.
 */
package com.ml.cloudEye4Smart.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.adapter.DevNameAdapter;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DeviceInfo;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses a presenter that does nothing; all of this fragment's behaviour lives in the listeners set
 * up in onCreateView.
 */
public class ChooseDevFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> implements View.OnTouchListener
{
    public static final String TAG = "ChooseDevFragment";

    @Override
    public NullPersenterFragmentPersenter creatPersenter()
    {
        return new NullPersenterFragmentPersenter();
    }


    @Override
    public boolean onBackPressed() {
        // Returns false, so a back press is never consumed here.
        return false;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Ignores every message and reports it as not handled.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root's layout_* attributes from the XML are not applied.
        View v = inflater.inflate(R.layout.main_zhenlv, null);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // In landscape a tap on the root view does nothing; only portrait forwards 458766.
                if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458766));
                }
            }
        });
        mLv = (ListView) v.findViewById(R.id.main_zhenlv_lv);

        // Declared final so the item listener reads the same list the adapter shows, which means
        // row i is element i.
        final List<DeviceInfo> devInfoList = new ArrayList<>();

        // A null or empty result leaves the list empty, and the adapter then shows no rows.
        ArrayList<DeviceRecord> deviceRecordList = CloudEyeAPP.getDeviceDB().getDeviceRecords();
        if (null != deviceRecordList && deviceRecordList.size() > 0) {
            for (int index = 0; index < deviceRecordList.size(); index++) {
                // only devices in state 2 are offered for selection
                if (deviceRecordList.get(index).getDevState() == 2) {
                    DeviceInfo devInfo = new DeviceInfo();
                    devInfo.setDevName(deviceRecordList.get(index).getDevName());
                    devInfo.setDevUid(deviceRecordList.get(index).getUid());
                    devInfoList.add(devInfo);
                }
            }
        }

        // Casts mActivity to MainActivity2, so hosting this fragment in any other activity throws
        // ClassCastException here.
        DevNameAdapter devNameAdapter = new DevNameAdapter(devInfoList, mActivity, ((MainActivity2)mActivity).getCurDevName());
        mLv.setAdapter(devNameAdapter);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l)
            {
                // Positions outside the list are ignored; for example, index 3 with three rows
                // sends nothing.
                if (null != devInfoList && index >= 0 && index < devInfoList.size()) {
                    ((MainActivity2)mActivity).handleMessage(Message.obtain(null, 458767, devInfoList.get(index).getDevUid()));
                    // This runs after the uid message, so the activity gets the selection before
                    // the portrait-only 458766.
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458766));
                    }
                }

            }
        });

        return v;
    }


    private ListView mLv;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns true, so any view this listener is set on consumes every touch event.
        return true;
    }

}
