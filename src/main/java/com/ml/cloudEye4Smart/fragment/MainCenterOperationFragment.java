/*
 * Builds the bar over the video that shows the current device name and the switch-device, add,
 * replay, previous, next and close-all buttons. Each button click sends MainActivity2 a fixed
 * message code. The only code handleMessage acts on is 458764, whose obj is the new name.
 * mDeviceName holds that name across view creation: setDevName stores it and updates the TextView
 * if one exists, and initView applies it again once the view is built. In landscape, initView
 * hides the add, replay and close-all buttons, and resetView(true) shows them again and reloads
 * the name from the activity.
 */
package com.ml.cloudEye4Smart.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.presenter.MainCenterOperationFragmentPersenter;

public class MainCenterOperationFragment extends BasePresenterFragment<MainCenterOperationFragmentPersenter> implements View.OnClickListener {

    public static final String TAG = "MainCenterOperationFragment";

    @Override
    public MainCenterOperationFragmentPersenter creatPersenter() {
        return new MainCenterOperationFragmentPersenter();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Messages that arrive while the fragment is detached are dropped, so a name sent then is
        // not stored; a direct call to setDevName stores it anyway.
        if (isAdded())
        {
            switch (msg.what)
            {
                case 458764: {
                    // obj must be a String or null; any other type throws ClassCastException.
                    setDevName((String) msg.obj);
                    break;
                }
            }
        }

        // Returns false even after handling 458764.
        return false;
    }

    /**
     * The name is stored even before the view exists, and initView applies it later. An empty name
     * (no device) clears the shown one.
     */
    public void setDevName(String devName) {
        // Null is stored as "", so mDeviceName is never null.
        mDeviceName = (devName == null) ? "" : devName;
        if (isAdded() && null != mDevName) {
                mDevName.setText(mDeviceName);
        }
    }

    /**
     * Starts empty, so initView leaves the layout's text alone until a name arrives.
     */
    String mDeviceName = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_* attributes are not applied.
        View v = inflater.inflate(R.layout.main_center_operation_fragment_layout, null);
        // Kept as a plain View because only its click listener is needed.
        mSwitchDev = v.findViewById(R.id.main_switchdev4portrait);
        mDevName = (TextView) v.findViewById(R.id.main_name);
        mAddDev = (ImageView) v.findViewById(R.id.main_qr);
        mReplay = (ImageView) v.findViewById(R.id.enter_portrait_replay);
        mLast = (ImageView) v.findViewById(R.id.main_pre);
        mNext = (ImageView) v.findViewById(R.id.main_next);
        mCloseAll = (ImageView) v.findViewById(R.id.main_closeall);
        // Gets no click listener here and is only handed out through getBottom1ImageView.
        mBottom1ImageView = (ImageView) v.findViewById(R.id.main_bottom2);
        initView();
        return v;
    }

    private View mSwitchDev;
    private TextView mDevName;
    private ImageView mAddDev;
    private ImageView mReplay;
    private ImageView mLast;
    private ImageView mNext;
    private ImageView mCloseAll;

    private ImageView mBottom1ImageView;
    private void initView() {

        mSwitchDev.setOnClickListener(this);
        mAddDev.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mLast.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mCloseAll.setOnClickListener(this);

        // In landscape, switch-device, previous, next and the name stay visible. Nothing here
        // makes the hidden buttons visible again; that only happens in resetView(true).
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mAddDev.setVisibility(View.GONE);
            mReplay.setVisibility(View.GONE);
            mCloseAll.setVisibility(View.GONE);
        }

        // An empty stored name leaves the layout's default text in place.
        if (isAdded() && null != mDevName && !TextUtils.isEmpty(mDeviceName))
            {
                mDevName.setText(mDeviceName);
            }

    }

    @Override
    public void onClick(View v) {

        // Ids not listed, including the bottom image, fall through with no action.
        switch (v.getId()) {
            case R.id.main_switchdev4portrait:
                ((MainActivity2)mActivity).handleMessage(Message.obtain(null, 458766));
                break;
            case R.id.main_qr:
                ((MainActivity2)mActivity).handleMessage(Message.obtain(null, 458755));
                break;
            case R.id.enter_portrait_replay:
                ((MainActivity2)mActivity).handleMessage(Message.obtain(null, 458756));
                break;
            case R.id.main_pre:
                ((MainActivity2)mActivity).handleMessage(Message.obtain(null, 458757));
                break;
            case R.id.main_next:
                ((MainActivity2)mActivity).handleMessage(Message.obtain(null, 458758));
                break;
            case R.id.main_closeall:
                ((MainActivity2)mActivity).handleMessage(Message.obtain(null, 458760));
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public View getBottom1ImageView() {
        return mBottom1ImageView;
    }

    /**
     * resetView(false) changes nothing, because hiding for landscape happens only in initView. The
     * views are used without null checks, so this must not be called before onCreateView.
     */
    public void resetView(boolean isPortrait) {
        if (isPortrait) {

            mAddDev.setVisibility(View.VISIBLE);
            mReplay.setVisibility(View.VISIBLE);
            mCloseAll.setVisibility(View.VISIBLE);
            mDevName.setText(((MainActivity2) mActivity).getCurDevName());
        }
    }
}
