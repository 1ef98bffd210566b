/*
 * Lets the user view and edit a device's per-channel recording setup: record mode, pre-record
 * time, record delay and, for each weekday, eight start-end time segments. Configs that come from
 * the Intent or are fetched from the device are cached per channel in mRecordConfigMap and drawn
 * by DisplayRecordConfig. A popup choice returns as a row index to RecordConfigHandler, which sets
 * a view label; InitRecordCapability's maps turn that label back into a number. Saving gathers the
 * views through getRecordSched and sends them with alterRecordConfig. ResponseThread matches
 * device answers to pending entries in mRequestMap, CheckRequestThread expires unanswered ones,
 * and both work under mLock4RequestMap.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.RecordConfig;
import com.ml.cloudEye4Smart.model.RecordConfig4Alter;
import com.ml.cloudEye4Smart.model.RecordConfigParam;
import com.ml.cloudEye4Smart.model.RequestParam;
import com.ml.cloudEye4Smart.model.Responsev24TranControl;
import com.ml.cloudEye4Smart.model.Responsev2Param;
import com.ml.cloudEye4Smart.model.TranControlParam;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.Popup4PortraitUtil;
import com.ml.cloudEye4Smart.utils.ScreenUtil;
import com.p2p.cloudclientsdk.CloudEyeAPI;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @名称: 录像配置页面
 */
