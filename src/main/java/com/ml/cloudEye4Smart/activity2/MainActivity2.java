/*
 * Hosts the live-view screen and acts as the switchboard between the presenter, the video play
 * fragment, the main content fragment and the CloudEyeAPI SDK. UI events and SDK replies arrive as
 * Message objects in handleMessage. It either forwards them to a fragment or runs a local action
 * such as a device, stream, audio, talk, colour or record change. Current device uid, name, handle
 * and channel lists live in the presenter, while split size, preview uid and pre-open state are
 * static fields of CloudEyeAPP. Resume starts threads and picks what to show; pause saves the open
 * windows and hands thread shutdown to ReleaseRunnable.
 */
package com.ml.cloudEye4Smart.activity2;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.ml.cloudEye4Smart.BaseActivityRunnableThead;
import com.ml.cloudEye4Smart.LoginActivity;
import com.ml.cloudEye4Smart.MainActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity.AboutActivity;
import com.ml.cloudEye4Smart.activity.DeviceManageActivity;
import com.ml.cloudEye4Smart.activity.FaceDetectionActivity;
import com.ml.cloudEye4Smart.activity.ReplayActivity;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.application.ThreadPoolManager;
import com.ml.cloudEye4Smart.fragment.MainContentFragment;
import com.ml.cloudEye4Smart.fragment.TitleFragment;
import com.ml.cloudEye4Smart.fragment.VideoPlayFragment;
import com.ml.cloudEye4Smart.model.ChannelInfo;
import com.ml.cloudEye4Smart.model.DeviceLoginInfo;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.GetColor;
import com.ml.cloudEye4Smart.model.GetColorRes;
import com.ml.cloudEye4Smart.model.PreOpenChannel;
import com.ml.cloudEye4Smart.model.Reconnect4RealPlayParam;
import com.ml.cloudEye4Smart.model.RequestParam;
import com.ml.cloudEye4Smart.model.Responsev24TranControl;
import com.ml.cloudEye4Smart.model.SetColor;
import com.ml.cloudEye4Smart.model.TranControlParam;
import com.ml.cloudEye4Smart.presenter.MainActivityPersenter;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.AudioPlayUtil;
import com.ml.cloudEye4Smart.utils.AudioRecordUtil;
import com.ml.cloudEye4Smart.utils.FragmentCheckUtil;
import com.ml.cloudEye4Smart.utils.MainActivity2Utils;
import com.ml.cloudEye4Smart.utils.NetworkUtil;
import com.ml.cloudEye4Smart.utils.SharedPreferencesUtil;
import com.ml.cloudEye4Smart.views.VideoViewLayout;
import com.p2p.cloudclientsdk.CloudEyeAPI;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Presenter access goes through mPersenter from BaseFragmentActivity. Most accessors below fall
 * back to a neutral value (empty string, 0, empty list, ONE_SCREEN, {-1, -1}) when it is null.
 */
public class MainActivity2 extends BaseFragmentActivity<MainActivityPersenter> {

    private static final String TAG = "MainActivity2";
    private TitleFragment mTitleFragment;
    private MainContentFragment mMainContentFragment;
    private RefreshDevReceiver mRefreshDevReceiver;
    private VideoPlayFragment mVideoPlayFragment;
    private RotationObserver mRotationObserver;

    /**
     * One shared instance, so onResume and the pool thread started in onPause run the same
     * synchronized object, and its mPending flag decides which of them does the release.
     */
    ReleaseRunnable mReleaseRunnable = new ReleaseRunnable();


    /**
     * Created by startDecoderThread only when null and set back to null by stopDecoderThread, so
     * null means the thread is not running; onTalk and onPreviewAudio check for that before
     * touching the recorder.
     */
    AudioPlayUtil mAudioPlayUtil = null;//音频播放线程

    AudioRecordUtil mAudioRecordUtil = null;//音频录制线程

    public boolean mFromAlarmModel = false; //是否从报警消息启动

    public boolean mFromDeviceManagerModel = false; //是否从设备管理界面启动

    /**
     * 65535 is the value the rest of this class rejects with the invalid_channel toast, so it
     * stays the default until an alarm launch supplies ChanNo.
     */
    public int mChanNo4FromAlarmModel = 65535;//从报警消息传入的视频通道参数

    public String mUid4FromAlarmModel = "";//从报警消息传入的设备唯一标识

    public String mUid4FromDeviceManagerModel = "";//从设备管理传入的设备唯一标识

    /**
     * Set only at the end of onCreate and cleared by the first onResume, so the landscape check in
     * onResume runs once per creation.
     */
    boolean isOnCreate = false;

    /**
     * Created with the no-argument constructor while the activity is constructed, so it posts onto
     * the thread that built the activity; ExceptionHandleCallBack uses it to move SDK callbacks
     * onto that thread.
     */
    Handler mExceptionHandle = new Handler();

    /**
     * Last object and user id passed to CloudEyeAPI.SetStreamDataCallBack, kept so
     * SetStreamDataCallBack can skip a repeated registration; -1 means nothing has been registered
     * yet.
     */
    Object mLastRegData = null;

    long mLastRegUserId = -1L;

    public AudioPlayUtil getAudioPlayUtil() {
        return mAudioPlayUtil;
    }

    public AudioRecordUtil getAudioRecordUtil() {
        return mAudioRecordUtil;
    }


    /**
     * Asks the presenter to rebuild its list of channels now on screen and returns it;
     * updataNowShowVideoNumModel calls it after a split change and ignores the result.
     */
    public List<ChannelInfo> upDataNowShowVideoChannel() {
        return mPersenter != null ? mPersenter.upDataNowShowVideoChannel() : new ArrayList<>();
    }

    /**
     * Returns the presenter's channel map, ordered by insertion, or null rather than an empty map
     * when no presenter exists, so callers must check for null.
     */
    public LinkedHashMap<Integer, ChannelInfo> getChannelList(){
        return (mPersenter!=null)?mPersenter.getmChannelMap():null;
    }

    public MainActivityPersenter.SpliScreen getmNowShowVideoNumModel() {
        return mPersenter != null ? mPersenter.getmNowShowVideoNumModel() : MainActivityPersenter.SpliScreen.ONE_SCREEN;
    }

    /**
     * Stores the new split model and then, with both old and new values, tells the fragments to
     * relayout. setOnlyNowShowVideoNumModel below stores without that step; onSwitchDev and the
     * receiver use it and lay out the screen themselves with showScreenV2.
     */
    public void setmNowShowVideoNumModel(MainActivityPersenter.SpliScreen mNowShowVideoNum) {
        MainActivityPersenter.SpliScreen oldVideoNum = mPersenter.getmNowShowVideoNumModel();
        if (mPersenter != null) {
            mPersenter.setmNowShowVideoNumModel(mNowShowVideoNum);
            updataNowShowVideoNumModel(oldVideoNum, mNowShowVideoNum);
        }
    }

    public void setOnlyNowShowVideoNumModel(MainActivityPersenter.SpliScreen mNowShowVideoNum) {
        if (mPersenter != null) {
            mPersenter.setmNowShowVideoNumModel(mNowShowVideoNum);
        }
    }


