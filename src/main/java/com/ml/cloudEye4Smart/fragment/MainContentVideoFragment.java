/*
 * Owns the video area. When its view is made, it creates VideoPlayFragment, hands it to the
 * MainActivity2 host and adds it, while resetView adds or removes the landscape side panel as the
 * orientation changes. handleMessage sends three codes to the side panel, and only while that
 * panel is added; every other code goes to VideoPlayFragment, and false is always returned.
 * getStreamType reads stream types from the play fragment's windows.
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
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;
import com.ml.cloudEye4Smart.utils.FragmentCheckUtil;
import com.ml.cloudEye4Smart.views.VideoViewLayout;

/**
 * Video area of the main screen: holds VideoPlayFragment and, in landscape, the side panel
 * (VieoChannelSelectionLandFragment) with the device bar, the channel grid and the device list.
 */
public class MainContentVideoFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> {

    public static final String TAG = "MainContentVideoFragment";

    private VideoPlayFragment mVideoPlayFragment;

    private VieoChannelSelectionLandFragment mLandFragment;

    private View mLandLayout;

    @Override
    public NullPersenterFragmentPersenter creatPersenter() {
        return new NullPersenterFragmentPersenter();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_content_video_fragment_layout, null);
        // Kept because resetView toggles this container's visibility, so resetView must not run
        // before onCreateView.
        mLandLayout = v.findViewById(R.id.main_content_video_land);
        // The host must be a MainActivity2 or the next cast throws; the activity receives the play
        // fragment before it is added.
        mVideoPlayFragment = new VideoPlayFragment();
        ((MainActivity2) mActivity).setVideoPlayFragment(mVideoPlayFragment);
        addFragment(mVideoPlayFragment, R.id.main_content_video_play, "VideoPlayFragment");
        return v;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!isAdded()) {
            return false;
        }
        // In landscape the side panel takes the device-name, device-list and channel codes.
        boolean land = FragmentCheckUtil.checkFragmentIsAdd(mLandFragment);
        // In portrait, the three side-panel codes are dropped and are not passed on to
        // VideoPlayFragment.
        switch (msg.what) {
            case 458761:
                if (land) {
                    mLandFragment.updataChannelData(msg);
                }
                break;
            case 458764:
                if (land) {
                    // msg.obj must be a String, or null, for this cast to succeed.
                    mLandFragment.setDevName((String) msg.obj);
                }
                break;
            case 458766:
                if (land) {
                    mLandFragment.showDevList();
                }
                break;
            default:
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                    mVideoPlayFragment.handleMessage(msg);
                }
                break;
        }
        return false;
    }

    /**
     * true = portrait: the side panel goes; false = landscape: it is shown.
     */
    public void resetView(boolean isPortrait) {
        if (isPortrait) {
            // removeFragment does nothing on null, so repeated portrait calls only hide the layout
            // again.
            removeFragment(mLandFragment, 0, 0);
            mLandFragment = null;
            mLandLayout.setVisibility(View.GONE);
        } else if (mLandFragment == null) {
            mLandFragment = new VieoChannelSelectionLandFragment();
            mLandLayout.setVisibility(View.VISIBLE);
            addFragment(mLandFragment, R.id.main_content_video_land, "VieoChannelSelectionLandFragment");
        }
    }

    /**
     * Stream type of the window showing the channel; 0 when no window shows it.
     */
    public int getStreamType(int chn) {
        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
            // The first window on the channel wins. For example, with windows on channels 0 and 2,
            // chn 2 gives the second window's type, and chn 5 falls through to 0.
            for (VideoViewLayout videoViewLayout : mVideoPlayFragment.getVideoLayoutList()) {
                if (videoViewLayout.getChannel() == chn) {
                    return videoViewLayout.getStreamType();
                }
            }
        }
        return 0;
    }

    public boolean getShowTimeFirstStream() {
        // Reads the app-wide static flag; nothing in this fragment changes it.
        return CloudEyeAPP.mShowTimeFlag;
    }
}