public class RecordConfigActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 0xFFFF (65535) until a channel is known, either from the config in the Intent or from a
     * fetched reply. Real channel numbers start at 1, as in the CH1 label, so 0xFFFF never matches
     * a channel in mChannelMap or in the copy-channel flags built by alterRecordConfig.
     */
    int mCurChan = 0xFFFF;          //当前通道号
    /**
     * Read from the ChanNum extra before InitRecordCapability runs. It sets how many CH entries
     * the channel popup offers and how long the copy-channel flag list in alterRecordConfig is;
     * with 0 the channel popup is empty and that flag list has no elements.
     */
    int mChanNum = 0;               //通道总数
    /**
     * Index 0-6 of the day whose segments are in the time views (0 is Monday in mWeekMap). The
     * week case in RecordConfigHandler uses it to write those views back into the cached config
     * before another day is drawn, so it must only change after that write.
     */
    int mPreDayOfWeek = 0;          //上一次查看的星期
    String mDevUid = null;          //设备号
    /**
     * Each label list gives a popup its rows in display order, and the handler turns a picked row
     * index back into a label with get(index). The matching map further down turns that label into
     * the number sent to the device.
     */
    List<String> mChannelList = new ArrayList<String>();                 //通道列表
    List<String> mRecordModeList = new ArrayList<String>();              //录像模式列表
    List<String> mWeekList = new ArrayList<String>();                    //星期列表
    List<String> mPreRecordTimeList = new ArrayList<String>();           //预录时间列表
    List<String> mRecordDelayList = new ArrayList<String>();             //录像延时列表
    /**
     * Begin lists run upward (0..23, 0..59) and end lists run downward (23..0, 59..0), so the same
     * row index means different values: row 0 is 0 for a begin hour but 23 for an end hour.
     */
    List<String> mHour4BeginTimeList = new ArrayList<String>();          //开始时间(小时)列表
    List<String> mMinute4BeginTimeList = new ArrayList<String>();        //开始时间(分钟)列表
    List<String> mHour4EndTimeList = new ArrayList<String>();            //结束时间（小时）列表
    List<String> mMinute4EndTimeList = new ArrayList<String>();          //结束时间（分钟）列表
    /**
     * Each map goes from the label shown in a view to its value as a decimal string, e.g. CH3 to 3
     * or 5S to 5. onModifyConfig and getRecordSched read numbers through these maps, and
     * DisplayRecordConfig searches them by value to find the label to show.
     */
    ConcurrentHashMap<String,String> mChannelMap = new ConcurrentHashMap<>();                 //通道号-通道号字符串
    ConcurrentHashMap<String,String> mRecordModeMap = new ConcurrentHashMap<>();              //录像模式号-录像模式字符串
    ConcurrentHashMap<String,String> mWeekMap = new ConcurrentHashMap<>();                    //星期号-星期字符串
    ConcurrentHashMap<String,String> mPreRecordTimeMap = new ConcurrentHashMap<>();           //预录时间-预录时间字符串
    ConcurrentHashMap<String,String> mRecordDelayMap = new ConcurrentHashMap<>();             //录像延时时间-录像延时时间字符串
    ConcurrentHashMap<String,String> mHour4BeginTimeMap = new ConcurrentHashMap<>();          //开始时间(小时)-开始时间(小时)字符串
    ConcurrentHashMap<String,String> mMinute4BeginTimeMap = new ConcurrentHashMap<>();        //开始时间(分钟)-开始时间(分钟)字符串
    ConcurrentHashMap<String,String> mHour4EndTimeMap = new ConcurrentHashMap<>();            //结束时间（小时）-结束时间（小时）字符串
    ConcurrentHashMap<String,String> mMinute4EndTimeMap = new ConcurrentHashMap<>();          //结束时间（分钟）-结束时间（分钟）字符串
    /**
     * Keyed by the channel number as a string, e.g. 2 for CH2. The week case in
     * RecordConfigHandler writes the edited day back into these objects, so later day switches and
     * a save see the edits made to other days.
     */
    ConcurrentHashMap<String,RecordConfigParam> mRecordConfigMap = new ConcurrentHashMap<>();  //通道号-录像配置信息
    /**
     * Each worker has a run flag, cleared by stopResponseThread to ask it to end, and an exit flag
     * that the worker sets once its loop has ended. They are volatile because they are written on
     * one thread and read on another. The exit flags start true, so stopResponseThread does not
     * wait when no worker was started.
     */
    volatile boolean mResposeThreadFlag = false;
    volatile boolean mResposeThreadExitFlag = true;
    volatile boolean mCheckResponseThreadFlag = false;
    volatile boolean mCheckResponseThreadExitFlag = true;
    /**
     * Non-null while a worker is running. startResponseThread starts a worker only when its field
     * is null, and stopResponseThread sets both fields back to null after the workers have ended.
     */
    ResponseThread mResponseThread = null;
    CheckRequestThread mCheckRequestThread = null;
    /**
     * Created during construction on the main thread, so its messages are handled there. The
     * background ResponseThread reaches the views only by sending messages to it.
     */
    RecordConfigHandler mRecordConfigHandler = new RecordConfigHandler(this);
    /**
     * Pending requests keyed by the sequence number that TranControl returned, as a decimal
     * string. getRecordConfig and alterRecordConfig add entries; ResponseThread removes one on a
     * matching answer, CheckRequestThread removes it on timeout, and stopResponseThread clears
     * them all.
     */
    ConcurrentHashMap<String,RequestParam> mRequestMap = new ConcurrentHashMap<>();           //请求集合
    /**
     * Fair lock held around every lookup-then-remove and every full scan of mRequestMap. The
     * ConcurrentHashMap alone would not stop a lookup and its removal in ResponseThread from
     * interleaving with the timeout pass.
     */
    private final ReentrantLock mLock4RequestMap = new ReentrantLock(true);         //多线程锁
    /**
     * True from the tap on save until that save ends; while it is set, another tap on save only
     * shows a wait toast. It is written from the main thread and from both workers.
     */
    boolean mBusyFlag = false;     //是否正在操作

    TextView mChannelTextView;                                       //通道号
    TextView mRecordModeTextView;                                   //录像模式
    TextView mWeekTextView;                                        //星期

    /**
     * Eight rows of four labels named mTimeXY: X is the segment 1-8 and Y is 1 start hour, 2 start
     * minute, 3 end hour, 4 end minute. showRecordSched fills them from a day's list and
     * getRecordSched reads them back in the same order.
     */
    TextView mTime11TextView;
    TextView mTime12TextView;
    TextView mTime13TextView;
    TextView mTime14TextView;

    TextView mTime21TextView;
    TextView mTime22TextView;
    TextView mTime23TextView;
    TextView mTime24TextView;

    TextView mTime31TextView;
    TextView mTime32TextView;
    TextView mTime33TextView;
    TextView mTime34TextView;

    TextView mTime41TextView;
    TextView mTime42TextView;
    TextView mTime43TextView;
    TextView mTime44TextView;

    TextView mTime51TextView;
    TextView mTime52TextView;
    TextView mTime53TextView;
    TextView mTime54TextView;

    TextView mTime61TextView;
    TextView mTime62TextView;
    TextView mTime63TextView;
    TextView mTime64TextView;

    TextView mTime71TextView;
    TextView mTime72TextView;
    TextView mTime73TextView;
    TextView mTime74TextView;

    TextView mTime81TextView;
    TextView mTime82TextView;
    TextView mTime83TextView;
    TextView mTime84TextView;

    TextView mPreRecordTimeTextView;                                 //预录时间
    TextView mRecordDelayTextView;                                   //录像延时

    ImageView mBackImageView;                                        //返回
    ImageView mSaveImageView;                                        //保存

    /**
     * Tappable containers for the 32 time labels, numbered the same way as the labels. Each opens
     * the matching hour or minute popup in onClick, anchored on its label.
     */
    LinearLayout mTime11LinearLayout;
    LinearLayout mTime12LinearLayout;
    LinearLayout mTime13LinearLayout;
    LinearLayout mTime14LinearLayout;

    LinearLayout mTime21LinearLayout;
    LinearLayout mTime22LinearLayout;
    LinearLayout mTime23LinearLayout;
    LinearLayout mTime24LinearLayout;

    LinearLayout mTime31LinearLayout;
    LinearLayout mTime32LinearLayout;
    LinearLayout mTime33LinearLayout;
    LinearLayout mTime34LinearLayout;

    LinearLayout mTime41LinearLayout;
    LinearLayout mTime42LinearLayout;
    LinearLayout mTime43LinearLayout;
    LinearLayout mTime44LinearLayout;

    LinearLayout mTime51LinearLayout;
    LinearLayout mTime52LinearLayout;
    LinearLayout mTime53LinearLayout;
    LinearLayout mTime54LinearLayout;

    LinearLayout mTime61LinearLayout;
    LinearLayout mTime62LinearLayout;
    LinearLayout mTime63LinearLayout;
    LinearLayout mTime64LinearLayout;

    LinearLayout mTime71LinearLayout;
    LinearLayout mTime72LinearLayout;
    LinearLayout mTime73LinearLayout;
    LinearLayout mTime74LinearLayout;

    LinearLayout mTime81LinearLayout;
    LinearLayout mTime82LinearLayout;
    LinearLayout mTime83LinearLayout;
    LinearLayout mTime84LinearLayout;

    /**
     * Tappable rows for channel, record mode, week day, pre-record time and record delay. Each
     * opens a popup over the matching label list.
     */
    LinearLayout mChannelLayout;
    LinearLayout mRecordModeLayout;
    LinearLayout mWeekLayout;
    LinearLayout mPreRecordLayout;
    LinearLayout mRecordDelayLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The steps run in a fixed order. The extras set mChanNum, mDevUid and the first cache
        // entry; InitRecordCapability needs mChanNum to build the channel list; init needs the
        // inflated layout and the filled maps to draw the first screen.
        super.onCreate(savedInstanceState);
        Bundle extras = null;
        Intent intent = getIntent();
        if ( intent != null )
        {
            extras = intent.getExtras();
        }
        if ( extras != null )
        {
            // Only the channel named inside the RecordConfig JSON is cached. If that extra is
            // missing or empty, or decodes without a body or schedule, the cache stays empty and
            // mCurChan stays 0xFFFF.
            mRecordConfigMap.clear();
            mChanNum = extras.getInt("ChanNum");
            mDevUid = extras.getString("DevUid");
            String string_record_config = extras.getString("RecordConfig");
            if ( (string_record_config != null) && (!TextUtils.isEmpty(string_record_config)) )
            {
                Gson gson = new Gson();
                LogUtils.e("====string4RecordConfig====="+string_record_config);
                RecordConfigParam recordConfigParam =  gson.fromJson(string_record_config,RecordConfigParam.class);
                if ( (recordConfigParam != null) && (recordConfigParam.getBody() != null) && (recordConfigParam.getBody().getRecordSched() != null) )
                {
                    // The cache key comes from the decoded body, not from an extra, so the config
                    // is filed under the channel the JSON names: body channel 2 is stored under
                    // key 2 and becomes the channel on screen.
                    mCurChan = recordConfigParam.getBody().getChannel();
                    String strTempChan = String.valueOf(mCurChan);
                    mRecordConfigMap.put(strTempChan,recordConfigParam);
                }
            }
        }
        setContentView(R.layout.remote_record_config);
        InitRecordCapability();
        init();
    }

    public void init(){
        // Finds every view, draws the cached config for mCurChan on day 0, sends all taps to
        // onClick and finally starts the workers. Each step relies on the views found before it.
        mChannelTextView = (TextView) findViewById(R.id.video_tv1);
        mRecordModeTextView = (TextView)findViewById(R.id.video_tv2);

        mWeekTextView = (TextView) findViewById(R.id.video_tv3);

        mTime11TextView = (TextView) findViewById(R.id.video_tv4_tv1);
        mTime12TextView = (TextView) findViewById(R.id.video_tv4_tv2);
        mTime13TextView = (TextView) findViewById(R.id.video_tv4_tv3);
        mTime14TextView = (TextView) findViewById(R.id.video_tv4_tv4);

        mTime21TextView = (TextView) findViewById(R.id.video_tv5_tv1);
        mTime22TextView = (TextView) findViewById(R.id.video_tv5_tv2);
        mTime23TextView = (TextView) findViewById(R.id.video_tv5_tv3);
        mTime24TextView = (TextView) findViewById(R.id.video_tv5_tv4);

        mTime31TextView = (TextView) findViewById(R.id.video_tv6_tv1);
        mTime32TextView = (TextView) findViewById(R.id.video_tv6_tv2);
        mTime33TextView = (TextView) findViewById(R.id.video_tv6_tv3);
        mTime34TextView = (TextView) findViewById(R.id.video_tv6_tv4);

        mTime41TextView = (TextView) findViewById(R.id.video_tv7_tv1);
        mTime42TextView = (TextView) findViewById(R.id.video_tv7_tv2);
        mTime43TextView = (TextView) findViewById(R.id.video_tv7_tv3);
        mTime44TextView = (TextView) findViewById(R.id.video_tv7_tv4);

        mTime51TextView = (TextView) findViewById(R.id.video_tv8_tv1);
        mTime52TextView = (TextView) findViewById(R.id.video_tv8_tv2);
        mTime53TextView = (TextView) findViewById(R.id.video_tv8_tv3);
        mTime54TextView = (TextView) findViewById(R.id.video_tv8_tv4);

        mTime61TextView = (TextView) findViewById(R.id.video_tv9_tv1);
        mTime62TextView = (TextView) findViewById(R.id.video_tv9_tv2);
        mTime63TextView = (TextView) findViewById(R.id.video_tv9_tv3);
        mTime64TextView = (TextView) findViewById(R.id.video_tv9_tv4);

        mTime71TextView = (TextView) findViewById(R.id.video_tv10_tv1);
        mTime72TextView = (TextView) findViewById(R.id.video_tv10_tv2);
        mTime73TextView = (TextView) findViewById(R.id.video_tv10_tv3);
        mTime74TextView = (TextView) findViewById(R.id.video_tv10_tv4);

        mTime81TextView = (TextView) findViewById(R.id.video_tv11_tv1);
        mTime82TextView = (TextView) findViewById(R.id.video_tv11_tv2);
        mTime83TextView = (TextView) findViewById(R.id.video_tv11_tv3);
        mTime84TextView = (TextView) findViewById(R.id.video_tv11_tv4);

        mPreRecordTimeTextView = (TextView) findViewById(R.id.video_tv12);

        mRecordDelayTextView = (TextView) findViewById(R.id.video_tv13);

        // Kept equal to the day DisplayRecordConfig is asked to draw below, so the first day
        // switch writes the views on screen back into day 0 of the cache.
        mPreDayOfWeek = 0;      //查看的星期默认为周一

        mBackImageView=(ImageView)findViewById(R.id.video_back);
        mSaveImageView=(ImageView)findViewById(R.id.video_save);

        mTime11LinearLayout = (LinearLayout) findViewById(R.id.video_ly4_ly1);
        mTime12LinearLayout = (LinearLayout) findViewById(R.id.video_ly4_ly2);
        mTime13LinearLayout = (LinearLayout) findViewById(R.id.video_ly4_ly3);
        mTime14LinearLayout = (LinearLayout) findViewById(R.id.video_ly4_ly4);

        mTime21LinearLayout = (LinearLayout) findViewById(R.id.video_ly5_ly1);
        mTime22LinearLayout = (LinearLayout) findViewById(R.id.video_ly5_ly2);
        mTime23LinearLayout = (LinearLayout) findViewById(R.id.video_ly5_ly3);
        mTime24LinearLayout = (LinearLayout) findViewById(R.id.video_ly5_ly4);

        mTime31LinearLayout = (LinearLayout) findViewById(R.id.video_ly6_ly1);
        mTime32LinearLayout = (LinearLayout) findViewById(R.id.video_ly6_ly2);
        mTime33LinearLayout = (LinearLayout) findViewById(R.id.video_ly6_ly3);
        mTime34LinearLayout = (LinearLayout) findViewById(R.id.video_ly6_ly4);

        mTime41LinearLayout = (LinearLayout) findViewById(R.id.video_ly7_ly1);
        mTime42LinearLayout = (LinearLayout) findViewById(R.id.video_ly7_ly2);
        mTime43LinearLayout = (LinearLayout) findViewById(R.id.video_ly7_ly3);
        mTime44LinearLayout = (LinearLayout) findViewById(R.id.video_ly7_ly4);

        mTime51LinearLayout = (LinearLayout) findViewById(R.id.video_ly8_ly1);
        mTime52LinearLayout = (LinearLayout) findViewById(R.id.video_ly8_ly2);
        mTime53LinearLayout = (LinearLayout) findViewById(R.id.video_ly8_ly3);
        mTime54LinearLayout = (LinearLayout) findViewById(R.id.video_ly8_ly4);

        mTime61LinearLayout = (LinearLayout) findViewById(R.id.video_ly9_ly1);
        mTime62LinearLayout = (LinearLayout) findViewById(R.id.video_ly9_ly2);
        mTime63LinearLayout = (LinearLayout) findViewById(R.id.video_ly9_ly3);
        mTime64LinearLayout = (LinearLayout) findViewById(R.id.video_ly9_ly4);

        mTime71LinearLayout = (LinearLayout) findViewById(R.id.video_ly10_ly1);
        mTime72LinearLayout = (LinearLayout) findViewById(R.id.video_ly10_ly2);
        mTime73LinearLayout = (LinearLayout) findViewById(R.id.video_ly10_ly3);
        mTime74LinearLayout = (LinearLayout) findViewById(R.id.video_ly10_ly4);

        mTime81LinearLayout = (LinearLayout) findViewById(R.id.video_ly11_ly1);
        mTime82LinearLayout = (LinearLayout) findViewById(R.id.video_ly11_ly2);
        mTime83LinearLayout = (LinearLayout) findViewById(R.id.video_ly11_ly3);
        mTime84LinearLayout = (LinearLayout) findViewById(R.id.video_ly11_ly4);

        mChannelLayout = (LinearLayout) findViewById(R.id.video_ly1);
        mRecordModeLayout = (LinearLayout) findViewById(R.id.video_ly2);
        mWeekLayout = (LinearLayout) findViewById(R.id.video_ly3);
        mPreRecordLayout = (LinearLayout) findViewById(R.id.video_ly12);
        mRecordDelayLayout = (LinearLayout) findViewById(R.id.video_ly13);

        // Must run after all views are found and before any popup is used. It fills the labels
        // that onModifyConfig and getRecordSched later parse through the maps.
        DisplayRecordConfig(mCurChan,mPreDayOfWeek);       //初始显示周一,当前通道的录像配置信息

        mBackImageView.setOnClickListener(this);
        mSaveImageView.setOnClickListener(this);

        mTime11LinearLayout.setOnClickListener(this);
        mTime12LinearLayout.setOnClickListener(this);
        mTime13LinearLayout.setOnClickListener(this);
        mTime14LinearLayout.setOnClickListener(this);

        mTime21LinearLayout.setOnClickListener(this);
        mTime22LinearLayout.setOnClickListener(this);
        mTime23LinearLayout.setOnClickListener(this);
        mTime24LinearLayout.setOnClickListener(this);

        mTime31LinearLayout.setOnClickListener(this);
        mTime32LinearLayout.setOnClickListener(this);
        mTime33LinearLayout.setOnClickListener(this);
        mTime34LinearLayout.setOnClickListener(this);

        mTime41LinearLayout.setOnClickListener(this);
        mTime42LinearLayout.setOnClickListener(this);
        mTime43LinearLayout.setOnClickListener(this);
        mTime44LinearLayout.setOnClickListener(this);

        mTime51LinearLayout.setOnClickListener(this);
        mTime52LinearLayout.setOnClickListener(this);
        mTime53LinearLayout.setOnClickListener(this);
        mTime54LinearLayout.setOnClickListener(this);

        mTime61LinearLayout.setOnClickListener(this);
        mTime62LinearLayout.setOnClickListener(this);
        mTime63LinearLayout.setOnClickListener(this);
        mTime64LinearLayout.setOnClickListener(this);

        mTime71LinearLayout.setOnClickListener(this);
        mTime72LinearLayout.setOnClickListener(this);
        mTime73LinearLayout.setOnClickListener(this);
        mTime74LinearLayout.setOnClickListener(this);

        mTime81LinearLayout.setOnClickListener(this);
        mTime82LinearLayout.setOnClickListener(this);
        mTime83LinearLayout.setOnClickListener(this);
        mTime84LinearLayout.setOnClickListener(this);

        mChannelLayout.setOnClickListener(this);
        mRecordModeLayout.setOnClickListener(this);
        mWeekLayout.setOnClickListener(this);
        mPreRecordLayout.setOnClickListener(this);
        mRecordDelayLayout.setOnClickListener(this);

        // onResume runs right after onCreate and calls startResponseThread as well; that second
        // call finds both worker fields set and starts nothing.
        startResponseThread();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Saving is allowed again on every resume. onPause has already cleared the pending
        // requests, so no stale answer would clear the flag later. The workers onPause stopped
        // are started again here.
        mBusyFlag = false;
        startResponseThread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks the main thread until both workers have left their loops, then drops every
        // pending request. An answer that arrives after the pause finds no entry and is skipped.
        stopResponseThread();
        AppUtil.saveLog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Each popup case follows one pattern: size the popup from the screen, build it over the
        // list to choose from with a request code, then show it under the row's label, or dismiss
        // it if it is already open. The codes are 512 and 535-570, i.e. 0x200 and 0x217-0x23A, the
        // numbers RecordConfigHandler switches on to place the picked index.
        int iScreenWidth;
        int iScreenHeight;
        switch(v.getId())
        {
            case R.id.video_back:           //返回
                // Leaving does not save; edits held in the views and in the cache end with the
                // activity.
                finish();
                break;
            case R.id.video_save:           //保存
                // mBusyFlag is set before sending, so a second tap only shows the wait toast. It
                // is cleared by a matched response, a timeout in CheckRequestThread, an offline
                // device or an empty result from getRecordSched in onModifyConfig, or a failed
                // send in alterRecordConfig.
                if ( mBusyFlag )
                {
                    AppUtil.showToast(getString(R.string.please_wait_while_the_last_operation_is_being_performed));
                }
                else
                {
                    mBusyFlag = true;
                    onModifyConfig();
                }
                break;
            case R.id.video_ly1:            //通道选项
                // Half the screen width and half its height; on a 1080 x 1920 screen this gives a
                // 540 x 960 popup.
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 2;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // 512 is 0x200, the channel case in RecordConfigHandler. ChanNo is the bundle key
                // that case reads the picked row index from, and every popup here passes the same
                // key.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mChannelList,iScreenWidth,iScreenHeight,"ChanNo",512);
                // A tap on the row while the popup is open closes it instead of opening it again.
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mChannelTextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly2:            //录像模式选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 2;
                // The height wraps the content because this list holds only the four record modes.
                iScreenHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 535 is 0x217, the record-mode case, which only sets the label.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mRecordModeList,iScreenWidth,iScreenHeight,"ChanNo",535);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mRecordModeTextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly3:            //星期选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 2;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // 536 is 0x218, the day case, which also writes the visible segments back into the
                // cache before switching days.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mWeekList,iScreenWidth,iScreenHeight,"ChanNo",536);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mWeekTextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly4_ly1:      //第一组开始时间-小时选项
                // A fifth of the screen width fits a single hour or minute column, e.g. 216 px on
                // a 1080 px wide screen; the height is still half the screen for the long lists.
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // Codes 537-568 go in fours per segment (start hour, start minute, end hour, end
                // minute), so 537 is 0x219 for segment 1's start hour and 541 (0x21D) begins
                // segment 2.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",537);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime11TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly4_ly2:      //第一组开始时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",538);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime12TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly4_ly3:      //第一组结束时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // The end-hour list is in descending order, so row 0 of this popup is 23.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",539);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime13TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly4_ly4:      //第一组结束时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",540);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime14TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly5_ly1:      //第二组开始时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // Segments 2-8 reuse the same four lists; only the request code and the anchor
                // label change.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",541);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime21TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly5_ly2:      //第二组开始时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",542);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime22TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly5_ly3:      //第二组结束时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",543);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime23TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly5_ly4:      //第二组结束时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",544);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime24TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly6_ly1:      //第三组开始时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // 545 is 0x221, segment 3's start hour.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",545);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime31TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly6_ly2:      //第三组开始时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",546);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime32TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly6_ly3:      //第三组结束时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",547);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime33TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly6_ly4:      //第三组结束时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",548);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime34TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly7_ly1:      //第四组开始时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // 549 is 0x225, segment 4's start hour.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",549);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime41TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly7_ly2:      //第四组开始时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",550);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime42TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly7_ly3:      //第四组结束时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",551);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime43TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly7_ly4:      //第四组结束时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",552);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime44TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly8_ly1:      //第五组开始时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // 553 is 0x229, segment 5's start hour.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",553);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime51TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly8_ly2:      //第五组开始时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",554);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime52TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly8_ly3:      //第五组结束时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",555);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime53TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly8_ly4:      //第五组结束时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",556);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime54TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly9_ly1:      //第六组开始时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // 557 is 0x22D, segment 6's start hour.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",557);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime61TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly9_ly2:      //第六组开始时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",558);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime62TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly9_ly3:      //第六组结束时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",559);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime63TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly9_ly4:      //第六组结束时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",560);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime64TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly10_ly1:      //第七组开始时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // 561 is 0x231, segment 7's start hour.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",561);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime71TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly10_ly2:      //第七组开始时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",562);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime72TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly10_ly3:      //第七组结束时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",563);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime73TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly10_ly4:      //第七组结束时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",564);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime74TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly11_ly1:      //第八组开始时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // 565 is 0x235, segment 8's start hour; its end-minute code 568 (0x238) is the
                // last of the time codes.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",565);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime81TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly11_ly2:      //第八组开始时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4BeginTimeList,iScreenWidth,iScreenHeight,"ChanNo",566);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime82TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly11_ly3:      //第八组结束时间-小时选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mHour4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",567);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime83TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly11_ly4:      //第八组结束时间-分钟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 5;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mMinute4EndTimeList,iScreenWidth,iScreenHeight,"ChanNo",568);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mTime84TextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly12:          //预录时间选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 2;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // 569 is 0x239, the pre-record case. Its list holds the no_prerecord label first,
                // then 5S to 30S in steps of five.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mPreRecordTimeList,iScreenWidth,iScreenHeight,"ChanNo",569);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mPreRecordTimeTextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
            case R.id.video_ly13:         //录像延迟选项
                iScreenWidth = ScreenUtil.getSrceenWidth(RecordConfigActivity.this) * 1 / 2;
                iScreenHeight = ScreenUtil.getSrceenHeightv2(RecordConfigActivity.this) * 1 / 2;
                // 570 is 0x23A, the record-delay case, over eight delay labels from the no_delayed
                // label up to 10min.
                Popup4PortraitUtil.initSwitchRecordWindow(RecordConfigActivity.this,mRecordConfigHandler,mRecordDelayList,iScreenWidth,iScreenHeight,"ChanNo",570);
                if ( !Popup4PortraitUtil.mSwitchRecordWindow.isShowing() )
                {
                    Popup4PortraitUtil.showSwitchRecordWindow(mRecordDelayTextView);
                }
                else
                {
                    Popup4PortraitUtil.mSwitchRecordWindow.dismiss();
                }
                break;
        }
    }


    //---------------------------------------------------------处理函数---------开始--------------------------------------------------

    //响应线程
    public class ResponseThread implements Runnable
    {
        @Override
        public void run()
        {
            // Loops until stopResponseThread clears mResposeThreadFlag. The flag is checked only
            // between polls, so an exit takes effect after the current GetResponse call returns,
            // and stopResponseThread waits that long.
            while ( mResposeThreadFlag )
            {
                // Each poll passes 40 to CloudEyeAPI.GetResponse. A null or empty result means no
                // answer this time, and the loop polls again.
                String response_string = CloudEyeAPI.GetResponse(40);
                if ( (response_string != null) && (!TextUtils.isEmpty(response_string)) )
                {
                    Gson gson = new Gson();
                    // Only the header is needed to route the answer: the sequence number finds the
                    // pending request, and the result and command decide whether it succeeded.
                    Responsev2Param responsev2Param = gson.fromJson(response_string,Responsev2Param.class);
                    int  iSeqNo = responsev2Param.getHeader().getSeqNo();
                    int  iResult = responsev2Param.getHeader().getResult();
                    int iCmd = responsev2Param.getHeader().getCmd();
                    // Keys are decimal strings, as getRecordConfig and alterRecordConfig store
                    // them, so sequence number 37 is looked up as key 37.
                    String strSeqNo = String.valueOf(iSeqNo);
                    // The lookup and the removal happen under mLock4RequestMap, so
                    // CheckRequestThread cannot time out the same entry in between; each sequence
                    // number is handled at most once. A response whose sequence number is not
                    // pending, for example one that has already timed out, is skipped and leaves
                    // mBusyFlag as it is.
                    mLock4RequestMap.lock();
                    RequestParam requestParam = mRequestMap.get(strSeqNo);
                    if ( requestParam == null )
                    {
                        mLock4RequestMap.unlock();
                        continue;
                    }
                    mRequestMap.remove(strSeqNo);
                    mLock4RequestMap.unlock();
                    // Opt 15 is registered by getRecordConfig and opt 19 by alterRecordConfig.
                    // Both count as success only when the result is 0 and the command is 0xA013. A
                    // failure just falls through to clearing mBusyFlag, with no message to the
                    // user.
                    switch (requestParam.getOpt())
                    {
                        case 15:
                        {
                            LogUtils.e(AppUtil.getTopStackInfo() + "OnRecordConfigRes Result[" + iResult + ":" + iCmd + response_string + "]");
                            if ( (iResult == 0) && (iCmd == 0xA013) )       //成功
                            {
                                // OnRecordConfigRes parses the full response again and, if it
                                // carries a payload, posts it to the handler; nothing touches the
                                // views on this thread.
                                OnRecordConfigRes(response_string);
                            }
                            break;
                        }
                        case 19:        //设置录像配置
                        {
                            LogUtils.e(AppUtil.getTopStackInfo() + "OnAlterRecordConfigRes Result[" + iResult + ":" + iCmd + response_string + "]");
                            if ( (iResult == 0) && (iCmd == 0xA013) )     //成功
                            {
                                // The success toast is posted to the handler because this code
                                // runs off the main thread.
                                Message message = new Message();
                                message.what = 0x103;
                                mRecordConfigHandler.sendMessage(message);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Reached for every matched answer, success or failure, of either opt, so a
                    // finished fetch also clears the flag.
                    mBusyFlag = false;
                }
            }
            // Tells stopResponseThread the loop has ended. It is the last write, so the waiter
            // cannot return while the loop is still running.
            mResposeThreadExitFlag = true;
        }
    }

    //请求检查线程：防止部分请求没有响应
    public class CheckRequestThread implements Runnable
    {
        @Override
        public void run() {
            // Each pass, about once a second, ages every pending request by one and drops those
            // already past 45. A request starts at 0 and is dropped on the pass that finds 46, the
            // 47th pass after it was added, so roughly 47 seconds after sending.
            while ( mCheckResponseThreadFlag )
            {
                ConcurrentHashMap<String,RequestParam> temp_map = new ConcurrentHashMap<>();
                mLock4RequestMap.lock();
                for (Map.Entry<String,RequestParam> entry : mRequestMap.entrySet())
                {
                    String strTempKey = entry.getKey();
                    RequestParam requestParam = entry.getValue();
                    int iCurTime = requestParam.getTime();
                    if ( iCurTime > 45 )
                    {
                        // Timed-out keys are collected first and removed after the loop, all under
                        // the same lock as ResponseThread's lookup. Timing out also clears
                        // mBusyFlag, so a save whose answer never arrives does not block the
                        // button for good.
                        temp_map.put(strTempKey,requestParam);
                        mBusyFlag = false;
                    }
                    else
                    {
                        // The same RequestParam object is updated in place; replace keeps it under
                        // its key.
                        requestParam.setTime(iCurTime+1);
                        mRequestMap.replace(strTempKey,requestParam);
                    }
                }
                for (Map.Entry<String,RequestParam> entry : temp_map.entrySet())
                {
                    String strTempKey = entry.getKey();
                    mRequestMap.remove(strTempKey);
                }
                mLock4RequestMap.unlock();
                try {
                    // The sleep comes after the lock is released, so adding and matching requests
                    // are not held up during the wait.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Set after the loop so stopResponseThread can stop waiting for this worker.
            mCheckResponseThreadExitFlag = true;
        }
    }


    /**
     * 处理返回
     */
    private class RecordConfigHandler extends Handler{
        private final WeakReference<RecordConfigActivity> recordConfigActivity;

        public RecordConfigHandler(RecordConfigActivity mActivity) {
            recordConfigActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Every case below runs on the main thread, so it may touch views directly. Most cases
            // read the picked row from the ChanNo bundle key and index the list that the popup
            // showed.
            super.handleMessage(msg);
            Bundle bundle = null;
            switch (msg.what)
            {
                // Sent by ResponseThread when a save (opt 19) is answered with result 0 and
                // command 0xA013.
                case 0x103:     //修改录像配置成功
                {
                    AppUtil.showToast(RecordConfigActivity.this.getString(R.string.alter_config_succ));
                    break;
                }
                case 0x200:
                {
                    bundle = msg.getData();
                    // The picked row indexes mChannelList, so row 0 shows CH1.
                    mChannelTextView.setText(mChannelList.get(bundle.getInt("ChanNo")));
                    // The label is mapped back to its number, e.g. CH3 to 3. mCurChan changes at
                    // once, before the device has answered.
                    String strChan = mChannelMap.get(mChannelTextView.getText().toString());
                    if ( strChan != null )
                    {
                        mCurChan = Integer.valueOf(strChan);
                        // A user id of 0 stops the fetch with an offline toast. The channel label
                        // and mCurChan have already changed, but the other views still show the
                        // previous channel's values.
                        long hUserId = CloudEyeAPP.getUserId(mDevUid);
                        if ( hUserId == 0l )
                        {
                            AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
                            return;
                        }
                        // Command 6 fetches one channel's config, and the answer comes back
                        // through ResponseThread as message 0xD9. The schedule on screen is not
                        // written to the cache here, unlike the day change in 0x218.
                        getRecordConfig(hUserId,6,mCurChan);        //获取录像配置
                    }
                    break;
                }
                // A config fetched from the device arrives here as decoded JSON from
                // OnRecordConfigRes. It replaces any cached entry for its channel, and the page is
                // redrawn at day index 0, the Monday entry, which becomes the day on screen.
                case 0xD9:
                {
                    Gson gson = new Gson();
                    RecordConfigParam recordConfigParam =  gson.fromJson(msg.obj.toString(),RecordConfigParam.class);
                    // A reply without a body or schedule is dropped, and the cache and the views
                    // stay as they were.
                    if ( (recordConfigParam != null) && (recordConfigParam.getBody() != null) && (recordConfigParam.getBody().getRecordSched() != null) )
                    {
                        // The channel comes from the reply, so it overrides the mCurChan that
                        // 0x200 set. The replace and put branches both leave the new object stored
                        // under that key.
                        mCurChan = recordConfigParam.getBody().getChannel();
                        String strTempChan = String.valueOf(mCurChan);
                        if ( mRecordConfigMap.get(strTempChan) != null )
                        {
                            mRecordConfigMap.replace(strTempChan,recordConfigParam);
                        }
                        else
                        {
                            mRecordConfigMap.put(strTempChan,recordConfigParam);
                        }
                        mPreDayOfWeek = 0;
                        DisplayRecordConfig(mCurChan,0);
                    }
                    break;
                }
                case 0x217:
                {
                    bundle = msg.getData();
                    // Only the label changes here; the number reaches the device when
                    // onModifyConfig maps the label through mRecordModeMap.
                    mRecordModeTextView.setText(mRecordModeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x218:
                {
                    bundle = msg.getData();
                    // The new day's label is set first, then the old day's views are saved under
                    // mPreDayOfWeek, and then the new day is drawn from the cache.
                    mWeekTextView.setText(mWeekList.get(bundle.getInt("ChanNo")));
                    String strTempChan = mChannelMap.get(mChannelTextView.getText().toString());
                    String strWeek = mWeekMap.get(mWeekTextView.getText().toString());
                    // Without a known channel nothing is saved or drawn; the day label has already
                    // changed while mPreDayOfWeek keeps the old day.
                    if ( strTempChan == null )
                    {
                        break;
                    }
                    // E.g. viewing Monday (0) and picking Wednesday (2): Monday's views go into
                    // index 0 of the cache, mPreDayOfWeek becomes 2, and Wednesday's cached
                    // segments are drawn. Picking the day already on screen skips the write-back,
                    // so the cached values replace any unsaved edits in the views.
                    if ( mPreDayOfWeek != Integer.valueOf(strWeek) )
                    {
                        // getRecordSched returns a new week list with the shown day rebuilt from
                        // the views, or null after a toast when a segment does not start before it
                        // ends. On null the old day's edits are not stored, but the switch still
                        // goes ahead.
                        List<List<List<Integer>>>  RecordTime4Day = getRecordSched(Integer.valueOf(strTempChan),mPreDayOfWeek);
                        if ( RecordTime4Day != null )
                        {
                            RecordConfigParam recordConfigParam = mRecordConfigMap.get(strTempChan);
                            if ( recordConfigParam != null )
                            {
                                // Storing the new week list keeps the other six days as they were
                                // in the cache.
                                recordConfigParam.getBody().setRecordSched(RecordTime4Day);
                                mRecordConfigMap.replace(strTempChan,recordConfigParam);
                            }
                        }
                    }
                    // Updated whether or not the write-back worked, so the next switch writes the
                    // views into this day.
                    mPreDayOfWeek = Integer.valueOf(strWeek);
                    RecordConfigParam recordConfigParam = mRecordConfigMap.get(strTempChan);       //获取录像配置信息
                    if ( (recordConfigParam != null) && (recordConfigParam.getBody() != null) && (recordConfigParam.getBody().getRecordSched() != null) )
                    {
                        List<List<List<Integer>>>  RecordTime4Week = recordConfigParam.getBody().getRecordSched();
                        // A schedule with no entry for the chosen day leaves the time views
                        // showing the old day's values under the new day's label.
                        if ( (RecordTime4Week != null) && (RecordTime4Week.size() > 0) && (RecordTime4Week.size() > Integer.valueOf(strWeek)) )
                        {
                            List<List<Integer>>  RecordTime4Day = RecordTime4Week.get(Integer.valueOf(strWeek));
                            if ( RecordTime4Day != null )
                            {
                                showRecordSched(RecordTime4Day);
                            }
                        }
                    }
                    break;
                }
                case 0x219:
                {
                    bundle = msg.getData();
                    // Cases 0x219-0x238 each set one time label from the picked row. Within each
                    // group of four the lists are begin hour, begin minute, end hour, end minute.
                    // The values are only checked when getRecordSched runs.
                    mTime11TextView.setText(mHour4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x21A:
                {
                    bundle = msg.getData();
                    mTime12TextView.setText(mMinute4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x21B:
                {
                    bundle = msg.getData();
                    mTime13TextView.setText(mHour4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x21C:
                {
                    bundle = msg.getData();
                    mTime14TextView.setText(mMinute4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x21D:
                {
                    bundle = msg.getData();
                    // 0x21D-0x220 fill segment 2.
                    mTime21TextView.setText(mHour4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x21E:
                {
                    bundle = msg.getData();
                    mTime22TextView.setText(mMinute4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x21F:
                {
                    bundle = msg.getData();
                    mTime23TextView.setText(mHour4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x220:
                {
                    bundle = msg.getData();
                    mTime24TextView.setText(mMinute4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x221:
                {
                    bundle = msg.getData();
                    // 0x221-0x224 fill segment 3.
                    mTime31TextView.setText(mHour4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x222:
                {
                    bundle = msg.getData();
                    mTime32TextView.setText(mMinute4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x223:
                {
                    bundle = msg.getData();
                    mTime33TextView.setText(mHour4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x224:
                {
                    bundle = msg.getData();
                    mTime34TextView.setText(mMinute4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x225:
                {
                    bundle = msg.getData();
                    // 0x225-0x228 fill segment 4.
                    mTime41TextView.setText(mHour4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x226:
                {
                    bundle = msg.getData();
                    mTime42TextView.setText(mMinute4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x227:
                {
                    bundle = msg.getData();
                    mTime43TextView.setText(mHour4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x228:
                {
                    bundle = msg.getData();
                    mTime44TextView.setText(mMinute4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x229:
                {
                    bundle = msg.getData();
                    // 0x229-0x22C fill segment 5.
                    mTime51TextView.setText(mHour4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x22A:
                {
                    bundle = msg.getData();
                    mTime52TextView.setText(mMinute4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x22B:
                {
                    bundle = msg.getData();
                    mTime53TextView.setText(mHour4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x22C:
                {
                    bundle = msg.getData();
                    mTime54TextView.setText(mMinute4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x22D:
                {
                    bundle = msg.getData();
                    // 0x22D-0x230 fill segment 6.
                    mTime61TextView.setText(mHour4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x22E:
                {
                    bundle = msg.getData();
                    mTime62TextView.setText(mMinute4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x22F:
                {
                    bundle = msg.getData();
                    mTime63TextView.setText(mHour4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x230:
                {
                    bundle = msg.getData();
                    mTime64TextView.setText(mMinute4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x231:
                {
                    bundle = msg.getData();
                    // 0x231-0x234 fill segment 7.
                    mTime71TextView.setText(mHour4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x232:
                {
                    bundle = msg.getData();
                    mTime72TextView.setText(mMinute4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x233:
                {
                    bundle = msg.getData();
                    mTime73TextView.setText(mHour4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x234:
                {
                    bundle = msg.getData();
                    mTime74TextView.setText(mMinute4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x235:
                {
                    bundle = msg.getData();
                    // 0x235-0x238 fill segment 8.
                    mTime81TextView.setText(mHour4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x236:
                {
                    bundle = msg.getData();
                    mTime82TextView.setText(mMinute4BeginTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x237:
                {
                    bundle = msg.getData();
                    mTime83TextView.setText(mHour4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x238:
                {
                    bundle = msg.getData();
                    mTime84TextView.setText(mMinute4EndTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x239:
                {
                    bundle = msg.getData();
                    // Pre-record label; its seconds are read back through mPreRecordTimeMap on
                    // save.
                    mPreRecordTimeTextView.setText(mPreRecordTimeList.get(bundle.getInt("ChanNo")));
                    break;
                }
                case 0x23A:
                {
                    bundle = msg.getData();
                    // Record-delay label; on save mRecordDelayMap turns it into seconds, e.g. 5min
                    // into 300.
                    mRecordDelayTextView.setText(mRecordDelayList.get(bundle.getInt("ChanNo")));
                    break;
                }
            }
        }
    }



    //---------------------------------------------------------处理函数---------结束--------------------------------------------------





    //---------------------------------------------------------检测函数---------开始--------------------------------------------------
    public boolean getRecordConfig(long userId,int iCmd,int iChan)
    {
        // Sends a request for one channel's config and registers it as opt 15. iSeqNo is a
        // one-element array that TranControl fills with the sequence number the answer will carry.
        int[] iSeqNo = new int[1];
        Gson gson = new Gson();
        RecordConfig recordConfig = new RecordConfig();
        RecordConfig.HeaderBean headerBean = new RecordConfig.HeaderBean();
        RecordConfig.BodyBean bodyBean = new RecordConfig.BodyBean();
        // The request is a header holding the command and a body holding the channel; the handler
        // passes command 6.
        headerBean.setCmd(iCmd);
        bodyBean.setChannel(iChan);

        recordConfig.setHeader(headerBean);
        recordConfig.setBody(bodyBean);

        // The JSON is Base64-encoded and wrapped together with its length. DataSize is the length
        // of the encoded text, not of the JSON.
        String string_request = gson.toJson(recordConfig);
        String string_base64 = AppUtil.Base64Encode(string_request);
        TranControlParam tranControlParam = new TranControlParam();
        tranControlParam.setDataSize(string_base64.length());
        tranControlParam.setBinaryData(string_base64);
        String strRequest = gson.toJson(tranControlParam);
        // A return of 0 is treated as a failed send; any other value means iSeqNo[0] holds the
        // number to match.
        int iRet = CloudEyeAPI.TranControl(userId,strRequest,iSeqNo);
        if ( 0 == iRet )
        {
            // On failure the error is reported to Bugly and logged, and no entry is added, so
            // nothing can match or time out later. mBusyFlag is left as it is on this path.
            CrashReport.postCatchedException(new Exception(AppUtil.getTopStackInfo() + "=getRecordConfig="+CloudEyeAPI.GetLastError()+"]["+mDevUid+"]["+iCmd+"]["+userId));
            LogUtils.e(AppUtil.getTopStackInfo() + "=getRecordConfig="+"]["+mDevUid+"]["+iCmd+"]["+userId);
            return false;
        }
        else
        {
            RequestParam requestParam = new RequestParam();
            // Opt 15 makes ResponseThread treat the answer as a fetched config. The counter starts
            // at 0 for CheckRequestThread's aging.
            requestParam.setOpt(15);
            requestParam.setChannel(iChan);
            requestParam.setStreamType(0);
            requestParam.setSeqno(iSeqNo[0]);
            requestParam.setCtrlCmd(iCmd);
            requestParam.setCtrlParam(0);
            requestParam.setScreenStatus(0);
            requestParam.setTime(0);
            String strSeqNo = String.valueOf(iSeqNo[0]);
            // Added under the same lock the workers hold for their scans.
            mLock4RequestMap.lock();
            mRequestMap.put(strSeqNo,requestParam);
            mLock4RequestMap.unlock();
        }
        return true;
    }

    /**
     * Builds a save request from the given values and week schedule, sends it and registers it as
     * opt 19. It returns false only when TranControl returns 0, and then it clears mBusyFlag
     * itself because no answer will come.
     */
    public boolean alterRecordConfig(long userId,int iCmd,int iChan,int iRecordMode,int iPreRecordTime,int iRecordDelayTime,List<List<List<Integer>>> RecordSched)
    {
        int[] iSeqNo = new int[1];
        Gson gson = new Gson();
        RecordConfig4Alter recordConfig4Alter = new RecordConfig4Alter();
        RecordConfig4Alter.HeaderBean headerBean = new RecordConfig4Alter.HeaderBean();
        RecordConfig4Alter.BodyBean bodyBean = new RecordConfig4Alter.BodyBean();
        List<Integer> copyChannelList = new ArrayList<Integer>();
        // One flag per channel, with 1 only at index iChan-1: with mChanNum 4 and iChan 2 the list
        // is [0, 1, 0, 0]. A channel outside 1..mChanNum, such as 0xFFFF, gives all zeros.
        for (int i = 0; i < mChanNum; i++)
        {
            if ( iChan == (i + 1))
            {
                copyChannelList.add(1);
            }
            else
            {
                copyChannelList.add(0);
            }
        }
        headerBean.setCmd(iCmd);
        bodyBean.setChannel(iChan);
        bodyBean.setRecordMode(iRecordMode);
        bodyBean.setPreRecordTime(iPreRecordTime);
        // The record-delay value, in seconds as given by mRecordDelayMap, is sent as RecordTime.
        bodyBean.setRecordTime(iRecordDelayTime);
        bodyBean.setRecordSched(RecordSched);
        bodyBean.setCopyChannels(copyChannelList);
        recordConfig4Alter.setHeader(headerBean);
        recordConfig4Alter.setBody(bodyBean);
        // Same encoding as getRecordConfig: the JSON, then Base64, then a wrapper that holds the
        // encoded text and its length.
        String string_request = gson.toJson(recordConfig4Alter);
        String string_base64 = AppUtil.Base64Encode(string_request);
        TranControlParam tranControlParam = new TranControlParam();
        tranControlParam.setDataSize(string_base64.length());
        tranControlParam.setBinaryData(string_base64);
        String strRequest = gson.toJson(tranControlParam);
        int iRet = CloudEyeAPI.TranControl(userId,strRequest,iSeqNo);
        if ( 0 == iRet )
        {
            CrashReport.postCatchedException(new Exception(AppUtil.getTopStackInfo() + "=alterRecordConfig="+CloudEyeAPI.GetLastError()+"]["+mDevUid+"]["+iCmd+"]["+userId));
            LogUtils.e(AppUtil.getTopStackInfo() + "=alterRecordConfig="+"]["+mDevUid+"]["+iCmd+"]["+userId);
            mBusyFlag = false;
            return false;
        }
        else
        {
            RequestParam requestParam = new RequestParam();
            // Opt 19 makes ResponseThread post the 0x103 success message when the answer has
            // result 0 and command 0xA013.
            requestParam.setOpt(19);
            requestParam.setChannel(iChan);
            requestParam.setStreamType(0);
            requestParam.setSeqno(iSeqNo[0]);
            requestParam.setCtrlCmd(iCmd);
            requestParam.setCtrlParam(0);
            requestParam.setScreenStatus(0);
            requestParam.setTime(0);
            String strSeqNo = String.valueOf(iSeqNo[0]);
            mLock4RequestMap.lock();
            mRequestMap.put(strSeqNo,requestParam);
            mLock4RequestMap.unlock();
        }

        return true;
    }

    //获取录像配置响应
    public void OnRecordConfigRes(String response_string)
    {
        // Parses the response as a TranControl reply; its param holds the device's Base64 payload
        // and that payload's length.
        Gson gson = new Gson();
        Responsev24TranControl responsev24TranControl = gson.fromJson(response_string,Responsev24TranControl.class);
        if ( (responsev24TranControl != null) && (responsev24TranControl.getParam() != null) )
        {
            String strBinaryData = responsev24TranControl.getParam().getBinaryData();
            int iDataSize = responsev24TranControl.getParam().getDataSize();
            // The length must be positive and no larger than the text, otherwise nothing is
            // posted. The text is cut to that length before decoding, e.g. DataSize 8 with 10
            // characters keeps the first 8.
            if ( (strBinaryData != null) && (iDataSize > 0) && (iDataSize <= strBinaryData.length()) )
            {
                strBinaryData = strBinaryData.substring(0,iDataSize);
                Message message = new Message();
                message.what = 0xD9;
                message.obj = AppUtil.Base64Decode(strBinaryData);
                // Posted for the main thread, where case 0xD9 parses and caches the decoded text.
                mRecordConfigHandler.sendMessage(message);
            }
        }
    }

    //---------------------------------------------------------检测函数---------结束--------------------------------------------------




    //---------------------------------------------------------设置---------开始--------------------------------------------------
    public void startResponseThread()
    {
        LogUtils.i("startResponseThread begin");
        // Each worker is started only when its field is null, so a repeated call while both run
        // does nothing. Each flag pair is set before its thread starts, so the new loop sees its
        // run flag true and stopResponseThread will wait for it.
        if ( mResponseThread == null )
        {
            mResposeThreadFlag = true;
            mResposeThreadExitFlag = false;
            mResponseThread = new ResponseThread();
            new Thread(mResponseThread).start();
        }
        if ( mCheckRequestThread == null )
        {
            mCheckResponseThreadFlag = true;
            mCheckResponseThreadExitFlag = false;
            mCheckRequestThread = new CheckRequestThread();
            new Thread(mCheckRequestThread).start();
        }
        LogUtils.i("startResponseThread end");
    }

    public void stopResponseThread()
    {
        LogUtils.i("stopResponseThread begin");
        // Both run flags are cleared first so the two workers wind down together, then each exit
        // flag is awaited in 40 ms sleeps. This runs on the calling thread, the main thread when
        // called from onPause, and lasts until the current GetResponse call and the one-second
        // sleep of CheckRequestThread finish.
        mResposeThreadFlag = false;
        mCheckResponseThreadFlag = false;
        while ( !mResposeThreadExitFlag )
        {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        while ( !mCheckResponseThreadExitFlag )
        {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // After the waits, the flags and fields are reset so the next startResponseThread creates
        // new workers.
        mResposeThreadFlag = false;
        mCheckResponseThreadFlag = false;
        mResposeThreadExitFlag = true;
        mCheckResponseThreadExitFlag = true;
        mResponseThread = null;
        mCheckRequestThread = null;
        // Pending requests are dropped, so answers to them that arrive later have no entry and are
        // skipped.
        mLock4RequestMap.lock();
        mRequestMap.clear();
        mLock4RequestMap.unlock();
        LogUtils.i("stopResponseThread end");
    }

    public void InitRecordCapability()
    {
        // Builds each list in the order its popup shows it and each map from label to value. It
        // runs once in onCreate, after mChanNum is known and before init draws anything. Channel
        // labels are CH plus the 1-based number: mChanNum 3 gives CH1, CH2 and CH3, mapped to 1, 2
        // and 3.
        mChannelList.clear();
        mChannelMap.clear();
        for (int i = 0; i < mChanNum; i++)
        {
            String strKey = "CH";
            String strValue = String.valueOf(i+1);
            String strShow = strKey + strValue;
            mChannelList.add(strShow);
            mChannelMap.put(strShow,strValue);
        }

        mRecordModeList.clear();
        mRecordModeMap.clear();
        // Record modes 0-3 are added in list order, so a picked row index equals the mode value.
        String strKey = getString(R.string.stop_record);
        String strValue = String.valueOf(0);
        mRecordModeList.add(strKey);
        mRecordModeMap.put(strKey,strValue);
        strKey = getString(R.string.time_record);
        strValue = String.valueOf(1);
        mRecordModeList.add(strKey);
        mRecordModeMap.put(strKey,strValue);
        strKey = getString(R.string.alarm_record);
        strValue = String.valueOf(2);
        mRecordModeList.add(strKey);
        mRecordModeMap.put(strKey,strValue);
        strKey = getString(R.string.time_and_alarm_record);
        strValue = String.valueOf(3);
        mRecordModeList.add(strKey);
        mRecordModeMap.put(strKey,strValue);

        mWeekList.clear();
        mWeekMap.clear();
        // Days 0-6 run from Monday to Sunday, and the value is the index into the config's weekly
        // schedule.
        strKey = getString(R.string.monday);
        strValue = String.valueOf(0);
        mWeekList.add(strKey);
        mWeekMap.put(strKey,strValue);
        strKey = getString(R.string.tuesday);
        strValue = String.valueOf(1);
        mWeekList.add(strKey);
        mWeekMap.put(strKey,strValue);
        strKey = getString(R.string.wednesday);
        strValue = String.valueOf(2);
        mWeekList.add(strKey);
        mWeekMap.put(strKey,strValue);
        strKey = getString(R.string.thursday);
        strValue = String.valueOf(3);
        mWeekList.add(strKey);
        mWeekMap.put(strKey,strValue);
        strKey = getString(R.string.friday);
        strValue = String.valueOf(4);
        mWeekList.add(strKey);
        mWeekMap.put(strKey,strValue);
        strKey = getString(R.string.saturday);
        strValue = String.valueOf(5);
        mWeekList.add(strKey);
        mWeekMap.put(strKey,strValue);
        strKey = getString(R.string.sunday);
        strValue = String.valueOf(6);
        mWeekList.add(strKey);
        mWeekMap.put(strKey,strValue);

        mHour4BeginTimeList.clear();
        mHour4BeginTimeMap.clear();
        // Hour and minute labels are the plain numbers, so each map returns the same text it is
        // given, e.g. 7 gives 7.
        for (int i = 0; i < 24; i++)
        {
            strValue = String.valueOf(i);
            strKey = strValue + "";
            mHour4BeginTimeList.add(strKey);
            mHour4BeginTimeMap.put(strKey,strValue);
        }

        mMinute4BeginTimeList.clear();
        mMinute4BeginTimeMap.clear();
        for (int i = 0; i < 60; i++)
        {
            strValue = String.valueOf(i);
            strKey = strValue + "";
            mMinute4BeginTimeList.add(strKey);
            mMinute4BeginTimeMap.put(strKey,strValue);
        }

        mHour4EndTimeList.clear();
        mHour4EndTimeMap.clear();
        // End lists are built from high to low, so their first rows are 23 and 59.
        for (int i = 23; i >= 0; i--)
        {
            strValue = String.valueOf(i);
            strKey = strValue + "";
            mHour4EndTimeList.add(strKey);
            mHour4EndTimeMap.put(strKey,strValue);
        }

        mMinute4EndTimeList.clear();
        mMinute4EndTimeMap.clear();
        for (int i = 59; i >= 0; i--)
        {
            strValue = String.valueOf(i);
            strKey = strValue + "";
            mMinute4EndTimeList.add(strKey);
            mMinute4EndTimeMap.put(strKey,strValue);
        }

        mPreRecordTimeList.clear();
        mPreRecordTimeMap.clear();
        // Pre-record values are 0, 5, 10, 15, 20, 25 and 30 seconds; 0 uses the no_prerecord
        // string and the rest show the number followed by S.
        strKey = getString(R.string.no_prerecord);
        strValue = String.valueOf(0);
        mPreRecordTimeList.add(strKey);
        mPreRecordTimeMap.put(strKey,strValue);
        strValue = String.valueOf(5);
        strKey = strValue + "S";
        mPreRecordTimeList.add(strKey);
        mPreRecordTimeMap.put(strKey,strValue);
        strValue = String.valueOf(10);
        strKey = strValue + "S";
        mPreRecordTimeList.add(strKey);
        mPreRecordTimeMap.put(strKey,strValue);
        strValue = String.valueOf(15);
        strKey = strValue + "S";
        mPreRecordTimeList.add(strKey);
        mPreRecordTimeMap.put(strKey,strValue);
        strValue = String.valueOf(20);
        strKey = strValue + "S";
        mPreRecordTimeList.add(strKey);
        mPreRecordTimeMap.put(strKey,strValue);
        strValue = String.valueOf(25);
        strKey = strValue + "S";
        mPreRecordTimeList.add(strKey);
        mPreRecordTimeMap.put(strKey,strValue);
        strValue = String.valueOf(30);
        strKey = strValue + "S";
        mPreRecordTimeList.add(strKey);
        mPreRecordTimeMap.put(strKey,strValue);

        mRecordDelayList.clear();
        mRecordDelayMap.clear();
        // Delay values are 0, 5, 20 and 30 seconds, then 60, 120, 300 and 600 seconds shown as
        // 1min, 2min, 5min and 10min.
        strKey = getString(R.string.no_delayed);
        strValue = String.valueOf(0);
        mRecordDelayList.add(strKey);
        mRecordDelayMap.put(strKey,strValue);
        strValue = String.valueOf(5);
        strKey = strValue + "S";
        mRecordDelayList.add(strKey);
        mRecordDelayMap.put(strKey,strValue);
        strValue = String.valueOf(20);
        strKey = strValue + "S";
        mRecordDelayList.add(strKey);
        mRecordDelayMap.put(strKey,strValue);
        strValue = String.valueOf(30);
        strKey = strValue + "S";
        mRecordDelayList.add(strKey);
        mRecordDelayMap.put(strKey,strValue);
        strValue = String.valueOf(60);
        strKey = "1min";
        mRecordDelayList.add(strKey);
        mRecordDelayMap.put(strKey,strValue);
        strValue = String.valueOf(60*2);
        strKey = "2min";
        mRecordDelayList.add(strKey);
        mRecordDelayMap.put(strKey,strValue);
        strValue = String.valueOf(60*5);
        strKey = "5min";
        mRecordDelayList.add(strKey);
        mRecordDelayMap.put(strKey,strValue);
        strValue = String.valueOf(60*10);
        strKey = "10min";
        mRecordDelayList.add(strKey);
        mRecordDelayMap.put(strKey,strValue);
    }

    public void DisplayRecordConfig(int iChan,int iDayOfWeek)
    {
        // Sets the channel label, then, only if the cache holds that channel, the mode, day,
        // pre-record and delay labels and the day's eight segments. With nothing cached, e.g.
        // mCurChan still 0xFFFF, the label becomes CH65535, which has no key in mChannelMap, and
        // the other views keep what they show.
        String strKey = "CH";
        String strValue = String.valueOf(iChan);
        String strShow = strKey + strValue;
        mChannelTextView.setText(strShow);
        RecordConfigParam recordConfigParam = mRecordConfigMap.get(strValue);
        if ( (recordConfigParam != null) && (recordConfigParam.getBody() != null) )
        {
            strValue = String.valueOf(recordConfigParam.getBody().getRecordMode());
            // Each map is searched by value to find its label, so record mode 3 finds the
            // time_and_alarm_record label. Values are unique within each map, so the map's
            // iteration order does not change the result.
            for (Map.Entry<String,String> entry : mRecordModeMap.entrySet())
            {
                strKey = entry.getKey();
                String strTempValue = entry.getValue();
                if ( (strKey != null) && (strTempValue != null) && (strTempValue.equals(strValue)))
                {
                    mRecordModeTextView.setText(strKey);
                    break;
                }
            }

            strValue = String.valueOf(iDayOfWeek);
            // The day label comes from iDayOfWeek, not from the config.
            for (Map.Entry<String,String> entry : mWeekMap.entrySet())
            {
                strKey = entry.getKey();
                String strTempValue = entry.getValue();
                if ( (strKey != null) && (strTempValue != null) && (strTempValue.equals(strValue)))
                {
                    mWeekTextView.setText(strKey);
                    break;
                }
            }

            strValue = String.valueOf(recordConfigParam.getBody().getPreRecordTime());
            // A value missing from the map, e.g. a pre-record time of 7, leaves that view
            // unchanged.
            for (Map.Entry<String,String> entry : mPreRecordTimeMap.entrySet())
            {
                strKey = entry.getKey();
                String strTempValue = entry.getValue();
                if ( (strKey != null) && (strTempValue != null) && (strTempValue.equals(strValue)))
                {
                    mPreRecordTimeTextView.setText(strKey);
                    break;
                }
            }

            strValue = String.valueOf(recordConfigParam.getBody().getRecordTime());
            for (Map.Entry<String,String> entry : mRecordDelayMap.entrySet())
            {
                strKey = entry.getKey();
                String strTempValue = entry.getValue();
                if ( (strKey != null) && (strTempValue != null) && (strTempValue.equals(strValue)))
                {
                    mRecordDelayTextView.setText(strKey);
                    break;
                }
            }

            List<List<List<Integer>>>  RecordTime4Week = recordConfigParam.getBody().getRecordSched();
            // The day is drawn only if the schedule has an entry for it.
            if ( (RecordTime4Week != null) && (RecordTime4Week.size() > 0) && (RecordTime4Week.size() > iDayOfWeek) )
            {
                List<List<Integer>>  RecordTime4Day = RecordTime4Week.get(iDayOfWeek);
                if ( RecordTime4Day != null )
                {
                    showRecordSched(RecordTime4Day);
                }
            }
        }
    }

    public void showRecordSched(List<List<Integer>> RecordTime4Day)
    {
        // Expects at least eight segments for the day, each [start hour, start minute, end hour,
        // end minute]; a shorter list throws IndexOutOfBoundsException. Values are shown as plain
        // numbers, the same form as the hour and minute labels, so getRecordSched can read them
        // back through the maps.
        mTime11TextView.setText(""+String.valueOf(RecordTime4Day.get(0).get(0)));
        mTime12TextView.setText(""+String.valueOf(RecordTime4Day.get(0).get(1)));
        mTime13TextView.setText(""+String.valueOf(RecordTime4Day.get(0).get(2)));
        mTime14TextView.setText(""+String.valueOf(RecordTime4Day.get(0).get(3)));
        mTime21TextView.setText(""+String.valueOf(RecordTime4Day.get(1).get(0)));
        mTime22TextView.setText(""+String.valueOf(RecordTime4Day.get(1).get(1)));
        mTime23TextView.setText(""+String.valueOf(RecordTime4Day.get(1).get(2)));
        mTime24TextView.setText(""+String.valueOf(RecordTime4Day.get(1).get(3)));
        mTime31TextView.setText(""+String.valueOf(RecordTime4Day.get(2).get(0)));
        mTime32TextView.setText(""+String.valueOf(RecordTime4Day.get(2).get(1)));
        mTime33TextView.setText(""+String.valueOf(RecordTime4Day.get(2).get(2)));
        mTime34TextView.setText(""+String.valueOf(RecordTime4Day.get(2).get(3)));
        mTime41TextView.setText(""+String.valueOf(RecordTime4Day.get(3).get(0)));
        mTime42TextView.setText(""+String.valueOf(RecordTime4Day.get(3).get(1)));
        mTime43TextView.setText(""+String.valueOf(RecordTime4Day.get(3).get(2)));
        mTime44TextView.setText(""+String.valueOf(RecordTime4Day.get(3).get(3)));
        mTime51TextView.setText(""+String.valueOf(RecordTime4Day.get(4).get(0)));
        mTime52TextView.setText(""+String.valueOf(RecordTime4Day.get(4).get(1)));
        mTime53TextView.setText(""+String.valueOf(RecordTime4Day.get(4).get(2)));
        mTime54TextView.setText(""+String.valueOf(RecordTime4Day.get(4).get(3)));
        mTime61TextView.setText(""+String.valueOf(RecordTime4Day.get(5).get(0)));
        mTime62TextView.setText(""+String.valueOf(RecordTime4Day.get(5).get(1)));
        mTime63TextView.setText(""+String.valueOf(RecordTime4Day.get(5).get(2)));
        mTime64TextView.setText(""+String.valueOf(RecordTime4Day.get(5).get(3)));
        mTime71TextView.setText(""+String.valueOf(RecordTime4Day.get(6).get(0)));
        mTime72TextView.setText(""+String.valueOf(RecordTime4Day.get(6).get(1)));
        mTime73TextView.setText(""+String.valueOf(RecordTime4Day.get(6).get(2)));
        mTime74TextView.setText(""+String.valueOf(RecordTime4Day.get(6).get(3)));
        mTime81TextView.setText(""+String.valueOf(RecordTime4Day.get(7).get(0)));
        mTime82TextView.setText(""+String.valueOf(RecordTime4Day.get(7).get(1)));
        mTime83TextView.setText(""+String.valueOf(RecordTime4Day.get(7).get(2)));
        mTime84TextView.setText(""+String.valueOf(RecordTime4Day.get(7).get(3)));
    }

    public List<List<List<Integer>>> getRecordSched(int iChan,int iDayOfWeek)
    {
        // Returns a copy of the channel's cached week with day iDayOfWeek rebuilt from the 32 time
        // views, or null when nothing is cached, the day is out of range, or a segment is out of
        // order. The cache is not changed here; callers store or send the result.
        List<List<List<Integer>>> RecordTime4Week = null;
        String strTempChan = String.valueOf(iChan);
        RecordConfigParam recordConfigParam = mRecordConfigMap.get(strTempChan);
        if ( (recordConfigParam == null) || (recordConfigParam.getBody() == null) || (recordConfigParam.getBody().getRecordSched() == null) )
        {
            return RecordTime4Week ;
        }

        RecordTime4Week = recordConfigParam.getBody().getRecordSched();
        if ( (RecordTime4Week != null) && (RecordTime4Week.size() > iDayOfWeek) )
        {
            List<List<Integer>> RecordTime4Day = new ArrayList<List<Integer>>();
            // Each time becomes hour*100+minute so start and end compare as plain numbers, e.g.
            // 8:30 is 830 and 17:05 is 1705.
            int iStartTimeFirst1 = Integer.valueOf(mTime11TextView.getText().toString()) * 100 + Integer.valueOf(mTime12TextView.getText().toString());
            int iStartTimeFirst2 = Integer.valueOf(mTime13TextView.getText().toString()) * 100 + Integer.valueOf(mTime14TextView.getText().toString());
            // 00:00-00:00 stands for an unused segment; it is kept as four zeros without the order
            // check.
            if ( (iStartTimeFirst1 == 0) && (iStartTimeFirst2 == 0))    //00：00-00：00
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                // Each label is turned into a value through its map, so every label must be one
                // the lists contain; otherwise get returns null and Integer.valueOf throws
                // NumberFormatException.
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime11TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime12TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime13TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime14TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }
            else if ( iStartTimeFirst1 >= iStartTimeFirst2 )
            {
                // Any other segment must start strictly before it ends. 12:00-12:00 (1200 against
                // 1200) or 18:00-06:00 (1800 against 600) shows the toast for segment 1 and
                // returns null, and no later segment is checked.
                AppUtil.showToast(getString(R.string.time_segment_describe_v1) + getString(R.string.smart_string_starttime_stoptime));
                return null;
            }
            else
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime11TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime12TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime13TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime14TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }

            // Segments 2-8 repeat the same check in order, each with its own toast string; the
            // first bad segment ends the method.
            int iStartTimeSecond1 = Integer.valueOf(mTime21TextView.getText().toString()) * 100 + Integer.valueOf(mTime22TextView.getText().toString());
            int iStartTimeSecond2 = Integer.valueOf(mTime23TextView.getText().toString()) * 100 + Integer.valueOf(mTime24TextView.getText().toString());
            if ( (iStartTimeSecond1 == 0) && (iStartTimeSecond2 == 0))    //00：00-00：00
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime21TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime22TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime23TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime24TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }
            else if ( iStartTimeSecond1 >= iStartTimeSecond2 )
            {
                // The toast names the segment by its own string, here the second, followed by the
                // shared start-before-end text.
                AppUtil.showToast(getString(R.string.time_segment_describe_v2) + getString(R.string.smart_string_starttime_stoptime));
                return null;
            }
            else
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime21TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime22TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime23TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime24TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }

            int iStartTimeThird1 = Integer.valueOf(mTime31TextView.getText().toString()) * 100 + Integer.valueOf(mTime32TextView.getText().toString());
            int iStartTimeThird2 = Integer.valueOf(mTime33TextView.getText().toString()) * 100 + Integer.valueOf(mTime34TextView.getText().toString());
            if ( (iStartTimeThird1 == 0) && (iStartTimeThird2 == 0))    //00：00-00：00
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime31TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime32TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime33TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime34TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }
            else if ( iStartTimeThird1 >= iStartTimeThird2 )
            {
                AppUtil.showToast(getString(R.string.time_segment_describe_v3) + getString(R.string.smart_string_starttime_stoptime));
                return null;
            }
            else
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime31TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime32TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime33TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime34TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }

            int iStartTimeFourth1 = Integer.valueOf(mTime41TextView.getText().toString()) * 100 + Integer.valueOf(mTime42TextView.getText().toString());
            int iStartTimeFourth2 = Integer.valueOf(mTime43TextView.getText().toString()) * 100 + Integer.valueOf(mTime44TextView.getText().toString());
            if ( (iStartTimeFourth1 == 0) && (iStartTimeFourth2 == 0))    //00：00-00：00
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime41TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime42TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime43TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime44TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }
            else if ( iStartTimeFourth1 >= iStartTimeFourth2 )
            {
                AppUtil.showToast(getString(R.string.time_segment_describe_v4) + getString(R.string.smart_string_starttime_stoptime));
                return null;
            }
            else
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime41TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime42TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime43TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime44TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }

            int iStartTimeFifth1 = Integer.valueOf(mTime51TextView.getText().toString()) * 100 + Integer.valueOf(mTime52TextView.getText().toString());
            int iStartTimeFifth2 = Integer.valueOf(mTime53TextView.getText().toString()) * 100 + Integer.valueOf(mTime54TextView.getText().toString());
            if ( (iStartTimeFifth1 == 0) && (iStartTimeFifth2 == 0))    //00：00-00：00
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime51TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime52TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime53TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime54TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }
            else if ( iStartTimeFifth1 >= iStartTimeFifth2 )
            {
                AppUtil.showToast(getString(R.string.time_segment_describe_v5) + getString(R.string.smart_string_starttime_stoptime));
                return null;
            }
            else
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime51TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime52TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime53TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime54TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }

            int iStartTimeSixth1 = Integer.valueOf(mTime61TextView.getText().toString()) * 100 + Integer.valueOf(mTime62TextView.getText().toString());
            int iStartTimeSixth2 = Integer.valueOf(mTime63TextView.getText().toString()) * 100 + Integer.valueOf(mTime64TextView.getText().toString());
            if ( (iStartTimeSixth1 == 0) && (iStartTimeSixth2 == 0))    //00：00-00：00
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime61TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime62TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime63TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime64TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }
            else if ( iStartTimeSixth1 >= iStartTimeSixth2 )
            {
                AppUtil.showToast(getString(R.string.time_segment_describe_v6) + getString(R.string.smart_string_starttime_stoptime));
                return null;
            }
            else
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime61TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime62TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime63TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime64TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }

            int iStartTimeSeventh1 = Integer.valueOf(mTime71TextView.getText().toString()) * 100 + Integer.valueOf(mTime72TextView.getText().toString());
            int iStartTimeSeventh2 = Integer.valueOf(mTime73TextView.getText().toString()) * 100 + Integer.valueOf(mTime74TextView.getText().toString());
            if ( (iStartTimeSeventh1 == 0) && (iStartTimeSeventh2 == 0))    //00：00-00：00
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime71TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime72TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime73TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime74TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }
            else if ( iStartTimeSeventh1 >= iStartTimeSeventh2 )
            {
                AppUtil.showToast(getString(R.string.time_segment_describe_v7) + getString(R.string.smart_string_starttime_stoptime));
                return null;
            }
            else
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime71TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime72TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime73TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime74TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }

            int iStartTimeEighth1 = Integer.valueOf(mTime81TextView.getText().toString()) * 100 + Integer.valueOf(mTime82TextView.getText().toString());
            int iStartTimeEighth2 = Integer.valueOf(mTime83TextView.getText().toString()) * 100 + Integer.valueOf(mTime84TextView.getText().toString());
            if ( (iStartTimeEighth1 == 0) && (iStartTimeEighth2 == 0))    //00：00-00：00
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime81TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime82TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime83TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime84TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }
            else if ( iStartTimeEighth1 >= iStartTimeEighth2 )
            {
                AppUtil.showToast(getString(R.string.time_segment_describe_v8) + getString(R.string.smart_string_starttime_stoptime));
                return null;
            }
            else
            {
                List<Integer> RecordTime = new ArrayList<Integer>();
                RecordTime.add(Integer.valueOf(mHour4BeginTimeMap.get(mTime81TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4BeginTimeMap.get(mTime82TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mHour4EndTimeMap.get(mTime83TextView.getText().toString())));
                RecordTime.add(Integer.valueOf(mMinute4EndTimeMap.get(mTime84TextView.getText().toString())));
                RecordTime4Day.add(RecordTime);
            }

            // The new week list takes the rebuilt day at index iDayOfWeek and the cached lists for
            // every other day: editing day 2 of seven gives [old0, old1, new, old3, old4, old5,
            // old6]. The other days' lists are the same objects held in the cache.
            List<List<List<Integer>>> RecordTime4Weekv2 = new ArrayList<List<List<Integer>>>();
            for (int i = 0; i < RecordTime4Week.size(); i++)
            {
                if ( iDayOfWeek == i )
                {
                    RecordTime4Weekv2.add(RecordTime4Day);
                }
                else
                {
                    RecordTime4Weekv2.add(RecordTime4Week.get(i));
                }
            }
            RecordTime4Week = RecordTime4Weekv2;
        }
        else
        {
            // Reached when the cached schedule has no entry for the day, e.g. day 6 in a five-day
            // list.
            RecordTime4Week = null;
        }

        return RecordTime4Week;
    }

    public void onModifyConfig()
    {
        // Nothing is sent when the device has no user id (0): the flag is cleared and the user told.
        long hUserId = CloudEyeAPP.getUserId(mDevUid);
        if ( hUserId == 0 )
        {
            mBusyFlag = false;
            AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
            return;
        }

        // Defaults used when a label has no map entry: channel 0xFFFF and 0 for every other
        // setting.
        int iChan = 0xFFFF;
        int iRecordMode = 0;
        int iWeek = 0;
        int iPrerecordTime = 0;
        int iRecordDelayTime = 0;
        // Each setting is read from its label through its map, e.g. CH2 gives channel 2 and 5min
        // gives a delay of 300.
        String strTempChan = mChannelMap.get(mChannelTextView.getText().toString());
        if ( strTempChan != null )
        {
            iChan = Integer.valueOf(strTempChan);
        }
        String strRecordModeTemp = mRecordModeMap.get(mRecordModeTextView.getText().toString());
        if ( strRecordModeTemp != null )
        {
            iRecordMode = Integer.valueOf(strRecordModeTemp);
        }
        String strWeekTemp = mWeekMap.get(mWeekTextView.getText().toString());
        if ( strWeekTemp != null )
        {
            iWeek = Integer.valueOf(strWeekTemp);
        }
        String strPreRecordTimeTemp = mPreRecordTimeMap.get(mPreRecordTimeTextView.getText().toString());
        if ( strPreRecordTimeTemp != null )
        {
            iPrerecordTime = Integer.valueOf(strPreRecordTimeTemp);
        }
        String strRecordDelayTemp = mRecordDelayMap.get(mRecordDelayTextView.getText().toString());
        if ( strRecordDelayTemp != null )
        {
            iRecordDelayTime = Integer.valueOf(strRecordDelayTemp);
        }

        // The day on screen is rebuilt from the views; the other days come from the cache,
        // including edits stored there by earlier day switches.
        List<List<List<Integer>>>  RecordTime4Week = getRecordSched(iChan,iWeek);
        if ( RecordTime4Week == null )
        {
            // A null schedule ends the save without sending anything; getRecordSched has already
            // shown a toast when a segment was out of order.
            mBusyFlag = false;
            LogUtils.i("getRecordSched["+iChan+":"+iWeek+"] Failed");
        }
        else
        {
            // Command 22 carries the save. The returned boolean is not needed here because
            // alterRecordConfig clears mBusyFlag itself on a failed send.
            alterRecordConfig(hUserId,22,iChan,iRecordMode,iPrerecordTime,iRecordDelayTime,RecordTime4Week);
        }
    }
    //---------------------------------------------------------设置---------结束--------------------------------------------------
}
