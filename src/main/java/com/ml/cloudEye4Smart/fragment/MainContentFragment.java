/*
 * Builds the main screen: a drawer holding a menu, plus a video area, an operation area and a
 * bottom button bar. onCreateView creates a child fragment for each area, and initView adds them
 * to their containers. handleMessage sends codes from the activity to the video child, the
 * operation child or both, chosen by code and sometimes by orientation, and only while this
 * fragment is attached. 458776 also updates the sound and talk icons. Bottom buttons call the
 * activity, send it codes or defer to the operation child. The drawer is locked closed whenever it
 * is shut and unlocked only when the left title button opens it.
 */
package com.ml.cloudEye4Smart.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity.DevWifiConfigActivity;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.presenter.MainContentFragmentPersenter;
import com.ml.cloudEye4Smart.utils.FragmentCheckUtil;
import com.ml.cloudEye4Smart.utils.NetworkUtil;

public class MainContentFragment extends BasePresenterFragment<MainContentFragmentPersenter> implements View.OnClickListener, TitleClick {

    public static final String TAG = "MainContentFragment";

    @Override
    public MainContentFragmentPersenter creatPersenter() {
        return new MainContentFragmentPersenter();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Every code is dropped while this fragment is detached, and each forward also requires
        // FragmentCheckUtil to accept the target child.
        if (isAdded())
        {
            switch (msg.what)
            {
                case 458753: {
                    if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentVideoFragment))
                    {
                        mMainContentVideoFragment.handleMessage(msg);
                    }
                    break;
                }
                case 458759:
                    if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentVideoFragment)) {
                        mMainContentVideoFragment.handleMessage(msg);
                    }
                    break;
                // 458761 goes to both children, with the operation child first.
                case 458761:
                    if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentOperationFragment))
                    {
                        mMainContentOperationFragment.handleMessage(msg);
                    }
                    if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentVideoFragment))
                    {
                        mMainContentVideoFragment.handleMessage(msg);
                    }
                    break;
                case 458764:
                case 458766:
                case 458769:
                case 458773:
                case 458789:
                case 458791:
                    // portrait goes to the operation bar, landscape to the video view
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    {
                        if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentOperationFragment)) {
                            mMainContentOperationFragment.handleMessage(msg);
                        }
                    }
                    else
                    {
                        if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentVideoFragment))
                        {
                            mMainContentVideoFragment.handleMessage(msg);
                        }
                    }
                    break;

                // 458774 always reaches the video child, and reaches the operation child first
                // when in portrait; in landscape only the video child gets it.
                case 458774: {
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                            && FragmentCheckUtil.checkFragmentIsAdd(mMainContentOperationFragment)) {
                        mMainContentOperationFragment.handleMessage(msg);
                    }
                    if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentVideoFragment))
                    {
                        mMainContentVideoFragment.handleMessage(msg);
                    }
                    break;
                }
                // The video child handles 458776 first, then arg1 and arg2 set the sound and talk
                // icons.
                case 458776: {

                    if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentVideoFragment))
                    {
                        mMainContentVideoFragment.handleMessage(msg);
                    }
                    setSoundTalk(msg.arg1, msg.arg2);
                    break;
                }
                case 458775:
                case 458779: {
                    if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentVideoFragment)) {
                        mMainContentVideoFragment.handleMessage(msg);
                    }
                    break;
                }
                // Uses checkFragmentIsNoNull here, unlike the other cases, which use
                // checkFragmentIsAdd.
                case 458785: {
                    if (FragmentCheckUtil.checkFragmentIsNoNull(mMainContentVideoFragment)) {
                        mMainContentVideoFragment.handleMessage(msg);
                    }
                    break;
                }
            }
        }

        // Always returns false, and any code not listed above is ignored.
        return false;
    }

    /**
     * Only -1 and 1 change an icon, and any other value leaves that icon as it was. For example,
     * (1, -1) gives the theme-colour sound icon and the white talk icon, while (0, 1) changes only
     * the talk icon. The views must already exist.
     */
    private void setSoundTalk(int sound, int talk) {

        if (sound == -1) {
            mSound.setBackgroundResource(R.mipmap.adjust_sound);
        } else if (sound == 1) {
            mSound.setBackgroundResource(R.mipmap.audio_themecolor);
        }

        if (talk == -1) {
            mTalk.setBackgroundResource(R.mipmap.talkwhite);
        } else if (talk == 1) {
            mTalk.setBackgroundResource(R.mipmap.talk_themecolor);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_* attributes are not applied.
        View v = inflater.inflate(R.layout.main_content_fragment_layout, null);
        mDrawerLayout = (DrawerLayout) v.findViewById(R.id.main_content_drawer_layout);
        mMeunLayout = (RelativeLayout) v.findViewById(R.id.main_content_meun_layout);
        mBottomLayout = (LinearLayout) v.findViewById(R.id.main_content_bottom_layout);

        mCapture = (ImageView) v.findViewById(R.id.main_capturejpeg4portrait);
        mRecord = (ImageView) v.findViewById(R.id.main_record4portrait);
        mSwitchSreen = (ImageView) v.findViewById(R.id.main_switchsrceen4portrait);
        mFace = (ImageView) v.findViewById(R.id.main_face4portrait);
        mSound = (ImageView) v.findViewById(R.id.main_sound4portrait);
        mTalk = (ImageView) v.findViewById(R.id.main_talk4portrait);
        mVideoLayout = (FrameLayout) v.findViewById(R.id.main_content_video_layout);
        mOprationLayout = (FrameLayout) v.findViewById(R.id.main_content_opration_layout);
        mTitlePlaceholderLayout = (FrameLayout) v.findViewById(R.id.title_placeholder_layout);
        // Each view creation makes new child instances, which replace any earlier references.
        mMainContentVideoFragment = new MainContentVideoFragment();
        mMainContentOperationFragment = new MainContentOperationFragment();
        mMainMenuFragment = new MainMenuFragment();
        initView();
        return v;
    }

    private DrawerLayout mDrawerLayout;

    private RelativeLayout mMeunLayout;

    private FrameLayout mVideoLayout;
    private FrameLayout mTitlePlaceholderLayout;
    private FrameLayout mOprationLayout;
    private LinearLayout mBottomLayout;


    private ImageView mCapture;
    private ImageView mRecord;
    private ImageView mSwitchSreen;
    private ImageView mFace;
    private ImageView mSound;
    private ImageView mTalk;

    private MainContentVideoFragment mMainContentVideoFragment;

    private MainContentOperationFragment mMainContentOperationFragment;

    private MainMenuFragment mMainMenuFragment;

    private void initView() {

        // Locked closed so the drawer cannot be swiped open; only titleLeftClick opens and unlocks
        // it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A transparent scrim leaves the content behind the open drawer undimmed.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        // A click on the drawer layout itself reaches onClick and closes the drawer.
        mDrawerLayout.setOnClickListener(this);

        mCapture.setOnClickListener(this);
        mRecord.setOnClickListener(this);
        mSwitchSreen.setOnClickListener(this);
        mFace.setOnClickListener(this);
        mSound.setOnClickListener(this);
        mTalk.setOnClickListener(this);

        // Children are added only after the listeners are set, each with its container id and a
        // tag string.
        addFragment(mMainContentVideoFragment, R.id.main_content_video_layout, "MainContentVideoFragment");
        addFragment(mMainContentOperationFragment, R.id.main_content_opration_layout, "MainContentOperationFragment");
        addFragment(mMainMenuFragment, R.id.main_content_meun_content, "MainMenuFragment");

    }

    @Override
    public void onClick(View v) {
        // Capture and record call the activity directly, face, sound and talk send it codes, and
        // split screen is passed to the operation child.
        switch (v.getId()) {
            case R.id.main_capturejpeg4portrait:
                ((MainActivity2)mActivity).onCaptureJpeg();
                break;
            case R.id.main_record4portrait:
                ((MainActivity2)mActivity).onRecord();
                break;
            case R.id.main_switchsrceen4portrait:
                showSpilScreen();
                break;
            case R.id.main_face4portrait:
                ((MainActivity2)mActivity).handleMessage(Message.obtain(null, 458768));
                break;
            case R.id.main_sound4portrait:
                ((MainActivity2)mActivity).handleMessage(Message.obtain(null, 458777));
                break;
            case R.id.main_talk4portrait:
                ((MainActivity2)mActivity).handleMessage(Message.obtain(null, 458778));
                break;
            case R.id.main_content_drawer_layout:
                closeDrawer();
                break;
            default:
                break;
        }

    }

    /**
     * Closes the drawer whenever the fragment pauses, so the drawer is shut when the user returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        closeDrawer();
    }

    /**
     * Does nothing when the operation child is null or detached.
     */
    private void showSpilScreen() {
        if (null != mMainContentOperationFragment && mMainContentOperationFragment.isAdded()) {
            mMainContentOperationFragment.showSpilScreen();
        }
    }

    /**
     * Does nothing when the drawer is shut, and restores the closed lock after closing so swiping
     * stays disabled.
     */
    private void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void titleLeftClick() {
        // Toggles the drawer, unlocking it while open and locking it closed again when shut.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void titleRightClick() {
        // state 1 means the phone is on WiFi
        if (NetworkUtil.getNetWorkState(getActivity()) != 1) {
            // When the phone is not on Wi-Fi, setup is not started; instead a dialog offers to
            // open the system Wi-Fi picker, and cancel only dismisses it.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.prompt))
                    .setMessage(getString(R.string.dev_wifi_config_string_conn_wifi))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // Setup opens only when the host is MainActivity2; otherwise the click does nothing.
            if (mActivity instanceof MainActivity2) {
                startActivity(new Intent(mActivity, DevWifiConfigActivity.class));
            }
        }
    }

    /**
     * Hides or shows the operation and bottom bars, closes the drawer, and passes isPortrait to each
     * child that is attached.
     */
    public void resetView(boolean isPortrait)
    {
        // Landscape hides both the operation bar and the bottom bar, leaving the video area.
        if (isPortrait)
        {
            mOprationLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mOprationLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }

        closeDrawer();

        if (null != mMainContentOperationFragment && mMainContentOperationFragment.isAdded())
        {
            mMainContentOperationFragment.resetView(isPortrait);
        }

        if (null != mMainContentVideoFragment && mMainContentVideoFragment.isAdded())
        {
            mMainContentVideoFragment.resetView(isPortrait);
        }
    }

    /**
     * Closes the drawer as a side effect, and locks it again as the other close paths do.
     */
    public boolean checkDrawerIsOpen()
    {
        // Returns true only when the drawer was open and has just been closed, and false
        // otherwise.
        boolean isOpen = false;
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
        {
            mDrawerLayout.closeDrawer(Gravity.START);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            isOpen = true;
        }

        return isOpen;
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Does nothing when the operation child is null or detached.
     */
    public void showPTZFragment() {
        if (null != mMainContentOperationFragment && mMainContentOperationFragment.isAdded()) {
            mMainContentOperationFragment.showPTZFragment();
        }
    }

    /**
     * Puts the operation area back when it is not there.
     */
    public void addOperationFragment() {
        // Re-adds the same instance into its original container with the same tag; it is skipped
        // when FragmentCheckUtil already counts the child as added.
        if (!FragmentCheckUtil.checkFragmentIsAdd(mMainContentOperationFragment))
            addFragment(mMainContentOperationFragment, R.id.main_content_opration_layout, "MainContentOperationFragment");
    }

    /**
     * Returns 0 when the video child is null; otherwise it delegates without checking whether the
     * child is attached.
     */
    public int getStreamType(int chn)
    {
        int strenmType = 0;
        if (null != mMainContentVideoFragment)
        {
            strenmType = mMainContentVideoFragment.getStreamType(chn);
        }

        return strenmType;
    }

    /**
     * Returns null while the operation child fails the added check.
     */
    public View getBottom1ImageView()
    {
        return FragmentCheckUtil.checkFragmentIsAdd(mMainContentOperationFragment) ? mMainContentOperationFragment.getBottom1ImageView() : null;
    }

    /**
     * showHide is passed straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE.
     * The call is ignored when the fragment is detached or the view is not yet built.
     */
    public void setTitlePlaceholderLayoutShowHide(int showHide)
    {
        if (isAdded() && null != mTitlePlaceholderLayout) {
                mTitlePlaceholderLayout.setVisibility(showHide);
            }
    }

    public boolean getShowTimeFirstStream()
    {
        // Returns false when the video child fails the null check.
        return FragmentCheckUtil.checkFragmentIsNoNull(mMainContentVideoFragment) ? mMainContentVideoFragment.getShowTimeFirstStream() : false;
    }

}
