/*
 * Lists the light modes passed to initData as single-choice rows, with the current mode checked. A
 * tap sends the chosen mode for the channel of the host's selected video window through
 * VideoPlayFragment.sendTranControl. The device's user id is looked up from the host's current
 * device uid on every tap, so the panel caches no connection state.
 */
package com.ml.cloudEye4Smart.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.views.VideoViewLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Light panel of the control bar: the device's light modes (initData) with the current one
 * checked; a choice is sent as TranControl cmd 14 {"Channel","Light"} for the selected window.
 */
public class NewLightFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> {

    private ArrayList<String> mLightSupport = new ArrayList<>();
    private String mLight = "";

    @Override
    public NullPersenterFragmentPersenter creatPersenter() {
        return new NullPersenterFragmentPersenter();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Stores the caller's list itself rather than a copy; call this before onCreateView, since the
     * adapter and the checked row are built from these fields.
     */
    public void initData(ArrayList<String> lightSupport, String light, int chanNum) {
        mLightSupport = lightSupport;
        mLight = light;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_new_light, container, false);
        listView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_single_choice, mLightSupport));
        // The checked row is found by equality with mLight, so the current mode must match one
        // entry's text exactly.
        listView.setItemChecked(mLightSupport.indexOf(mLight), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The user id and the selected window are read afresh from the host on every tap.
                long hUserId = CloudEyeAPP.getUserId(((MainActivity2) mActivity).getCurDevUid());
                VideoViewLayout curVideoViewLayout = ((MainActivity2) mActivity).getCurVideoViewLayout();
                // A user id of 0 counts as offline here: a toast is shown and nothing is sent.
                if (hUserId == 0) {
                    AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
                } else if (curVideoViewLayout != null) {
                    mLight = mLightSupport.get(position);
                    LinkedHashMap<String, Object> body = new LinkedHashMap<>();
                    // For example, tapping position 1 sends the second string of mLightSupport
                    // together with the window's channel.
                    body.put("Channel", curVideoViewLayout.getChannel());
                    body.put("Light", mLight);
                    // The one-element int array is passed in and is not read afterwards here.
                    VideoPlayFragment.sendTranControl(hUserId, 14, body, new int[1]);
                }
            }
        });
        return listView;
    }
}
