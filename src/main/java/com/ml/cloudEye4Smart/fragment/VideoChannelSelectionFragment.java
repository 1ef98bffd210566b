/*
 * Shows the host activity's channels in a grid and lets the user switch playback to another
 * channel. The channel map always comes from MainActivity2, read both when the adapter is built
 * and on each click, so the fragment must be hosted by that activity. handleMessage with code
 * 458761, or a direct call to reflashChannelData, pushes fresh data into the adapter. Tapping an
 * unselected channel sends message 458754 to the activity with the channel number as arg1, while
 * tapping the selected one only shows a toast.
 */
package com.ml.cloudEye4Smart.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.adapter.ChannelAdapter2;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.ChannelInfo;
import com.ml.cloudEye4Smart.presenter.VideoChannelSelectionFragmentPersenter;
import com.ml.cloudEye4Smart.utils.AppUtil;

import java.util.LinkedHashMap;

/**
 * 通道选择Fragment
 */

public class VideoChannelSelectionFragment extends BasePresenterFragment<VideoChannelSelectionFragmentPersenter> {
    public static final String TAG = "VideoChannelSelectionFragment";
    /**
     * 通道选择GirdView
     */
    private GridView mChannelSelectionGrid;

    /**
     * Created in onCreateView and emptied in onDestroyView, and reflashChannelData checks it for
     * null before use.
     */
    private ChannelAdapter2 mChannelAdapter;
    @Override
    public VideoChannelSelectionFragmentPersenter creatPersenter() {
        return new VideoChannelSelectionFragmentPersenter();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive while the fragment is not attached are ignored.
        if(isAdded()){
            switch (msg.what){
                case 458761 :

                    // Rereads the whole map from the activity instead of using data carried in the
                    // message.
                    reflashChannelData(((MainActivity2) mActivity).getChannelList());
                    break;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_channel_selection_layout, null);
        mChannelSelectionGrid = (GridView) v.findViewById(R.id.main_td);
        mChannelAdapter = new ChannelAdapter2(CloudEyeAPP.getInstance(),((MainActivity2) mActivity).getChannelList());
        mChannelSelectionGrid.setAdapter(mChannelAdapter);
        mChannelSelectionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkedHashMap<Integer, ChannelInfo> channelList = ((MainActivity2) mActivity).getChannelList();
                if(channelList != null){
                    // The map is keyed by channel number starting at 1, so grid position 0 reads
                    // key 1 and position 3 reads key 4.
                    ChannelInfo channelInfo = channelList.get(position + 1);
                    // A selected channel counts as already playing, so the activity is not asked
                    // to request it again.
                    if(channelInfo.isSelect()){
                        AppUtil.showToast(getString(R.string.channel_is_playing));
                    }else {
                        // 通知Activity请求并播放所选通道（通道号从1开始）
                        ((MainActivity2) mActivity).handleMessage(Message.obtain(null,458754,position+ 1,0));
                    }
                }

            }
        });
        return v;
    }

    /**
     * Updates the adapter only while attached and after onCreateView has created it.
     */
    public void reflashChannelData(LinkedHashMap<Integer, ChannelInfo> channelMap) {
        if(isAdded() && mChannelAdapter != null){
            mChannelAdapter.reflashChannelData(channelMap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches child views and the click listener, drops the grid reference and empties the
        // adapter when the view is torn down.
        mChannelSelectionGrid.removeAllViewsInLayout();
        mChannelSelectionGrid.setOnItemClickListener(null);
        mChannelSelectionGrid = null;
        mChannelAdapter.clear();
    }
}
