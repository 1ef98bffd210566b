/*
 * Builds the portrait operation area by adding three child fragments into fixed containers when
 * its view is made, then routes Handler messages to the child that owns each code. One code
 * toggles a ChooseDevFragment in its own container instead. The public helpers forward show and
 * reset calls to a child only after FragmentCheckUtil.checkFragmentIsAdd accepts it, and otherwise
 * do nothing or return null. Messages are never reported as consumed.
 */
package com.ml.cloudEye4Smart.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;
import com.ml.cloudEye4Smart.utils.FragmentCheckUtil;

/**
 * Operation area of the main screen in portrait (the twin of VieoChannelSelectionLandFragment):
 * the device bar, the channel grid, the device list shown and hidden on 458766, and the control bar.
 */
public class MainContentOperationFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> {

    public static final String TAG = "MainContentOperationFragment";

    private MainCenterOperationFragment mMainCenterOperationFragment;

    private VideoChannelSelectionFragment mVideoChannelSelectionFragment;

    private NewFragment mNewFragment;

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
        // Inflated with no parent; each call makes fresh child fragments and adds them to the
        // three containers.
        View v = inflater.inflate(R.layout.main_content_operation_fragment_layout, null);
        mMainCenterOperationFragment = new MainCenterOperationFragment();
        mVideoChannelSelectionFragment = new VideoChannelSelectionFragment();
        mNewFragment = new NewFragment();
        addFragment(mMainCenterOperationFragment, R.id.main_content_operation_dev, "MainCenterOperationFragment");
        addFragment(mVideoChannelSelectionFragment, R.id.main_content_operation_channel, "VideoChannelSelectionFragment");
        addFragment(mNewFragment, R.id.main_content_operation_new, "NewFragment");
        return v;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive while this fragment is not added are dropped, since the children
        // and getChildFragmentManager need an attached fragment.
        if (!isAdded()) {
            return false;
        }
        switch (msg.what) {
            case 458761:
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoChannelSelectionFragment)) {
                    mVideoChannelSelectionFragment.handleMessage(msg);
                }
                break;
            case 458766:
                // Toggle: a ChooseDevFragment already in that container is removed, otherwise a
                // new one is added, so two such messages in a row open the list and then close it.
                if (getFragment(R.id.main_content_operation_dev_choose) instanceof ChooseDevFragment) {
                    removeFragment(R.id.main_content_operation_dev_choose);
                } else {
                    addFragment(new ChooseDevFragment(), R.id.main_content_operation_dev_choose, "ChooseDevFragment");
                }
                break;
            // This code is consumed here on purpose and does not reach NewFragment through
            // default.
            case 458774:
                // NewFragment opens the PTZ panel itself.
                break;
            // No break here: after the device bar handles this code, it also reaches NewFragment
            // through default.
            case 458764:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainCenterOperationFragment)) {
                    mMainCenterOperationFragment.handleMessage(msg);
                }
                // falls through: the control bar refreshes too
            default:
                // Every code not listed above goes only to NewFragment.
                if (FragmentCheckUtil.checkFragmentIsAdd(mNewFragment)) {
                    mNewFragment.handleMessage(msg);
                }
                break;
        }
        return false;
    }

    public void showSpilScreen() {
        if (FragmentCheckUtil.checkFragmentIsAdd(mNewFragment)) {
            mNewFragment.showSpilScreen();
        }
    }

    public void showPTZFragment() {
        if (FragmentCheckUtil.checkFragmentIsAdd(mNewFragment)) {
            mNewFragment.showPTZFragment();
        }
    }

    /**
     * Returns null while the device bar is not added, so callers must handle null.
     */
    public View getBottom1ImageView() {
        return FragmentCheckUtil.checkFragmentIsAdd(mMainCenterOperationFragment) ? mMainCenterOperationFragment.getBottom1ImageView() : null;
    }

    public void resetView(boolean isPortrait) {
        if (FragmentCheckUtil.checkFragmentIsAdd(mMainCenterOperationFragment)) {
            mMainCenterOperationFragment.resetView(isPortrait);
        }
    }
}