    /**
     * Does nothing unless the video fragment is attached and the current uid has a device record.
     * Both split values are converted with enumSpliScreenToRanksInt and written to CloudEyeAPP
     * before the fragment gets 458753, whose arg1 and arg2 carry the old and new converted values.
     * The content fragment then gets 458761, and the presenter rebuilds its shown channel list.
     */
    private void updataNowShowVideoNumModel(MainActivityPersenter.SpliScreen mOldShowVideoNum, MainActivityPersenter.SpliScreen mNewShowVideoNum) {
        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
            DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(getCurDevUid());
            if (deviceRecord != null) {
                CloudEyeAPP.mPreSplitScreenNum = MainActivity2Utils.enumSpliScreenToRanksInt(mOldShowVideoNum);
                CloudEyeAPP.mSplitScreenNum = MainActivity2Utils.enumSpliScreenToRanksInt(mNewShowVideoNum);
                mVideoPlayFragment.handleMessage(Message.obtain(null, 458753, MainActivity2Utils.enumSpliScreenToRanksInt(mOldShowVideoNum), MainActivity2Utils.enumSpliScreenToRanksInt(mNewShowVideoNum)));
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(Message.obtain(null, 458761));
                }
                upDataNowShowVideoChannel();
            }
        }
    }

    public List<ChannelInfo> getmNowShowVideoChannel() {
        return mPersenter != null ? mPersenter.getmNowShowVideoChannel() : new ArrayList<>();
    }

    /**
     * Falls back to {-1, -1} with no presenter; JumpRecordActivity reads element 0 as the selected
     * channel and rejects values of 1024 and above.
     */
    public int[] getNowSelectVideoIndex() {
        return mPersenter != null ? mPersenter.getNowSelectVideoIndex() : new int[]{-1,-1};
    }

    public void setNowSelectVideoIndex(int[] mNowSelectVideoIndex) {
        if (mPersenter != null) {
            mPersenter.setNowSelectVideoIndex(mNowSelectVideoIndex);
        }
    }

    public void setNowSelectVideoIndex(int channel) {
        if (mPersenter != null) {
            mPersenter.setNowSelectVideoIndex(channel);
        }
    }

    private void updataNowSelectVideo(int mNowSelectVideoIndex) {
        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
            mVideoPlayFragment.handleMessage(Message.obtain(null, 458754, mNowSelectVideoIndex, 0));
        }
    }

    public String getCurDevName() {
        return (mPersenter == null) ? "" : mPersenter.getCurDevName();
    }

    public void setCurDevName(String mCurDevName) {
        if (mPersenter != null) {
            mPersenter.setCurDevName(mCurDevName);
        }
    }

    /**
     * Empty string with no presenter, so equals and TextUtils.isEmpty can be called on the result
     * without a presenter check.
     */
    public String getCurDevUid() {
        return (mPersenter == null) ? "" : mPersenter.getCurDevUid();

    }

    public void setCurDevUid(String mCurDevUid) {
        if (mPersenter != null) {
            mPersenter.setCurDevUid(mCurDevUid);
        }
    }

    /**
     * Login handle last stored through setCurHandle, not a fresh lookup; 0 with no presenter, and
     * 0 is the value every caller here treats as an offline device.
     */
    public long getCurHandle() {

        return (mPersenter == null) ? 0 : mPersenter.getCurHandle();
    }

    public void setCurHandle(long mCurHandle) {
        if (mPersenter != null) {
            mPersenter.setCurHandle(mCurHandle);
        }
    }

    @Override
    public MainActivityPersenter creatPersenter() {
        return new MainActivityPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Launch extras decide which source onResume tries first: an alarm launch carries DevUid
        // and ChanNo, and a device manager launch carries DevUid. Without extras, all four fields
        // keep their defaults.
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            mFromAlarmModel = bundle.getBoolean("FromNotice");
            mFromDeviceManagerModel = bundle.getBoolean("FromDevManager");
            if (mFromAlarmModel) {
                mUid4FromAlarmModel = bundle.getString("DevUid");
                mChanNo4FromAlarmModel = bundle.getInt("ChanNo");
            }
            if (mFromDeviceManagerModel) {
                mUid4FromDeviceManagerModel = bundle.getString("DevUid");
            }
        }

        // Every instance registers itself, so the SDK never calls a finished one. The SDK holds
        // this instance as the exception target. ExceptionHandleCallBack is the method it expects.
        CloudEyeAPI.SetExceptionHandleCallBack(this);

        // Only the title fragment is added here, and it is handed the content fragment to host.
        // The video play fragment is not created here; it arrives through setVideoPlayFragment,
        // which is why most video calls below check it first.
        mTitleFragment = new TitleFragment();
        mMainContentFragment = new MainContentFragment();
        mTitleFragment.setInitTitle(R.mipmap.user, getResources().getString(R.string.live_describe), getResources().getString(R.string.login_dev_wifi_config));
        mTitleFragment.setContentFragment(mMainContentFragment, "MainContentFragment");
        addFragment(mTitleFragment, R.id.main_content, "TitleFragment");

        isOnCreate = true;
    }

    public Handler getMainActivityHandler() {
        return (mPersenter == null) ? null : mPersenter.getMainActivityHandler();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onConfigurationChanged runs only when the orientation changes, so a start already in
        // landscape would keep the portrait layout; this one-time check after creation applies the
        // landscape layout.
        if (isOnCreate) {
            isOnCreate = false;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resetView(false);
            }
        }

        mReleaseRunnable.run();// the release the last pause asked for, if the pool has not run it yet
        // startDecoderThread builds the audio helpers only when they are null, so a second resume
        // without a release in between does not start a second pair.
        startDecoderThread();

        // Registered on every resume, as onPause unregisters it.
        if (mRefreshDevReceiver == null) {
            mRefreshDevReceiver = new RefreshDevReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("notify_update_device");
            intentFilter.addAction("notify_pre_device");
            intentFilter.addAction("notify_next_device");
            registerReceiver(mRefreshDevReceiver, intentFilter);
        }

        CloudEyeAPP.mShowUpdateFlag = false;

        mPersenter.onResume();

        // A new observer is built on each resume, because onPause unregisters the old one and
        // drops the reference to null.
        if (mRotationObserver == null) {
            mRotationObserver = new RotationObserver(new Handler());
        }
        mRotationObserver.startObserver();

        // Applies the current auto-rotate setting at once, since the observer reacts only to later
        // changes.
        setScreenOrientation();

        // A preview uid is acted on only if it contains ':'. The refresh broadcast is delayed 1500
        // ms so the receiver registered above gets it after resume work has settled.
        if (!TextUtils.isEmpty(CloudEyeAPP.mUid4Preview) && CloudEyeAPP.mUid4Preview.contains(":")) {
            (getMainActivityHandler() == null ? new Handler() : getMainActivityHandler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("notify_update_device");
                    sendBroadcast(intent);
                }
            }, 1500);
        }

        // Each source method returns true once it has opened something, and the first true ends
        // the chain, in this order: alarm, device manager, another activity, the saved pre-open
        // windows, then the default. isFound starts false, so fromAlarm always runs.
        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
            mVideoPlayFragment.setAllowReadSaveData(true);
            mVideoPlayFragment.startReconnectThread();
            mVideoPlayFragment.loadProgreebar();
            boolean isFound = false;
            if (!isFound) {
                isFound = mVideoPlayFragment.fromAlarm(mFromAlarmModel, mUid4FromAlarmModel, mChanNo4FromAlarmModel);
            }
            if (!isFound) {
                isFound = mVideoPlayFragment.fromDeviceManager(mFromDeviceManagerModel, mUid4FromDeviceManagerModel);
            }
            if (!isFound) {
                isFound = mVideoPlayFragment.fromOtherActivity();
            }
            if (!isFound) {
                isFound = mVideoPlayFragment.fromPreOpen();
            }

            if (!isFound) {
                mVideoPlayFragment.fromDefault();
            }
        }

        // The update check runs only with a handler, no package download in progress and an
        // attached content fragment that supplies the bottom image view. With no network (state
        // -1) only a toast is shown; otherwise AppUtil.isChina() chooses getAPKURIV2 over
        // getAPKURIV1.
        if (getMainActivityHandler() != null && !AboutActivity.mDownloadAPKFlag) {
            View bottom1ImageView = getBottom1ImageView();
            if (bottom1ImageView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkUtil.getNetWorkState(MainActivity2.this) == -1) {
                            AppUtil.showToast(getString(R.string.please_check_network_isavailable));
                        } else {
                            CloudEyeAPP.mShowUpdateFlag = false;
                            if (AppUtil.isChina()) {
                                AboutActivity.getAPKURIV2(MainActivity2.this, getMainActivityHandler(), bottom1ImageView, 1);
                            } else {
                                AboutActivity.getAPKURIV1(MainActivity2.this, getMainActivityHandler(), bottom1ImageView, 1);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Null when the content fragment is not attached, which makes onResume skip the update check.
     */
    View getBottom1ImageView() {
        return FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment) ? mMainContentFragment.getBottom1ImageView() : null;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // With mLogin2Preview false, a notify_update_device broadcast received after this takes
        // the pre-open or current-device path in RefreshDevReceiver, not the preview path.
        CloudEyeAPP.mShowUpdateFlag = true;
        CloudEyeAPP.mLogin2Preview = false;
        mPersenter.onPause();

        // onResume registers the receiver again.
        if (mRefreshDevReceiver != null) {
            unregisterReceiver(mRefreshDevReceiver);
            mRefreshDevReceiver = null;
        }

        // When a single window is shown by double click, onSignScreen is called before
        // saveRelease; the exit dialog follows the same order.
        if (getDoubleClickSingleView() && mVideoPlayFragment != null) {
            mVideoPlayFragment.onSignScreen();
        }

        // 458779 reaches the content fragment through handleMessage before saveRelease stores the
        // window state.
        if (mVideoPlayFragment != null) {
            handleMessage(Message.obtain(null, 458779));
            mVideoPlayFragment.saveRelease();
        }
        // Writes the last uid, split size and window parameters as JSON to /preopenchannel.dat
        // through AppUtil.saveFileV3, the same record the exit dialog writes. While
        // mPreOpenChannelFlag is true, RefreshDevReceiver skips its pre-open branch.
        CloudEyeAPP.mDevLastUid = getCurDevUid();
        CloudEyeAPP.mPreOpenChannelFlag = true;
        Gson gson = new Gson();
        PreOpenChannel mPreOpenChannel = new PreOpenChannel();
        mPreOpenChannel.setSplitScreenNum(CloudEyeAPP.mSplitScreenNum);
        mPreOpenChannel.setUid(CloudEyeAPP.mDevLastUid);
        mPreOpenChannel.setWindowParams(CloudEyeAPP.mWindowParams);
        AppUtil.saveFileV3(gson.toJson(mPreOpenChannel), "/preopenchannel.dat");

        // Unregisters stream data for the current device's user id. Because the object is null,
        // SetStreamDataCallBack always forwards this call to the SDK; an id of 0, meaning an
        // offline device, skips it.
        long hUserId = CloudEyeAPP.getUserId(getCurDevUid());

        if (hUserId != 0) {
            SetStreamDataCallBack(null, hUserId);
        }

        // Decoder, response and reconnect threads are stopped on the long pool instead of the UI
        // thread. ReleaseRunnable broadcasts "notify_release_succeed" when it is done. A resume
        // that comes first runs it there, so it never stops what the resume starts.
        mReleaseRunnable.mPending = true;
        ThreadPoolManager.getLongPool().excute(mReleaseRunnable);
        mRotationObserver.stopObserver();
        mRotationObserver = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * In landscape, back only requests portrait; the exit dialog appears only when back is pressed
     * in portrait.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            exitDialog();
        }
    }

    /**
     * Confirming repeats onPause's save of the open windows, then schedules releaseResource and
     * finishes every activity the application tracks as well as this one. Cancel only dismisses
     * the dialog.
     */
    private void exitDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setIcon(R.mipmap.ic_launcher);
        normalDialog.setTitle(getString(R.string.prompt));
        normalDialog.setMessage(getString(R.string.are_you_sure_to_exit));
        normalDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.checkDrawerIsOpen();
                }

                if (getDoubleClickSingleView() && mVideoPlayFragment != null) {
                    mVideoPlayFragment.onSignScreen();
                }

                if (mVideoPlayFragment != null) {
                    mVideoPlayFragment.saveRelease();
                }
                CloudEyeAPP.mDevLastUid = getCurDevUid();
                CloudEyeAPP.mPreOpenChannelFlag = true;
                Gson gson = new Gson();
                PreOpenChannel mPreOpenChannel = new PreOpenChannel();
                mPreOpenChannel.setSplitScreenNum(CloudEyeAPP.mSplitScreenNum);
                mPreOpenChannel.setUid(CloudEyeAPP.mDevLastUid);
                mPreOpenChannel.setWindowParams(CloudEyeAPP.mWindowParams);
                AppUtil.saveFileV3(gson.toJson(mPreOpenChannel), "/preopenchannel.dat");
                // releaseResource posts its work with a 100 ms delay, so finishActivitys and
                // finish are called before the threads stop and the devices are logged out.
                releaseResource();
                CloudEyeAPP.getInstance().finishActivitys();
                finish();
            }
        });
        normalDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        normalDialog.show();
    }

    /**
     * Runs on the main activity handler after 100 ms. It stops the decoder and audio threads,
     * records the uid again, then stops the response, login, logout and alarm subscription
     * threads. After that it logs out devices, updates stored device states, cleans file records
     * and stops the server thread.
     */
    public void releaseResource() {
        getMainActivityHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("releaseResource begin");
                stopDecoderThread();
                CloudEyeAPP.mDevLastUid = getCurDevUid();
                stopResponseThread();
                CloudEyeAPP.stopLoginThread();
                CloudEyeAPP.stopLogoutThread();
                CloudEyeAPP.stopAlarmSubcribeThread();
                CloudEyeAPP.logout4Devices();
                CloudEyeAPP.getDeviceDB().updateDeviceRecordState();
                CloudEyeAPP.cleanFileRecords();
                CloudEyeAPP.stopServer4DevThread();
                LogUtils.i("releaseResource end");
            }
        }, 100);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Replies to start and control requests are forwarded with the result in arg1 and the
            // stored RequestParam in obj.
            case 1:
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment))
                    mVideoPlayFragment.startRealPlayRes(msg.arg1, (RequestParam) msg.obj);
                break;
            case 2:
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment))
                    mVideoPlayFragment.ctrlRealPlayRes(msg.arg1, (RequestParam) msg.obj);
                break;
            // obj carries the chosen stream type's display text, which onSwitchStreamType compares
            // with string resources.
            case 16:
                onSwitchStreamType((String) msg.obj);
                break;
            // Reply routes follow the opt value onGetColor stores: 21 for colour and 23 for light.
            case 21:
                onGetColorRes((String) msg.obj);
                break;
            case 23:
                onGetLightRes((String) msg.obj);
                break;
            // 38 asks for the light (cmd 13), and 458772 further down asks for the colour (cmd 9),
            // both for the selected window's channel.
            case 38:
                sendGetColor(13);
                break;
            // Queues a reconnect for a live window; it is dropped when the video fragment is not
            // attached.
            case 25:
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment))
                    mVideoPlayFragment.addReconnect4RealPlayParam((Reconnect4RealPlayParam) msg.obj);
                break;
            case 787:
                AppUtil.showToast(getString(R.string.start_record_succ));
                break;
            case 789:
                AppUtil.showToast(getString(R.string.stop_record_succ));
                break;
            // msg.getData() holds Brightness, Contrast, Saturation and Hue; 802 is the
            // confirmation toast after a set succeeds.
            case 801:
                sendSetColor(msg.getData());
                break;
            case 802:
                AppUtil.showToast(getString(R.string.color_set_succeed));
                break;
            // A selected-window change is forwarded to the video fragment, then 458761 refreshes
            // the content fragment; 458762 below follows the same pattern.
            case 458754:
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                    mVideoPlayFragment.handleMessage(msg);
                    if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                        mMainContentFragment.handleMessage(Message.obtain(null, 458761));
                    }
                }
                break;
            case 458755:
                JumpScanScreen();
                break;
            case 458756:
                JumpRecordActivity();
                break;
            case 458757:
                beforeGroupVideoChannel();
                break;
            case 458758:
                afterGroupVideoChannel();
                break;
            // The closeall preference picks the scope: empty or "0" closes only the selected
            // window, and any other value closes all windows.
            case 458760:
                String closeallflag = (String) SharedPreferencesUtil.get(CloudEyeAPP.getInstance(), "closeall", "");
                if (TextUtils.isEmpty(closeallflag) || closeallflag.equals("0")) {
                    closeSelectVideoChannel();
                } else {
                    closeAllVideoChannel();
                }
                break;
            case 458761:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(msg);
                }
                break;
            case 458762:
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                    mVideoPlayFragment.handleMessage(msg);
                    if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                        mMainContentFragment.handleMessage(Message.obtain(null, 458761));
                    }
                }
                break;
            case 458763:
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                    mVideoPlayFragment.handleMessage(msg);
                }
                break;
            case 458764:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(msg);
                }
                break;
            // Clears the presenter's channel list and asks the content fragment to refresh; both
            // need the fragment attached and a presenter present.
            case 458765:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment) && (mPersenter != null)) {
                    mPersenter.clearChannelInfoList();
                    mMainContentFragment.handleMessage(Message.obtain(null, 458761));
                }
                break;
            case 458766:
                devChooseFragment(msg);
                break;
            // Switches device only when the uid in obj differs from the current one, and changeDev
            // further requires a login entry for that uid.
            case 458767:
                if (!((String) msg.obj).equals(getCurDevUid()))
                    changeDev((String) msg.obj);
                break;
            case 458768:
                JumpFaceScreen();
                break;
            case 458769:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(msg);
                }
                break;
            // arg1 is the channel count from which the presenter builds its channel list.
            case 458771:
                if ((mPersenter != null))
                    mPersenter.initChannelInfo(msg.arg1);
                break;
            case 458772:
                sendGetColor(9);
                break;
            case 458773:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(msg);
                }
                break;
            case 458774:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(msg);
                }
                break;
            case 458775:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(msg);
                }
                break;
            case 458776:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(msg);
                }
                break;
            // Toggle preview audio and talk for the selected window.
            case 458777:
                onPreviewAudio();
                break;
            case 458778:
                onTalk();
                break;
            case 458779:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(msg);
                }
                break;
            case 458785:
                // Uses checkFragmentIsNoNull, not the checkFragmentIsAdd test the other content
                // fragment cases use.
                if (FragmentCheckUtil.checkFragmentIsNoNull(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(msg);
                }
                break;
            case 458787:
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                    mVideoPlayFragment.handleMessage(msg);
                }
                break;
            case 458788:
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                    mVideoPlayFragment.handleMessage(msg);
                }
                break;
            case 458789:
            case 458791:
                if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
                    mMainContentFragment.handleMessage(msg);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Needs a non-zero user id for the current device; otherwise only the offline toast appears. A
     * null bundle sends nothing, and the values go to onSetColor with cmd 25.
     */
    private void sendSetColor(Bundle data) {
        if (CloudEyeAPP.getUserId(getCurDevUid()) == 0) {
            AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
        } else {
            if (data != null) {
                onSetColor(25,
                        data.getInt("Brightness"),
                        data.getInt("Contrast"),
                        data.getInt("Saturation"),
                        data.getInt("Hue"));
            }
        }
    }

    /**
     * cmd 9 asks for the colour, cmd 13 for the light, both of the selected channel.
     */
    private void sendGetColor(int cmd) {
        // An offline device (user id 0) gets a toast; with no selected window nothing is sent and
        // no toast appears.
        long hUserId = CloudEyeAPP.getUserId(getCurDevUid());
        if (hUserId == 0) {
            AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
        } else {
            VideoViewLayout curVideoViewLayout = getCurVideoViewLayout();
            if (curVideoViewLayout != null) {
                onGetColor(hUserId, cmd, curVideoViewLayout.getChannel());
            }
        }
    }

    /** Body of the decoded light answer. */
    static class GetLightRes {
        /**
         * Gson fills fields by name, so Body, Light and LightSupport must match the keys of the
         * decoded JSON.
         */
        BodyBean Body;

        static class BodyBean {
            String Light;
            ArrayList<String> LightSupport;
        }
    }

    /**
     * Hands the light answer to the control bar as 458791 (Bundle "light", "lightsupport").
     */
    private void onGetLightRes(String responseString) {
        // The reply is accepted only when DataSize is between 1 and the BinaryData length, and
        // only that many characters are Base64-decoded. For example, a 40-character BinaryData
        // with DataSize 32 decodes its first 32 characters, while DataSize 41 or 0 drops the
        // reply.
        Responsev24TranControl response = new Gson().fromJson(responseString, Responsev24TranControl.class);
        if (response == null || response.getParam() == null || response.getParam().getBinaryData() == null
                || response.getParam().getDataSize() <= 0 || response.getParam().getDataSize() > response.getParam().getBinaryData().length()) {
            return;
        }
        String binaryData = AppUtil.Base64Decode(response.getParam().getBinaryData().substring(0, response.getParam().getDataSize()));
        GetLightRes getLightRes = new Gson().fromJson(binaryData, GetLightRes.class);
        // 458791 is sent even when the decoded body is null, carrying an empty bundle, so the
        // receiver hears back for every reply that passed the size check.
        Message message = Message.obtain(null, 458791);
        if (getLightRes != null && getLightRes.Body != null) {
            message.getData().putString("light", getLightRes.Body.Light);
            message.getData().putStringArrayList("lightsupport", getLightRes.Body.LightSupport);
        }
        handleMessage(message);
    }

    /**
     * Maps R.string.hight_stream to stream type 1 and standard_stream to 2, and acts only when the
     * window currently has the other type. On success the window view is reset and the new type
     * stored; audio is requested again if the window was playing it. Every path, including
     * offline, no window and invalid channel, ends by sending 458769.
     */
    private void onSwitchStreamType(String streamTypeText) {
        long hUserId = CloudEyeAPP.getUserId(getCurDevUid());

        if (hUserId == 0) {
            handleMessage(Message.obtain(null, 458769));
        } else {
            VideoViewLayout curVideoViewLayout = getCurVideoViewLayout();
            if (curVideoViewLayout != null && FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                if (curVideoViewLayout.getChannel() == 65535) {
                    AppUtil.showToast(getString(R.string.invalid_channel));
                    handleMessage(Message.obtain(null, 458769));
                } else {

                    if (streamTypeText.equals(getString(R.string.hight_stream)) && curVideoViewLayout.getStreamType() == 2) {
                        LogUtils.i("switch stream type[" + curVideoViewLayout.getChannel() + ":" + 1 + "]");
                        // Arguments are user id, channel, current type, 3 and the wanted type; the
                        // window is changed only when this returns true.
                        if (mVideoPlayFragment.ctrlRealPlay(hUserId, curVideoViewLayout.getChannel(), 2, 3, 1)) {
                            LogUtils.i("switch stream type[" + curVideoViewLayout.getChannel() + ":" + 1 + "]succ");
                            curVideoViewLayout.setInitView();
                            curVideoViewLayout.setStreamType(1);
                            if (curVideoViewLayout.getPlayAudio()) {
                                LogUtils.i("switch stream type[" + curVideoViewLayout.getChannel() + ":" + 1 + "]start audio");
                                // Operation 1, which the log text marks as starting audio, is sent
                                // with the new stream type.
                                mVideoPlayFragment.ctrlRealPlay(hUserId, curVideoViewLayout.getChannel(), curVideoViewLayout.getStreamType(), 1, 0);
                                LogUtils.i("switch stream type[" + curVideoViewLayout.getChannel() + ":" + 1 + "]start audio succ");
                            }
                        }
                    } else if (streamTypeText.equals(getString(R.string.standard_stream)) && curVideoViewLayout.getStreamType() == 1) {
                        LogUtils.i("switch stream type[" + curVideoViewLayout.getChannel() + ":" + 2 + "]");
                        if (mVideoPlayFragment.ctrlRealPlay(hUserId, curVideoViewLayout.getChannel(), 1, 3, 2)) {
                            LogUtils.i("switch stream type[" + curVideoViewLayout.getChannel() + ":" + 2 + "]succ");
                            curVideoViewLayout.setInitView();
                            curVideoViewLayout.setStreamType(2);
                            if (curVideoViewLayout.getPlayAudio()) {
                                LogUtils.i("switch stream type[" + curVideoViewLayout.getChannel() + ":" + 2 + "]start audio");
                                mVideoPlayFragment.ctrlRealPlay(hUserId, curVideoViewLayout.getChannel(), curVideoViewLayout.getStreamType(), 1, 0);
                                LogUtils.i("switch stream type[" + curVideoViewLayout.getChannel() + ":" + 2 + "]start audio succ");
                            }
                        }
                    }
                    handleMessage(Message.obtain(null, 458769));
                }
            } else {
                handleMessage(Message.obtain(null, 458769));
            }
        }
    }

    /**
     * The uid must have an entry in CloudEyeAPP.mLoginMap, or no switch happens.
     */
    private void changeDev(String devUid) {
        if (isValidDev4LoginMap(devUid)) {
            onSwitchDev(devUid);
        }
    }

    /**
     * Same uid: if its record is missing or not in state 2, all windows close, current data
     * clears, and the first record in state 2 becomes current. Other uid: windows close and
     * current data clears first. If the new record exists and is in state 2, it is installed with
     * a split chosen by its channel count.
     */
    private void onSwitchDev(String uid) {
        if (getCurDevUid().equals(uid)) {
            DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(uid);
            if (deviceRecord == null || deviceRecord.getDevState() != 2) {//当前设备已离线，切换到第一台在线设备
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment))
                    mVideoPlayFragment.clearAllVideoLayout();//关闭所有通道视频播放
                //清空缓存数据
                setCurDevUid("");
                setCurDevName("");
                CloudEyeAPP.mDevLastUid = "";

                //清空通道缓存数据
                handleMessage(Message.obtain(null, 458765));
                handleMessage(Message.obtain(null, 458764, getCurDevName()));
                handleMessage(Message.obtain(null, 458776, -1, -1));
                ArrayList<DeviceRecord> deviceRecordList = CloudEyeAPP.getDeviceDB().getDeviceRecords();
                if (deviceRecordList != null && deviceRecordList.size() > 0) {
                    for (int i = 0; i < deviceRecordList.size(); i++) {//查询已经开启的设备并打开第一个
                        if (deviceRecordList.get(i).getDevState() == 2) {
                            setCurDevUid(deviceRecordList.get(i).getUid());
                            setCurDevName(deviceRecordList.get(i).getDevName());
                            handleMessage(Message.obtain(null, 458764, getCurDevName()));
                            handleMessage(Message.obtain(null, 458771, deviceRecordList.get(i).getChanNum(), 0));
                            handleMessage(Message.obtain(null, 458779));
                            if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment))
                                mVideoPlayFragment.setNewOpenVideo(CloudEyeAPP.mSplitScreenNum * CloudEyeAPP.mSplitScreenNum);
                            handleMessage(Message.obtain(null, 458761));
                            break;
                        }
                    }
                }
            }
        } else {//切换到另一台设备
            CloudEyeAPP.mPreOpenChannelFlag = true;
            if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment))
                mVideoPlayFragment.clearAllVideoLayout();//关闭所有通道视频播放
            handleMessage(Message.obtain(null, 458776, -1, -1));
            setCurDevUid("");
            setCurDevName("");
            CloudEyeAPP.mDevLastUid = "";
            handleMessage(Message.obtain(null, 458764, getCurDevName()));

            handleMessage(Message.obtain(null, 458765));
            DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(uid);
            if (deviceRecord != null && deviceRecord.getDevState() == 2) {
                // One channel gives split 1 (ONE_SCREEN) and anything else split 2 (FOUR_SCREEN).
                // The window count passed on is the square, so a device with 8 channels gets 2 x 2
                // = 4 windows.
                if (deviceRecord.getChanNum() == 1) {
                    CloudEyeAPP.mSplitScreenNum = 1;
                    setOnlyNowShowVideoNumModel(MainActivityPersenter.SpliScreen.ONE_SCREEN);
                } else {
                    CloudEyeAPP.mSplitScreenNum = 2;
                    setOnlyNowShowVideoNumModel(MainActivityPersenter.SpliScreen.FOUR_SCREEN);
                }
                String mCurDevUid = deviceRecord.getUid();
                String mCurDevName = deviceRecord.getDevName();
                setCurDevUid(mCurDevUid);
                setCurDevName(mCurDevName);
                CloudEyeAPP.mDevCurUid=mCurDevUid;
                handleMessage(Message.obtain(null, 458771, deviceRecord.getChanNum(), 0));
                handleMessage(Message.obtain(null, 458764, getCurDevName()));
                handleMessage(Message.obtain(null, 458779));
                // Routes the new device's stream data to this activity; the call is skipped when
                // this object and id were the last pair registered.
                SetStreamDataCallBack(this,CloudEyeAPP.getUserId(mCurDevUid));
                // playNo of the selected window, or 0 when none; showScreenV2 receives it plus
                // one.
                int playNo = (getCurVideoViewLayout() != null) ? getCurVideoViewLayout().getPlayNo() : 0;
                if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                    mVideoPlayFragment.setDoubleClickSingleView(false);
                    mVideoPlayFragment.showScreenV2(CloudEyeAPP.mSplitScreenNum, CloudEyeAPP.mSplitScreenNum, playNo + 1);
                    mVideoPlayFragment.initBeAboutToVideoLayoutInfo(CloudEyeAPP.mSplitScreenNum * CloudEyeAPP.mSplitScreenNum);
                    mVideoPlayFragment.setNewOpenVideo(CloudEyeAPP.mSplitScreenNum * CloudEyeAPP.mSplitScreenNum);
                    VideoViewLayout curVideoViewLayout = getCurVideoViewLayout();
                    if (curVideoViewLayout != null)
                        setNowSelectVideoIndex(curVideoViewLayout.getChannel());
                }

                handleMessage(Message.obtain(null, 458761));
            }
        }
    }

    private void devChooseFragment(Message msg) {
        if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
            mMainContentFragment.handleMessage(msg);
        }
    }

    /**
     * Parses in three layers: the outer reply, the Base64 text cut to DataSize, then GetColorRes.
     * A missing param or a DataSize outside 1..length drops the reply silently; only a body that
     * fails to decode shows color_show_failed.
     */
    private void onGetColorRes(String responseString) {
        Gson gson = new Gson();
        Responsev24TranControl responsev24TranControl = gson.fromJson(responseString, Responsev24TranControl.class);
        String binaryData = null;
        int dataSize = 0;
        if (responsev24TranControl == null || responsev24TranControl.getParam() == null) {
            return;
        }

        binaryData = responsev24TranControl.getParam().getBinaryData();
        dataSize = responsev24TranControl.getParam().getDataSize();

        if (binaryData == null || dataSize <= 0 || dataSize > binaryData.length()) {
            return;
        }

        binaryData = binaryData.substring(0, dataSize);
        LogUtils.e(AppUtil.getTopStackInfo() + "==sss222==" + binaryData);
        binaryData = AppUtil.Base64Decode(binaryData);
        GetColorRes getColorRes = gson.fromJson(binaryData, GetColorRes.class);
        if (getColorRes == null || getColorRes.getBody() == null) {
            AppUtil.showToast(getString(R.string.color_show_failed));
            return;
        }

        onColorShow(getColorRes);
    }

    /**
     * Colour is shown only with one window on screen, either split 1 or a double-clicked single
     * view. The window then needs a channel other than 65535 and a non-zero stream type, and the
     * device needs a uid and a non-zero user id; the first failing check shows its toast. The
     * result goes out as 458773 with the GetColorRes in obj.
     */
    private void onColorShow(GetColorRes colorRes) {
        if (CloudEyeAPP.mSplitScreenNum != 1 && !getDoubleClickSingleView()) {
            AppUtil.showToast(getString(R.string.please_change_to_one_screen));
        } else if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
            VideoViewLayout curVideoViewLayout = mVideoPlayFragment.getCurVideoViewLayout();
            if (curVideoViewLayout != null) {
                if (curVideoViewLayout.getChannel() == 65535) {
                    AppUtil.showToast(getString(R.string.invalid_channel));
                } else if (curVideoViewLayout.getStreamType() == 0) {
                    AppUtil.showToast(getString(R.string.invalid_streamtype));
                } else if (TextUtils.isEmpty(getCurDevUid())) {
                    AppUtil.showToast(getString(R.string.dev_uid_cannot_null));
                } else if (CloudEyeAPP.getUserId(getCurDevUid()) == 0) {
                    AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
                } else {
                    handleMessage(Message.obtain(null, 458773, colorRes));
                }
            }
        }
    }


    private void closeSelectVideoChannel() {
        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
            mVideoPlayFragment.closeSelectVideoChannel();
        }

        if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
            mMainContentFragment.handleMessage(Message.obtain(null, 458761));
        }

    }

    /**
     * The presenter's channel selection is cleared only when the content fragment is attached,
     * together with its refresh.
     */
    private void closeAllVideoChannel() {
        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
            mVideoPlayFragment.closeAllVideoChannel();
        }
        if (FragmentCheckUtil.checkFragmentIsAdd(mMainContentFragment)) {
            mPersenter.setSelectFalseChannelInfo();
            mMainContentFragment.handleMessage(Message.obtain(null, 458761));
        }
    }

    private void beforeGroupVideoChannel() {
        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
            mVideoPlayFragment.onPrePage();
        }
    }

    private void afterGroupVideoChannel() {
        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
            mVideoPlayFragment.onNextPage();
        }
    }

    /**
     * Channel values of 1024 and above are rejected. The stream type comes from the content
     * fragment and must be non-zero. The user id is stored with setCurHandle before the offline
     * check, so a 0 is stored too. ReplayActivity receives DevUid, ChanNo and StreamType.
     */
    private void JumpRecordActivity() {
        if (mPersenter != null) {
            if (mPersenter.getNowSelectVideoIndex()[0] >= 1024) {
                AppUtil.showToast(getString(R.string.invalid_channel));
            } else {
                int streamType = getStreamType(mPersenter.getNowSelectVideoIndex()[0]);
                if (streamType == 0) {
                    AppUtil.showToast(getString(R.string.invalid_streamtype));
                } else if (TextUtils.isEmpty(getCurDevUid())) {
                    AppUtil.showToast(getString(R.string.dev_uid_cannot_null));
                } else {
                    long hUserId = CloudEyeAPP.getUserId(getCurDevUid());
                    setCurHandle(hUserId);
                    if (hUserId == 0) {
                        AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
                    } else {
                        Intent intent = new Intent(this, ReplayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("DevUid", getCurDevUid());
                        bundle.putInt("ChanNo", mPersenter.getNowSelectVideoIndex()[0]);
                        bundle.putInt("StreamType", streamType);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 0 when the content fragment is null, which JumpRecordActivity reports as an invalid stream
     * type.
     */
    private int getStreamType(int channel) {
        return mMainContentFragment != null ? mMainContentFragment.getStreamType(channel) : 0;
    }

    /**
     * Opens LoginActivity with FromMain set to true and finishes this activity.
     */
    private void JumpScanScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("FromMain", true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Face detection support is checked only for a device with a non-zero handle; opening
     * FaceDetectionActivity also finishes this activity.
     */
    private void JumpFaceScreen() {
        // getCurHandle() is the current device's login handle (0 = offline).
        if (getCurHandle() == 0) {
            AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
        } else if (!CloudEyeAPP.isSupportFaceDetection(getCurDevUid())) {
            AppUtil.showToast(getString(R.string.no_support_face_detection));
        } else {
            Intent intent = new Intent(this, FaceDetectionActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void onSwitchStreamType() {

    }

    /**
     * Toggles the requested orientation between portrait and landscape; the layout change then
     * arrives through onConfigurationChanged.
     */
    public void orientationChange() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            resetView(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resetView(false);
        }
    }

    /**
     * Only attached fragments are updated; the video fragment takes no part in this relayout.
     */
    private void resetView(boolean isPortrait) {
        if (mTitleFragment != null && mTitleFragment.isAdded()) {
            mTitleFragment.resetView(isPortrait);
        }

        if (mMainContentFragment != null && mMainContentFragment.isAdded()) {
            mMainContentFragment.resetView(isPortrait);
        }
    }

    /**
     * Until this is called, mVideoPlayFragment is null and most video calls in this class are
     * skipped.
     */
    public void setVideoPlayFragment(VideoPlayFragment videoPlayFragment) {
        this.mVideoPlayFragment = videoPlayFragment;
    }

    public void setDoubleClick(boolean doubleClick) {
        if (mVideoPlayFragment != null)
            mVideoPlayFragment.setDoubleClickSingleView(doubleClick);
    }

    public void putRequestMap(int seqNo, RequestParam requestParam) {
        if (mPersenter != null) {
            mPersenter.putRequestMap(seqNo, requestParam);
        }
    }

    public void startRealPlayRes(int result, RequestParam requestParam) {
        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment))
            mVideoPlayFragment.startRealPlayRes(result, requestParam);
    }

    public void ctrlRealPlayRes(int result, RequestParam requestParam) {
        if(FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment))
            mVideoPlayFragment.ctrlRealPlayRes(result,requestParam);
    }

    /**
     * Reads under a lock on the map object itself; any non-null entry counts as valid, whatever it
     * holds.
     */
    public boolean isValidDev4LoginMap(String devUid) {
        synchronized (CloudEyeAPP.mLoginMap) {
            DeviceLoginInfo deviceLoginInfo = CloudEyeAPP.mLoginMap.get(devUid);
            return deviceLoginInfo != null;
        }
    }

    public int[] getVideoViewLayoutWh() {
        return FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment) ? mVideoPlayFragment.getVideoViewLayoutWh() : null;
    }

    /**
     * false when no video fragment exists; unlike most getters here, it checks only for null, not
     * for attachment.
     */
    public boolean getDoubleClickSingleView() {
        return mVideoPlayFragment != null ? mVideoPlayFragment.getDoubleClickSingleView() : false;
    }

    public void scaleVideoView(boolean isScale, int scale) {
        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment))
            mVideoPlayFragment.scaleVideoView(isScale, scale);
    }


    public VideoViewLayout getCurVideoViewLayout() {

        return FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment) ? mVideoPlayFragment.getCurVideoViewLayout() : null;
    }

    /**
     * The audio play helper uses play number 0 and is switched to playing when it starts. The
     * record helper's thread is started here, and onTalk and onPreviewAudio later turn sending on
     * and off with setAudioRecordPlay.
     */
    public void startDecoderThread() {
        LogUtils.i("startDecoderThread begin");
        if (mVideoPlayFragment != null) {
            mVideoPlayFragment.startDecoderThread();
        }

        if (mAudioPlayUtil == null) {
            mAudioPlayUtil = new AudioPlayUtil(this);
            mAudioPlayUtil.setPlayNo(0);
            mAudioPlayUtil.startThread();
            mAudioPlayUtil.setAudioPlay(true);
        }

        if (mAudioRecordUtil == null) {
            mAudioRecordUtil = new AudioRecordUtil(this);
            mAudioRecordUtil.startRecordThread();
        }
        LogUtils.i("startDecoderThread end");
    }

    /**
     * Each audio helper is stopped and set to null, so the next startDecoderThread builds a fresh
     * one.
     */
    public void stopDecoderThread() {
        LogUtils.i("stopDecoderThread begin");
        if (mVideoPlayFragment != null) {
            mVideoPlayFragment.stopDecoderThread();
        }

        if (mAudioRecordUtil != null) {
            mAudioRecordUtil.stopRecordThread();
            mAudioRecordUtil = null;
        }

        if (mAudioPlayUtil != null) {
            mAudioPlayUtil.stopThread();
            mAudioPlayUtil = null;
        }


        LogUtils.i("stopDecoderThread end");
    }

    /**
     * Called by the SDK with stream buffers once SetStreamDataCallBack has registered this
     * activity; it passes everything to the video fragment and returns 0 when that fragment is not
     * attached.
     */
    public int StreamDataCallBack(long hUserId, byte[] byInBuffer1, int nBufSize1, byte[] byInBuffer2, int nBufSize2, Object lpUser) {
        return FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment) ? mVideoPlayFragment.StreamDataCallBack(hUserId, byInBuffer1, nBufSize1, byInBuffer2, nBufSize2, lpUser) : 0;
    }

    /**
     * Runs on the SDK's calling thread. The post moves the work to mExceptionHandle's thread, and
     * the video fragment is looked up when the runnable runs, not when the callback arrives.
     */
    public void ExceptionHandleCallBack(final long hUserId) {
        mExceptionHandle.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayFragment != null) {
                    mVideoPlayFragment.ExceptionHandleCallBack(hUserId);
                }
            }
        });
    }

    public void startResponseThread() {
        LogUtils.i("startResponseThread begin");
        if (mPersenter != null) {
            mPersenter.startResponseThread();
        }

        LogUtils.i("startResponseThread end");
    }



    public void stopResponseThread() {
        if (mPersenter != null) {
            mPersenter.stopResponseThread();
        }

    }

    /**
     * Builds GetColor JSON with the cmd in Header and the channel in Body, Base64-encodes it, and
     * wraps it in TranControlParam with DataSize set to the encoded length. TranControl writes the
     * sequence number into seqno[0]. A return of 0 is logged and reported to the crash reporter
     * with the SDK's last error, and the method returns false.
     */
    private boolean onGetColor(long userId, int cmd, int channel) {
        boolean bRet = false;
        int[] seqno = new int[1];

        Gson gson = new Gson();
        GetColor getColor = new GetColor();
        GetColor.HeaderBean header = new GetColor.HeaderBean();
        GetColor.BodyBean body = new GetColor.BodyBean();

        header.setCmd(cmd);
        body.setChannel(channel);
        getColor.setHeader(header);
        getColor.setBody(body);
        String getColorJson = gson.toJson(getColor);

        getColorJson = AppUtil.Base64Encode(getColorJson);
        TranControlParam tranControlParam = new TranControlParam();
        tranControlParam.setDataSize(getColorJson.length());
        tranControlParam.setBinaryData(getColorJson);

        String requestJson = gson.toJson(tranControlParam);
        if (CloudEyeAPI.TranControl(userId, requestJson, seqno) == 0) {
            CrashReport.postCatchedException(new Exception(AppUtil.getTopStackInfo() + "=onGetColor=" + CloudEyeAPI.GetLastError() + "][" + getCurDevUid() + "][" + cmd + "][" + userId));
            LogUtils.e(AppUtil.getTopStackInfo() + "=onGetColor=" + "][" + getCurDevUid() + "][" + cmd + "][" + userId);
        } else {
            bRet = true;
            RequestParam requestParam = new RequestParam();
            requestParam.setOpt(cmd == 13 ? 23 : 21);
            requestParam.setChannel(channel);
            requestParam.setStreamType(0);
            requestParam.setSeqno(seqno[0]);
            requestParam.setCtrlCmd(cmd);
            requestParam.setCtrlParam(0);
            requestParam.setScreenStatus(0);
            requestParam.setTime(0);
            if (mPersenter != null) {
                // The request is keyed by the SDK sequence number. The opt value 21 lets the reply
                // come back through handleMessage case 21 into onGetColorRes (23: onGetLightRes).
                mPersenter.putRequestMap(seqno[0], requestParam);
            }
        }

        return bRet;
    }

    /**
     * Takes the channel from the selected window and returns false without sending when there is
     * none. A sent request is stored under the SDK's sequence number with opt 22 and channel 0.
     */
    private boolean onSetColor(int cmd, int bright, int contrast, int saturation, int hue) {
        boolean bRet = false;
        VideoViewLayout mCurVideoViewLayout = null;

        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
            mCurVideoViewLayout = mVideoPlayFragment.getCurVideoViewLayout();
        }

        if (mCurVideoViewLayout == null) {
            return false;
        }
        int[] seqno = new int[1];

        Gson gson = new Gson();
        SetColor setColor = new SetColor();
        SetColor.HeaderBean header = new SetColor.HeaderBean();
        SetColor.BodyBean body = new SetColor.BodyBean();

        header.setCmd(cmd);
        body.setChannel(mCurVideoViewLayout.getChannel());
        body.setBrightness(bright);
        body.setContrast(contrast);
        body.setSaturation(saturation);
        body.setHue(hue);
        setColor.setHeader(header);
        setColor.setBody(body);
        String tranCtrlJson = gson.toJson(setColor);

        tranCtrlJson = AppUtil.Base64Encode(tranCtrlJson);
        TranControlParam tranControlParam = new TranControlParam();
        tranControlParam.setDataSize(tranCtrlJson.length());
        tranControlParam.setBinaryData(tranCtrlJson);

        String requestJson = gson.toJson(tranControlParam);
        // getCurHandle() is the current device's login handle, the one sendSetColor checked.
        if (CloudEyeAPI.TranControl(getCurHandle(), requestJson, seqno) == 0) {
            CrashReport.postCatchedException(new Exception(AppUtil.getTopStackInfo() + "=onSetColor=" + CloudEyeAPI.GetLastError() + "][" + getCurDevUid() + "][" + cmd + "][" + getCurHandle()));
            bRet = false;
        } else {
            bRet = true;
            RequestParam requestParam = new RequestParam();
            requestParam.setOpt(22);
            requestParam.setChannel(0);
            requestParam.setStreamType(0);
            requestParam.setSeqno(seqno[0]);
            requestParam.setCtrlCmd(cmd);
            requestParam.setCtrlParam(0);
            requestParam.setScreenStatus(0);
            requestParam.setTime(0);
            if (mPersenter != null) {
                mPersenter.putRequestMap(seqno[0], requestParam);
            }
        }

        return bRet;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: channel 65535, stream type 0,
     * empty uid, user id 0. When all pass, the window is flagged to capture with the device name;
     * with no selected window nothing happens.
     */
    public void onCaptureJpeg() {
        VideoViewLayout curVideoViewLayout = getCurVideoViewLayout();
        String mCurDevUid = getCurDevUid();
        if (curVideoViewLayout != null) {
            if (curVideoViewLayout.getChannel() == 65535) {
                AppUtil.showToast(getString(R.string.invalid_channel));
            } else if (curVideoViewLayout.getStreamType() == 0) {
                AppUtil.showToast(getString(R.string.invalid_streamtype));
            } else if (TextUtils.isEmpty(mCurDevUid)) {
                AppUtil.showToast(getString(R.string.dev_uid_cannot_null));
            } else if (CloudEyeAPP.getUserId(mCurDevUid) == 0) {
                AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
            } else {
                curVideoViewLayout.setCaptureJpeg(true, getCurDevName());
            }
        }
    }


    /**
     * The disk reserve is read under mLock4LocalConfigParam before the checks. A running recording
     * is stopped and 789 shows its toast. A new one gets RecordSegment as segment time only when
     * VideoLoop is 1, else 0: with RecordSegment 10 and VideoLoop 0 it records with 0.
     */
    public void onRecord() {
        VideoViewLayout curVideoViewLayout = getCurVideoViewLayout();
        String mCurDevUid = getCurDevUid();
        CloudEyeAPP.mLock4LocalConfigParam.lock();
        int nDiskReservation = CloudEyeAPP.mLocalConfigParam.getDiskReservation();
        CloudEyeAPP.mLock4LocalConfigParam.unlock();

        if (curVideoViewLayout != null) {
            if (curVideoViewLayout.getChannel() == 65535) {
                AppUtil.showToast(getString(R.string.invalid_channel));
            } else if (curVideoViewLayout.getStreamType() == 0) {
                AppUtil.showToast(getString(R.string.invalid_streamtype));
            } else if (TextUtils.isEmpty(mCurDevUid)) {
                AppUtil.showToast(getString(R.string.dev_uid_cannot_null));
            } else if (CloudEyeAPP.getUserId(mCurDevUid) == 0) {
                AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
            } else {
                if (curVideoViewLayout.getRecordFlag()) {
                    curVideoViewLayout.setRecord(false, "", 0);
                    curVideoViewLayout.setRecordFlag(false);
                    handleMessage(Message.obtain(null, 789));
                    LogUtils.i("stop record now");
                } else if (nDiskReservation > AppUtil.getSDAvailableSize()) {
                    // A recording is started only when free space is above the configured reserve;
                    // a running one can always be stopped.
                    AppUtil.showToast(getString(R.string.SDAvailableSize_is_not_enough));
                } else {
                    // Both config reads happen in one lock hold, so the segment and loop values
                    // come from the same settings.
                    CloudEyeAPP.mLock4LocalConfigParam.lock();
                    int nVideoSegmentTime = CloudEyeAPP.mLocalConfigParam.getRecordSegment();
                    if (CloudEyeAPP.mLocalConfigParam.getVideoLoop() != 1) {
                        nVideoSegmentTime = 0;
                    }
                    CloudEyeAPP.mLock4LocalConfigParam.unlock();
                    curVideoViewLayout.setRecord(true, getCurDevName(), nVideoSegmentTime);
                    curVideoViewLayout.setRecordFlag(true);
                    handleMessage(Message.obtain(null, 787));
                    LogUtils.i("start record now");
                }
            }
        }
    }

    public void toDeviceManageActivity() {
        Intent intent = new Intent(this, DeviceManageActivity.class);
        startActivity(intent);
        finish();
    }

    public boolean getShowTimeFirstStream() {
        return FragmentCheckUtil.checkFragmentIsNoNull(mMainContentFragment) ? mMainContentFragment.getShowTimeFirstStream() : false;
    }

    /**
     * Toggles talk after the same checks as capture. Ending talk stops the recorder sending,
     * clears mAudioRecordFlag and calls stopTalk; if the window still plays audio, the play flag
     * is restored. Starting talk first turns off preview audio with ctrlRealPlay operation 2, then
     * points the recorder at the user id and channel and calls startTalk. In 458776, arg1 is 1 or
     * -1 as audio goes on or off, arg2 likewise for talk, and 0 marks the unchanged side.
     */
    private void onTalk() {
        VideoViewLayout curVideoViewLayout = getCurVideoViewLayout();
        if (curVideoViewLayout != null) {
            if (curVideoViewLayout.getChannel() == 65535) {
                AppUtil.showToast(getString(R.string.invalid_channel));
            } else if (curVideoViewLayout.getStreamType() == 0) {
                AppUtil.showToast(getString(R.string.invalid_streamtype));
            } else if (TextUtils.isEmpty(getCurDevUid())) {
                AppUtil.showToast(getString(R.string.dev_uid_cannot_null));
            } else {
                long hUserId = CloudEyeAPP.getUserId(getCurDevUid());
                if (hUserId == 0) {
                    AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
                } else {
                    if (curVideoViewLayout.getTalk()) {
                        if (mAudioRecordUtil != null) {
                            mAudioRecordUtil.setAudioRecordPlay(false);
                        }


                        CloudEyeAPP.mAudioRecordFlag = false;

                        handleMessage(Message.obtain(null, 458776, 0, -1));
                        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                            mVideoPlayFragment.stopTalk(hUserId, curVideoViewLayout.getChannel());
                        }
                        curVideoViewLayout.setTalk(false);
                        if (curVideoViewLayout.getPlayAudio()) {
                            CloudEyeAPP.mAudioPlayFlag = true;
                            handleMessage(Message.obtain(null, 458776, 1, 0));
                        }
                    } else {
                        if (curVideoViewLayout.getPlayAudio()) {
                            CloudEyeAPP.mAudioPlayFlag = false;
                            curVideoViewLayout.setPlayAudio(false);
                            if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                                mVideoPlayFragment.ctrlRealPlay(hUserId, curVideoViewLayout.getChannel(), curVideoViewLayout.getStreamType(), 2, 0);
                            }
                            handleMessage(Message.obtain(null, 458776, -1, 0));
                        }

                        if (mAudioRecordUtil != null) {
                            mAudioRecordUtil.setUserId(hUserId);
                            mAudioRecordUtil.setChannel(curVideoViewLayout.getChannel());
                            mAudioRecordUtil.setAudioRecordPlay(true);
                        }

                        CloudEyeAPP.mAudioRecordFlag = true;
                        handleMessage(Message.obtain(null, 458776, 0, 1));
                        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                            mVideoPlayFragment.startTalk(hUserId, curVideoViewLayout.getChannel());
                        }
                        curVideoViewLayout.setTalk(true);
                    }
                }
            }
        }
    }

    /**
     * The same toggle from the audio side, using the handle from getCurHandle. Turning audio off
     * sends ctrlRealPlay operation 2 and, if the window is in talk mode, turns recorder sending
     * back on. Turning audio on first ends talk, then sends operation 1. The 458776 arguments
     * follow onTalk's scheme.
     */
    private void onPreviewAudio() {
        long hUserId = getCurHandle();
        VideoViewLayout curVideoViewLayout = getCurVideoViewLayout();

        if (curVideoViewLayout != null) {
            if (curVideoViewLayout.getChannel() == 65535) {
                AppUtil.showToast(getString(R.string.invalid_channel));
            } else if (curVideoViewLayout.getStreamType() == 0) {
                AppUtil.showToast(getString(R.string.invalid_streamtype));
            } else if (TextUtils.isEmpty(getCurDevUid())) {
                AppUtil.showToast(getString(R.string.dev_uid_cannot_null));
            } else if (hUserId == 0) {
                AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
            } else {
                if (curVideoViewLayout.getPlayAudio()) {
                    CloudEyeAPP.mAudioPlayFlag = false;
                    handleMessage(Message.obtain(null, 458776, -1, 0));
                    if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                        mVideoPlayFragment.ctrlRealPlay(hUserId, curVideoViewLayout.getChannel(), curVideoViewLayout.getStreamType(), 2, 0);
                    }
                    curVideoViewLayout.setPlayAudio(false);

                    if (curVideoViewLayout.getTalk()) {
                        if (mAudioRecordUtil != null) {
                            mAudioRecordUtil.setUserId(hUserId);
                            mAudioRecordUtil.setChannel(curVideoViewLayout.getChannel());
                            mAudioRecordUtil.setAudioRecordPlay(true);
                        }
                        CloudEyeAPP.mAudioRecordFlag = true;
                        handleMessage(Message.obtain(null, 458776, 0, 1));
                    }
                } else {
                    if (curVideoViewLayout.getTalk()) {
                        if (mAudioRecordUtil != null) {
                            mAudioRecordUtil.setAudioRecordPlay(false);
                        }

                        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                            mVideoPlayFragment.stopTalk(hUserId, curVideoViewLayout.getChannel());
                        }
                        CloudEyeAPP.mAudioRecordFlag = false;
                        curVideoViewLayout.setTalk(false);
                        handleMessage(Message.obtain(null, 458776, 0, -1));
                    }

                    if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                        mVideoPlayFragment.ctrlRealPlay(hUserId, curVideoViewLayout.getChannel(), curVideoViewLayout.getStreamType(), 1, 0);
                    }
                    curVideoViewLayout.setPlayAudio(true);

                    CloudEyeAPP.mAudioPlayFlag = true;
                    handleMessage(Message.obtain(null, 458776, 1, 0));
                }
            }
        }
    }

    /**
     * synchronized run plus the mPending check make the release happen at most once per pause, on
     * whichever thread gets there first. It also resets the alarm and device-manager launch
     * fields, so onResume's source chain no longer receives them.
     */
    public class ReleaseRunnable extends BaseActivityRunnableThead<MainActivity2> {
        boolean mPending = false;

        @Override
        public synchronized void run() {
            if (!mPending) return;
            mPending = false;
            mUid4FromAlarmModel = "";
            mUid4FromDeviceManagerModel = "";
            mFromAlarmModel = false;
            mFromDeviceManagerModel = false;
            CloudEyeAPP.mPreOpenChannelFlag = true;
            stopDecoderThread();
            stopResponseThread();
            if (mVideoPlayFragment != null) {
                mVideoPlayFragment.stopReconnectThread();
            }
            Intent intent = new Intent();
            intent.setAction("notify_release_succeed");
            sendBroadcast(intent);
        }
    }

    /**
     * An ACCELEROMETER_ROTATION value of 1 means auto-rotate is on, which allows every sensor
     * orientation; any other value locks the current orientation. A missing setting leaves the
     * requested orientation unchanged.
     */
    private void setScreenOrientation() {
        try {
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Observes only the auto-rotate setting URI, not its descendants; the handler it gets is
     * created in onResume on the main thread, where onChange then runs.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        //自动旋转设置改变时调用此方法
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            setScreenOrientation();
        }

        public void startObserver() {
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }


    /**
     * Registers with the SDK unless this pairing was the last one. The condition reads as: obj
     * null, or obj different from the last, or (id different and id non-zero). Example: after
     * (this, 5), both (this, 5) and (this, 0) are skipped, (this, 7) registers, and (null, 5)
     * always registers and records null as the last object.
     */
    public void SetStreamDataCallBack(Object obj,long uId){
        if(obj==null||!obj.equals(mLastRegData)||mLastRegUserId!=uId&&uId!=0){
            mLastRegData=obj;
            mLastRegUserId=uId;
            CloudEyeAPI.SetStreamDataCallBack(obj, uId);
        }
    }

    /**
     * Picks the device to show when notify_update_device arrives, through one of three paths: a
     * pending preview login, the saved pre-open windows, or keeping or choosing a live device.
     */
    private class RefreshDevReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once per broadcast and used by the pre-open and fallback paths.
            ArrayList<DeviceRecord> deviceRecordList = CloudEyeAPP.getDeviceDB().getDeviceRecords();
            if (intent != null) {
                switch (intent.getAction()) {
                    case "notify_update_device":
                        // Preview path: the current device is cleared and the reconnect thread
                        // restarted before the preview uid is looked up. mUid4Preview and
                        // mLogin2Preview are reset only when that record exists and is in state 2,
                        // so a miss leaves them in place for a later broadcast.
                        if (CloudEyeAPP.mLogin2Preview) {
                            CloudEyeAPP.mDevLastUid = "";
                            setCurDevUid("");
                            setCurDevName("");
                            handleMessage(Message.obtain(null, 458764, getCurDevName()));
                            handleMessage(Message.obtain(null, 458765));

                            if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                                mVideoPlayFragment.stopReconnectThread();
                                mVideoPlayFragment.startReconnectThread();
                                mVideoPlayFragment.initScreen();
                            }

                            DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(CloudEyeAPP.mUid4Preview);
                            if (deviceRecord != null && deviceRecord.getDevState() == 2) {
                                setCurDevUid(deviceRecord.getUid());
                                setCurDevName(deviceRecord.getDevName());
                                long hUserId = CloudEyeAPP.getUserId(deviceRecord.getUid());
                                SetStreamDataCallBack(MainActivity2.this,hUserId);
                                // With a user id of 0, the device becomes current but no split or
                                // windows are set up; the preview fields below are still cleared.
                                if (hUserId != 0) {
                                    if (deviceRecord.getChanNum() == 1) {
                                        CloudEyeAPP.mSplitScreenNum = 1;
                                        setOnlyNowShowVideoNumModel(MainActivityPersenter.SpliScreen.ONE_SCREEN);
                                    } else {
                                        CloudEyeAPP.mSplitScreenNum = 2;
                                        setOnlyNowShowVideoNumModel(MainActivityPersenter.SpliScreen.FOUR_SCREEN);
                                    }
                                    handleMessage(Message.obtain(null, 458764, getCurDevName()));
                                    handleMessage(Message.obtain(null, 458765));

                                    if (mPersenter != null) {
                                        mPersenter.initChannelInfo(deviceRecord.getChanNum(), CloudEyeAPP.mSplitScreenNum * CloudEyeAPP.mSplitScreenNum);
                                    }

                                    if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                                        int playNo = (getCurVideoViewLayout() != null) ? getCurVideoViewLayout().getPlayNo() : 0;
                                        mVideoPlayFragment.showScreenV2(CloudEyeAPP.mSplitScreenNum, CloudEyeAPP.mSplitScreenNum, playNo + 1);
                                        mVideoPlayFragment.setNewOpenVideo(CloudEyeAPP.mSplitScreenNum * CloudEyeAPP.mSplitScreenNum);
                                        VideoViewLayout curVideoViewLayout = getCurVideoViewLayout();
                                        if (curVideoViewLayout != null)
                                            setNowSelectVideoIndex(curVideoViewLayout.getChannel());
                                    }
                                }
                                CloudEyeAPP.mUid4Preview = "";
                                CloudEyeAPP.mLogin2Preview = false;
                            }
                        } else {
                            // Pre-open path, taken when a saved window record with a uid exists
                            // and mPreOpenChannelFlag is false. The first record in state 2 with
                            // that uid rebuilds channel info, restarts reconnect and becomes
                            // current. With a login, each saved window that has a real channel and
                            // stream type is reopened.
                            if (null != CloudEyeAPP.mPreOpenChannel && !TextUtils.isEmpty(CloudEyeAPP.mPreOpenChannel.getUid()) && !CloudEyeAPP.mPreOpenChannelFlag) {
                                if (mPersenter != null) {
                                    mPersenter.setSelectFalseChannelInfo();
                                }
                                for (int i = 0; i < deviceRecordList.size(); i++) {
                                    DeviceRecord deviceRecord = deviceRecordList.get(i);
                                    if (deviceRecord.getUid().equals(CloudEyeAPP.mPreOpenChannel.getUid()) && deviceRecord.getDevState() == 2) {
                                        if (mPersenter != null) {
                                            mPersenter.initChannelInfo(deviceRecord.getChanNum(), -1);
                                        }

                                        if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                                            mVideoPlayFragment.resetChannelInfo();
                                            mVideoPlayFragment.stopReconnectThread();
                                            mVideoPlayFragment.startReconnectThread();
                                        }

                                        setCurDevUid(deviceRecordList.get(i).getUid());
                                        setCurDevName(deviceRecordList.get(i).getDevName());
                                        handleMessage(Message.obtain(null, 458764, getCurDevName()));
                                        handleMessage(Message.obtain(null, 458761));
                                        long hUserId = CloudEyeAPP.getUserId(getCurDevUid());
                                        if (hUserId != 0) {
                                            // Setting the flag before the windows open makes later
                                            // broadcasts skip this branch.
                                            CloudEyeAPP.mPreOpenChannelFlag = true;
                                            SetStreamDataCallBack(MainActivity2.this,hUserId);
                                            if (FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                                                List<VideoViewLayout> videoLayoutList = mVideoPlayFragment.getVideoLayoutList();
                                                for (int layoutIndex = 0; layoutIndex < videoLayoutList.size(); layoutIndex++) {
                                                    if (videoLayoutList.get(layoutIndex).getChannel() != 65535 && videoLayoutList.get(layoutIndex).getStreamType() != 0) {
                                                        videoLayoutList.get(layoutIndex).setSurfaceViewVisibility(View.VISIBLE);
                                                        videoLayoutList.get(layoutIndex).setInitView();
                                                        mVideoPlayFragment.putVideoLayoutMap(videoLayoutList.get(layoutIndex).getChannel(), videoLayoutList.get(layoutIndex));
                                                        //首次打开失败时重试一次
                                                        if (!mVideoPlayFragment.startRealPlay(hUserId, videoLayoutList.get(layoutIndex).getChannel(), videoLayoutList.get(layoutIndex).getStreamType(), 1, videoLayoutList.get(layoutIndex).getPlayAudio(), getCurDevUid())) {
                                                            mVideoPlayFragment.startRealPlay(hUserId, videoLayoutList.get(layoutIndex).getChannel(), videoLayoutList.get(layoutIndex).getStreamType(), 1, videoLayoutList.get(layoutIndex).getPlayAudio(), getCurDevUid());
                                                        }
                                                    }
                                                }
                                                if (getCurVideoViewLayout() != null)
                                                    setNowSelectVideoIndex(getCurVideoViewLayout().getChannel());
                                            }
                                        }
                                        break;
                                    }
                                }
                            } else {
                                // Fallback path: if any window of the current device is already
                                // playing, that device is kept and its name and callback
                                // refreshed. Otherwise the first record in state 2 is chosen, in
                                // portrait only when no device name is set and in landscape
                                // always.
                                boolean isFindRealPlay = false;
                                if (!TextUtils.isEmpty(getCurDevUid()) && FragmentCheckUtil.checkFragmentIsAdd(mVideoPlayFragment)) {
                                    List<VideoViewLayout> videoLayoutList = mVideoPlayFragment.getVideoLayoutList();
                                    for (int i = 0; i < videoLayoutList.size(); i++) {
                                        if (videoLayoutList.get(i).getChannel() != 65535 && videoLayoutList.get(i).getStreamType() != 0) {
                                            isFindRealPlay = true;
                                            break;
                                        }
                                    }
                                }
                                if (isFindRealPlay) {
                                    DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(getCurDevUid());
                                    if (deviceRecord != null && deviceRecord.getDevState() == 2) {
                                        setCurDevUid(deviceRecord.getUid());
                                        setCurDevName(deviceRecord.getDevName());
                                        SetStreamDataCallBack(MainActivity2.this,CloudEyeAPP.getUserId(getCurDevUid()));
                                        handleMessage(Message.obtain(null, 458764, getCurDevName()));
                                        handleMessage(Message.obtain(null, 458761));
                                    }
                                } else {
                                    int nCurOrientation = getResources().getConfiguration().orientation;
                                    if (nCurOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                        LogUtils.i("Portrait");

                                        if (TextUtils.isEmpty(getCurDevName()) && deviceRecordList != null && deviceRecordList.size() > 0) {
                                            for (int i = 0; i < deviceRecordList.size(); i++) {
                                                if (deviceRecordList.get(i).getDevState() == 2) {
                                                    DeviceRecord deviceRecord = deviceRecordList.get(i);
                                                    setCurDevUid(deviceRecord.getUid());
                                                    setCurDevName(deviceRecord.getDevName());
                                                    SetStreamDataCallBack(MainActivity2.this,CloudEyeAPP.getUserId(getCurDevUid()));
                                                    handleMessage(Message.obtain(null, 458764, getCurDevName()));
                                                    if (mPersenter != null) {
                                                        mPersenter.initRefashChannelInfo(deviceRecord.getChanNum(), CloudEyeAPP.mSplitScreenNum * CloudEyeAPP.mSplitScreenNum);
                                                    }
                                                    handleMessage(Message.obtain(null, 458761));
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (nCurOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        LogUtils.i("Landscape");

                                        if (deviceRecordList != null && deviceRecordList.size() > 0) {
                                            for (int i = 0; i < deviceRecordList.size(); i++) {
                                                if (deviceRecordList.get(i).getDevState() == 2) {
                                                    DeviceRecord deviceRecord = deviceRecordList.get(i);
                                                    setCurDevUid(deviceRecord.getUid());
                                                    setCurDevName(deviceRecord.getDevName());
                                                    SetStreamDataCallBack(MainActivity2.this,CloudEyeAPP.getUserId(getCurDevUid()));
                                                    handleMessage(Message.obtain(null, 458764, getCurDevName()));
                                                    if (mPersenter != null) {
                                                        mPersenter.initRefashChannelInfo(deviceRecord.getChanNum(), CloudEyeAPP.mSplitScreenNum * CloudEyeAPP.mSplitScreenNum);
                                                    }
                                                    handleMessage(Message.obtain(null, 458761));
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private class MainActivityHandler extends Handler {
        private final WeakReference<MainActivity> mainActivity;

        private MainActivityHandler(MainActivity activity) {
            mainActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            MainActivity mainActivityObj = mainActivity.get();
            if (mainActivityObj == null) {
                super.handleMessage(message);
                return;
            }
            Bundle data = message.getData();

            switch (message.what) {
                case 801:
                    if (CloudEyeAPP.getUserId(getCurDevUid()) == 0) {
                        AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
                    } else {
                        onSetColor(25,
                                data.getInt("Brightness"),
                                data.getInt("Contrast"),
                                data.getInt("Saturation"),
                                data.getInt("Hue"));
                    }
                    break;
                case 802:

                    AppUtil.showToast(getString(R.string.color_set_succeed));

                    break;
                case 864:
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }

}
