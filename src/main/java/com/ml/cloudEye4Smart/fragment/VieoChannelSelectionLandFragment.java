/*
 * Builds the landscape channel-selection screen from child fragments: an operation bar showing the
 * current device name, the channel grid, and a device chooser shown on demand. onCreateView
 * creates all three, pushes the device name from MainActivity2, and adds the bar and the grid. The
 * chooser is added only by showDevList, which also shows the mDevLy overlay, and tapping that
 * overlay removes the chooser container's fragment and hides the overlay again. updataChannelData
 * forwards channel messages to the grid once it is added.
 */
package com.ml.cloudEye4Smart.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;
import com.ml.cloudEye4Smart.utils.FragmentCheckUtil;

/**
 * 横屏通道选择Fragment
 */

public class VieoChannelSelectionLandFragment extends BasePresenterFragment<NullPersenterFragmentPersenter>implements View.OnClickListener{
    public static final String TAG = "VieoChannelSelectionLandFragment";
    /**
     * 通道选择Fragment
     */
    private VideoChannelSelectionFragment mMideoChannelSelectionFragment;

    /**
     * Created in onCreateView but added only by showDevList, and removed through its container id
     * in onClick.
     */
    private ChooseDevFragment mChooseDevFragment;
    /**
     * 横屏左上角操作栏
     */
    private MainCenterOperationFragment mMainCenterOperationFragment;
    /**
     * 设备列表选择外
     */
    private View mDevLy;
    @Override
    public NullPersenterFragmentPersenter creatPersenter() {
        return new NullPersenterFragmentPersenter();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_channel_selection_land_layput, null);
        mMainCenterOperationFragment = new MainCenterOperationFragment();
        // setDevName writes to mMainCenterOperationFragment, so this call must come after that
        // fragment is created just above.
        setDevName(((MainActivity2)mActivity).getCurDevName());
        mChooseDevFragment = new ChooseDevFragment();
        mMideoChannelSelectionFragment = new VideoChannelSelectionFragment();
        mDevLy = view.findViewById(R.id.ideo_channel_selection_lan_chooes_dev_ly);
        mDevLy.setOnClickListener(this);
        // The overlay starts hidden and is shown only together with the device chooser.
        mDevLy.setVisibility(View.GONE);
        init();
        return view;
    }

    /**
     * Valid only after onCreateView, since the operation fragment is created there.
     */
    public void setDevName(String devName){
        mMainCenterOperationFragment.setDevName(devName);
    }
    private void init() {
        addFragment(mMainCenterOperationFragment,R.id.video_channel_selection_lan_dev, "MainCenterOperationFragment");
        addFragment(mMideoChannelSelectionFragment,R.id.video_channel_selection_lan_chooes, "VideoChannelSelectionFragment");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ideo_channel_selection_lan_chooes_dev_ly){
            // Removes by container id, so whatever fragment occupies the chooser container is
            // taken out.
            removeFragment(R.id.video_channel_selection_lan_dev_chooes);
            mDevLy.setVisibility(View.GONE);
        }
    }

    /**
     * 通道选择fragment改变数据
     */
    public void updataChannelData(Message msg) {
        // Messages are dropped unless the grid fragment is added, and the grid's own handleMessage
        // checks isAdded again.
        if(FragmentCheckUtil.checkFragmentIsAdd(mMideoChannelSelectionFragment)){
            mMideoChannelSelectionFragment.handleMessage(msg);
        }
    }

    public void showDevList() {
        // The isAdded check keeps repeated calls from adding the chooser twice.
        if(mChooseDevFragment != null && !mChooseDevFragment.isAdded()){
            mDevLy.setVisibility(View.VISIBLE);
            addFragment(mChooseDevFragment,R.id.video_channel_selection_lan_dev_chooes, "ChooseDevFragment");
        }
    }
}
