/*
 * Shows and edits the app's local settings. On creation it binds the screen's rows and switches
 * and fills the option lists. It then reads the shared CloudEyeAPP.mLocalConfigParam under
 * CloudEyeAPP.mLock4LocalConfigParam to set the labels and switch states. Switch changes are
 * written back at once. The FFmpeg, show-time and close-all switches are also saved through
 * SharedPreferencesUtil. Tapping a value row opens a Popup4PortraitUtil list window for that row.
 * The window reports the chosen index to LocalConfigHandler with message code 774 to 777. The
 * handler updates the label and the matching field of the shared config.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.Popup4PortraitUtil;
import com.ml.cloudEye4Smart.utils.ScreenUtil;
import com.ml.cloudEye4Smart.utils.SharedPreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocalConfigActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created while the activity is constructed on the main thread, so the Handler binds to that
     * thread's looper and handleMessage can safely touch views. It is passed to each popup so the
     * popup can send back the selected index.
     */
    LocalConfigHandler mLocalConfigHandler = new LocalConfigHandler(this);

    //各种layout
    LinearLayout mMsgReplay4SecLayout;
    LinearLayout mMsgNoticeLayout;
    LinearLayout mDiskReservationLayout;
    LinearLayout mRecordSegmentLayout;
    LinearLayout mLoveGroupLayout;
    LinearLayout mStartSettingLayout;
    LinearLayout mGesteSettingLayout;

    //各种textview
    TextView mMsgReplay4SecTextView;
    TextView mMsgNoticeTextView;
    TextView mDiskReservationTextView;
    TextView mRecordSegmentTextView;
    TextView mStartSettingTextView;
    TextView mGesteSettingTextView;
    TextView mMsgReplay4SecNameTextView;
    TextView mMsgNoticeNameTextView;
    TextView mDiskReservationNameTextView;
    TextView mRecordSegmentNameTextView;

    //开关
    Switch mVideoLoopSwitch;
    Switch mScreenRotateSwitch;
    Switch mOpenFFmpegSwitch;
    Switch mShowTimeSwitch;

    //左上角箭头
    ImageView mBackImageView;

    //各Item实际数据
    List<String> mMsgReplay4SecList = new ArrayList<>();
    /**
     * Each list is filled once in initDate, and its order defines the index a popup sends back.
     * For example, index 1 of the notice list is the sound-and-vibration entry.
     */
    List<String> mMsgNoticeList = new ArrayList<>();
    List<String> mDiskReservationList = new ArrayList<>();
    List<String> mRecordSegmentList = new ArrayList<>();
    List<String> mStartSettingList = new ArrayList<>();

    AudioManager mAudioManager;
    /**
     * Its state is persisted as the string "1" or "0" under the preference key "closeall", not as
     * a boolean.
     */
    Switch mCloseAllSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_config);
        // init relies on setContentView having run first, because every findViewById call looks
        // inside the inflated activity_local_config layout.
        init();
    }

    public void init() {
        //各种layout
        mMsgReplay4SecLayout = (LinearLayout)findViewById(R.id.local_config_ly1);
        mMsgNoticeLayout = (LinearLayout)findViewById(R.id.local_config_ly2);
        mDiskReservationLayout = (LinearLayout)findViewById(R.id.local_config_ly3);
        mRecordSegmentLayout = (LinearLayout)findViewById(R.id.local_config_ly5);
        mLoveGroupLayout = (LinearLayout)findViewById(R.id.local_config_ly6);
        mStartSettingLayout = (LinearLayout)findViewById(R.id.local_config_ly7);
        mGesteSettingLayout = (LinearLayout)findViewById(R.id.local_config_ly8);

        //各种TextView
        mMsgReplay4SecTextView = (TextView)findViewById(R.id.local_config_tv1);
        mMsgNoticeTextView = (TextView)findViewById(R.id.local_config_tv2);
        mDiskReservationTextView = (TextView)findViewById(R.id.local_config_tv3);
        mRecordSegmentTextView = (TextView)findViewById(R.id.local_config_tv5);
        mStartSettingTextView = (TextView)findViewById(R.id.local_config_tv7);
        mGesteSettingTextView = (TextView)findViewById(R.id.local_config_tv8);
        mMsgReplay4SecNameTextView = (TextView)findViewById(R.id.local_config_tv1name);
        mMsgNoticeNameTextView = (TextView)findViewById(R.id.local_config_tv2name);
        mDiskReservationNameTextView = (TextView)findViewById(R.id.local_config_tv3name);
        mRecordSegmentNameTextView = (TextView)findViewById(R.id.local_config_tv5name);

        //各种开关开关
        mVideoLoopSwitch = (Switch)findViewById(R.id.local_config_sw1);
        mScreenRotateSwitch = (Switch) findViewById(R.id.local_config_sw2);

        //FFmpeg解码开关
        mOpenFFmpegSwitch = (Switch)findViewById(R.id.local_config_openff);
        mShowTimeSwitch = (Switch)findViewById(R.id.local_config_showtime);
        mCloseAllSwitch = (Switch) findViewById(R.id.local_config_closeall);//关闭所有设备

        //左上角箭头
        mBackImageView = (ImageView)findViewById(R.id.local_config_back);

        // The layouts ly6 and ly7 also get this listener, but onClick has no case for their ids,
        // so tapping them does nothing.
        mMsgReplay4SecLayout.setOnClickListener(this);
        mMsgNoticeLayout.setOnClickListener(this);
        mDiskReservationLayout.setOnClickListener(this);
        mRecordSegmentLayout.setOnClickListener(this);
        mLoveGroupLayout.setOnClickListener(this);
        mStartSettingLayout.setOnClickListener(this);
        mGesteSettingLayout.setOnClickListener(this);
        mBackImageView.setOnClickListener(this);

        // The option lists must be filled before any row can be tapped, because the popup shows
        // them and the handler indexes into them. initDate appends without clearing, so it is
        // called only once, from here.
        initDate();

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//音频服务

        //以下监听用于，根据点击事件实时改变全局变量
        mVideoLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The config stores 1 for on and 2 for off. The record-segment row is shown only
                // while looping is on, since its value only matters then.
                if(b){
                    // Every read or write of CloudEyeAPP.mLocalConfigParam in this class is
                    // wrapped in this lock and unlock pair.
                    CloudEyeAPP.mLock4LocalConfigParam.lock();//加锁
                    CloudEyeAPP.mLocalConfigParam.setVideoLoop(1);
                    CloudEyeAPP.mLock4LocalConfigParam.unlock();//解锁
                    mRecordSegmentLayout.setVisibility(View.VISIBLE);
                }else{
                    CloudEyeAPP.mLock4LocalConfigParam.lock();//加锁
                    CloudEyeAPP.mLocalConfigParam.setVideoLoop(2);
                    CloudEyeAPP.mLock4LocalConfigParam.unlock();//解锁
                    mRecordSegmentLayout.setVisibility(View.GONE);
                }
            }
        });

        mScreenRotateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    CloudEyeAPP.mLock4LocalConfigParam.lock();//加锁
                    CloudEyeAPP.mLocalConfigParam.setScreenRotate(1);
                    CloudEyeAPP.mLock4LocalConfigParam.unlock();//解锁
                }else{
                    CloudEyeAPP.mLock4LocalConfigParam.lock();//加锁
                    CloudEyeAPP.mLocalConfigParam.setScreenRotate(2);
                    CloudEyeAPP.mLock4LocalConfigParam.unlock();//解锁
                }
            }
        });

        mOpenFFmpegSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    CloudEyeAPP.mFfmpegDecodeFlag=true;
                }else{
                    CloudEyeAPP.mFfmpegDecodeFlag=false;
                }
                // The new flag is saved as a boolean under "Ffmpeg_flag_open" on every change, so
                // the choice outlives the process.
                SharedPreferencesUtil.put(CloudEyeAPP.getInstance(),"Ffmpeg_flag_open", CloudEyeAPP.mFfmpegDecodeFlag);
            }
        });
        // The listener is already registered, so if setChecked changes the switch state, it runs
        // the listener and saves the same flag value again.
        if(CloudEyeAPP.mFfmpegDecodeFlag==true){
            mOpenFFmpegSwitch.setChecked(true);
        }else {
            mOpenFFmpegSwitch.setChecked(false);
        }

        mShowTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    CloudEyeAPP.mShowTimeFlag=true;
                }else{
                    CloudEyeAPP.mShowTimeFlag=false;
                }
                SharedPreferencesUtil.put(CloudEyeAPP.getInstance(),"showtime", CloudEyeAPP.mShowTimeFlag);
            }
        });
        if(CloudEyeAPP.mShowTimeFlag==true){
            mShowTimeSwitch.setChecked(true);
        }else {
            mShowTimeSwitch.setChecked(false);
        }

        //初始化是否关闭所有
        String closeallflag= (String) SharedPreferencesUtil.get(CloudEyeAPP.getInstance(),"closeall","");
        // A missing value ("") or "0" means off. Any other stored value, such as "1", turns the
        // switch on.
        if(TextUtils.isEmpty(closeallflag)|| closeallflag.equals("0")){
            mCloseAllSwitch.setChecked(false);
        }else {
            mCloseAllSwitch.setChecked(true);
        }
        // The listener is attached only after the saved state is restored, so restoring it does
        // not write the preference back.
        mCloseAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    SharedPreferencesUtil.put(CloudEyeAPP.getInstance(),"closeall","1");
                }else {
                    SharedPreferencesUtil.put(CloudEyeAPP.getInstance(),"closeall","0");
                }
            }
        });

        // All config reads for the labels and switches happen in one locked section, so the screen
        // shows one consistent snapshot.
        CloudEyeAPP.mLock4LocalConfigParam.lock();//加锁
        mMsgReplay4SecTextView.setText(Integer.toString(CloudEyeAPP.mLocalConfigParam.getReplay4Sec()));
        mDiskReservationTextView.setText(Integer.toString(CloudEyeAPP.mLocalConfigParam.getDiskReservation()));
        mRecordSegmentTextView.setText(Integer.toString(CloudEyeAPP.mLocalConfigParam.getRecordSegment()));

        // A notice model of 1 shows sound-and-vibration. Every other value shows no-disturb, which
        // matches the handler writing 2 for that choice.
        if(CloudEyeAPP.mLocalConfigParam.getNoticeModel()==1){
            mMsgNoticeTextView.setText(R.string.message_notice_sound_and_vibration);
        }else{
            mMsgNoticeTextView.setText(R.string.message_notice_no_disturb_mode);
        }

        // The video-loop listener is already registered here. If setChecked(true) changes the
        // switch state, that listener runs inside this held section, locks mLock4LocalConfigParam
        // again and rewrites VideoLoop as 1. The lock must therefore allow the same thread to
        // re-enter it.
        if(CloudEyeAPP.mLocalConfigParam.getVideoLoop()==1){
            mVideoLoopSwitch.setChecked(true);
            mRecordSegmentLayout.setVisibility(View.VISIBLE);
        }else{
            mVideoLoopSwitch.setChecked(false);
            mRecordSegmentLayout.setVisibility(View.GONE);
        }

        if(CloudEyeAPP.mLocalConfigParam.getScreenRotate()==1){
            mScreenRotateSwitch.setChecked(true);
        }else{
            mScreenRotateSwitch.setChecked(false);
        }
        CloudEyeAPP.mLock4LocalConfigParam.unlock();//解锁
    }

    public void initDate() {//设置各Item实际数据
        // The handler turns these entries back into numbers with Integer.valueOf, so every entry
        // must be a plain decimal string.
        mMsgReplay4SecList.add("10");
        mMsgReplay4SecList.add("15");
        mMsgReplay4SecList.add("30");
        mMsgReplay4SecList.add("60");

        // Index 0 is no-disturb, which the handler stores as model 2. Index 1 is
        // sound-and-vibration, stored as model 1.
        mMsgNoticeList.add(getString(R.string.message_notice_no_disturb_mode));
        mMsgNoticeList.add(getString(R.string.message_notice_sound_and_vibration));

        // A selection sends its list index. For example, index 4 becomes "1024" in the label, and
        // the handler then stores 1024 as the disk reservation.
        mDiskReservationList.add("50");
        mDiskReservationList.add("100");
        mDiskReservationList.add("200");
        mDiskReservationList.add("500");
        mDiskReservationList.add("1024");

        mRecordSegmentList.add("5");
        mRecordSegmentList.add("10");
        mRecordSegmentList.add("15");
        mRecordSegmentList.add("30");

        mStartSettingList.add(getString(R.string.start_setting1));
        mStartSettingList.add(getString(R.string.start_setting2));
        mStartSettingList.add(getString(R.string.start_setting3));
        mStartSettingList.add(getString(R.string.start_setting4));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The log is saved each time the screen leaves the foreground, including just before it is
        // finished from the back arrow.
        AppUtil.saveLog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_config_back:
                finish();
                break;
            case R.id.local_config_ly1:
                // The popup gets the row's options, the current label text as the current choice,
                // the row name, and a size of three quarters of the screen width by two fifths of
                // its height. The size uses integer arithmetic with the multiply done first, so
                // 1080 by 1920 gives 810 by 768. It also gets the bundle key and message code the
                // handler uses for this row.
                Popup4PortraitUtil.initLocalConfigWindow(this,mLocalConfigHandler,mMsgReplay4SecList,
                        mMsgReplay4SecTextView.getText().toString(), mMsgReplay4SecNameTextView.getText().toString(),
                        ScreenUtil.getSrceenWidth(this)*3/4,ScreenUtil.getSrceenHeightv2(this)*2/5,
                        "SwitchMsgReplay4SEC ",774);//msg.what:774 回放秒数，775 通知，776 存储空间，777 录制片段
                // The window is rebuilt on every tap. It is shown anchored to the back arrow if
                // not already visible, otherwise the tap dismisses it.
                if(!Popup4PortraitUtil.mLocalConfigWindow.isShowing()){
                    Popup4PortraitUtil.showLocalConfigWindow(mBackImageView);
                }else {
                    Popup4PortraitUtil.mLocalConfigWindow.dismiss();
                }
                break;
            case R.id.local_config_ly2:
                Popup4PortraitUtil.initLocalConfigWindow(this,mLocalConfigHandler,mMsgNoticeList,
                        mMsgNoticeTextView.getText().toString(), mMsgNoticeNameTextView.getText().toString(),
                        ScreenUtil.getSrceenWidth(this)*3/4,ScreenUtil.getSrceenHeightv2(this)*2/5,
                        "SwitchMsgNotice",775);
                if(!Popup4PortraitUtil.mLocalConfigWindow.isShowing()){
                    Popup4PortraitUtil.showLocalConfigWindow(mBackImageView);
                }else {
                    Popup4PortraitUtil.mLocalConfigWindow.dismiss();
                }
                break;
            case R.id.local_config_ly3:
                Popup4PortraitUtil.initLocalConfigWindow(this,mLocalConfigHandler,mDiskReservationList,
                        mDiskReservationTextView.getText().toString(), mDiskReservationNameTextView.getText().toString(),
                        ScreenUtil.getSrceenWidth(this)*3/4,ScreenUtil.getSrceenHeightv2(this)*2/5,
                        "SwitchDiskReservation",776);
                if(!Popup4PortraitUtil.mLocalConfigWindow.isShowing()){
                    Popup4PortraitUtil.showLocalConfigWindow(mBackImageView);
                }else {
                    Popup4PortraitUtil.mLocalConfigWindow.dismiss();
                }
                break;
            case R.id.local_config_ly5:
                Popup4PortraitUtil.initLocalConfigWindow(this,mLocalConfigHandler,mRecordSegmentList,
                        mRecordSegmentTextView.getText().toString(), mRecordSegmentNameTextView.getText().toString(),
                        ScreenUtil.getSrceenWidth(this)*3/4,ScreenUtil.getSrceenHeightv2(this)*2/5,
                        "SwitchRecordSegment",777);
                if(!Popup4PortraitUtil.mLocalConfigWindow.isShowing()){
                    Popup4PortraitUtil.showLocalConfigWindow(mBackImageView);
                }else {
                    Popup4PortraitUtil.mLocalConfigWindow.dismiss();
                }
                break;
            // The gesture row opens GestureLockActivity instead of a popup. Its label is not
            // updated by this class.
            case R.id.local_config_ly8:
                startActivity(new Intent(this,GestureLockActivity.class));
                break;
        }
    }

    /**
     * This is a non-static inner class, so handleMessage reads and updates the outer activity's
     * views and lists directly.
     */
    private class LocalConfigHandler extends Handler {
        private final WeakReference<LocalConfigActivity> localConfigActivity;//外部类的弱引用传递给内部类

        public LocalConfigHandler(LocalConfigActivity activity){//类似实体类构造函数
            localConfigActivity =new WeakReference<LocalConfigActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle;
            // Each code matches the one passed to initLocalConfigWindow for a row. Codes other
            // than 774 to 777 are ignored.
            switch (msg.what){
                case 774://回放秒数

                    bundle = msg.getData();

                    // The bundle key must match the string passed at the ly1 click exactly,
                    // including its trailing space, or getInt returns 0 and the first option,
                    // "10", is applied. The chosen label text is then parsed back to an int for
                    // the config.
                    mMsgReplay4SecTextView.setText(mMsgReplay4SecList.get(bundle.getInt("SwitchMsgReplay4SEC ")));
                    CloudEyeAPP.mLock4LocalConfigParam.lock();//加锁
                    CloudEyeAPP.mLocalConfigParam.setReplay4Sec(Integer.valueOf(mMsgReplay4SecTextView.getText().toString()));
                    CloudEyeAPP.mLock4LocalConfigParam.unlock();//解锁
                    break;
                case 775://通知
                    bundle = msg.getData();

                    mMsgNoticeTextView.setText(mMsgNoticeList.get(bundle.getInt("SwitchMsgNotice")));
                    // The model is chosen by comparing the displayed text with the
                    // sound-and-vibration string rather than by index. A match stores 1, and
                    // anything else stores 2.
                    if(mMsgNoticeTextView.getText().equals(getString(R.string.message_notice_sound_and_vibration))){
                        CloudEyeAPP.mLock4LocalConfigParam.lock();//加锁
                        CloudEyeAPP.mLocalConfigParam.setNoticeModel(1);
                        CloudEyeAPP.mLock4LocalConfigParam.unlock();//解锁
                    }else{
                        CloudEyeAPP.mLock4LocalConfigParam.lock();//加锁
                        CloudEyeAPP.mLocalConfigParam.setNoticeModel(2);
                        CloudEyeAPP.mLock4LocalConfigParam.unlock();//解锁
                    }

                    break;

                case 776://存储空间
                    bundle = msg.getData();

                    // For example, index 2 shows "200" and stores setDiskReservation(200).
                    mDiskReservationTextView.setText(mDiskReservationList.get(bundle.getInt("SwitchDiskReservation")));
                    CloudEyeAPP.mLock4LocalConfigParam.lock();//加锁
                    CloudEyeAPP.mLocalConfigParam.setDiskReservation(Integer.valueOf(mDiskReservationTextView.getText().toString()));
                    CloudEyeAPP.mLock4LocalConfigParam.unlock();//解锁
                    break;

                case 777://录制片段
                    bundle = msg.getData();

                    // For example, index 3 shows "30" and stores 30 as the record segment. The
                    // label updates even while the row is hidden.
                    mRecordSegmentTextView.setText(mRecordSegmentList.get(bundle.getInt("SwitchRecordSegment")));
                    CloudEyeAPP.mLock4LocalConfigParam.lock();//加锁
                    CloudEyeAPP.mLocalConfigParam.setRecordSegment(Integer.valueOf(mRecordSegmentTextView.getText().toString()));
                    CloudEyeAPP.mLock4LocalConfigParam.unlock();//解锁
                    break;
            }
        }
    }
}
