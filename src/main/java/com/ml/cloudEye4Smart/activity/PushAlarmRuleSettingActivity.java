/*
 * Edits the push alarm rule of one device and saves it back as JSON in the alarm-rule database.
 * onCreate clears the static map CloudEyeAPP.mPushAlarmRuleMap4Temp, binds the views, and loads
 * the device's stored rule. It then puts each alarm type's list of two-element entries into that
 * map under a numeric type key, where element 1 of an entry is the on flag. A master checkbox sets
 * every flag of its type at once, a row tap opens a popup list for that type, and the handler
 * recomputes a checkbox from the map after a popup change. Save reads the lists back from the map,
 * serialises them and makes two subscription calls.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.adapter.PushAlarmRuleSettingAdapter;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.PullAlarmRuleRecord;
import com.ml.cloudEye4Smart.model.PushAlarmRuleParam;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so one onClick serves the back button, the save button and every
 * row layout. The master checkboxes are not routed through it; each gets its own anonymous
 * listener from an init*CheckBox method. All list fields below are shared with the static map, so
 * the activity and the map must be read together whenever rule state is inspected.
 */
public class PushAlarmRuleSettingActivity extends BaseActivity implements View.OnClickListener{

    //头部标题栏
    TextView mTitleTextView;
    /**
     * Back finishes the activity without writing anything. Edits held in the static map stay there
     * until the next onCreate clears it, so they never reach the database unless save runs.
     */
    ImageView mBackImageView;
    /**
     * The save button is the only caller of save() in this activity, and that write is followed by
     * the two subscription calls in onClick.
     */
    ImageView mSaveImageView;
    //新消息推送按键
    CheckBox mVideoMotionCheckBox;
    CheckBox mAlarmInCheckBox;
    CheckBox mVideoLostCheckBox;
    CheckBox mVideoMaskCheckBox;
    CheckBox mDiskFullCheckBox;
    CheckBox mDiskErrorCheckBox;
    /**
     * This checkbox and the next two have no list and no map key. Their state comes straight from
     * single int fields of the loaded body, where exactly 1 means checked. On save they are
     * written back as 1 or 0, so any other stored value is normalised to 0.
     */
    CheckBox mIllegeaccessCheckBox;
    CheckBox mNetDisconnectCheckBox;
    CheckBox mIPconflictCheckBox;
    CheckBox mBodyInDuctionCheckBox;
    CheckBox mMediaDisconnectCheckBox;
    CheckBox mCountWireCheckBox;
    CheckBox mDetectWireCheckBox;
    CheckBox mDetectRegionCheckBox;
    CheckBox mObjectRegionCheckBox;
    CheckBox mSoundAlarmCheckBox;
    CheckBox mPlatedetectAlarmCheckBox;
    CheckBox mFacedetectAlarmCheckBox ;
    CheckBox mFireDetectAlarmCheckBox ;
    CheckBox mVideoDiagonseColorCheckBox;
    CheckBox mVideoDiagonseBrightCheckBox;
    CheckBox mVideoDiagonseBlurCheckBox ;
    CheckBox mVideoDiagonseDarkCheckBox ;
    CheckBox mVideoDiagonseVILostCheckBox ;

    /**
     * These five boxes belong to the types stored under map keys 33 to 37, in the same order as
     * the fields, from mMotionDetectList through mAbsentList.
     */
    CheckBox mMotionDetectCheckBox;
    CheckBox mTempHighCheckBox;
    CheckBox mTempLowCheckBox;
    CheckBox mRetrogradeCheckBox;
    CheckBox mAbsentCheckBox;

    //整行选项
    LinearLayout mVideoMotionLinearLayout;
    LinearLayout mAlarmInLinearLayout;
    LinearLayout mVideoLostLinearLayout;
    LinearLayout mVideoMaskLinearLayout;
    LinearLayout mDiskFullLinearLayout;
    LinearLayout mDiskErrorLinearLayout;
    /**
     * Rows push_set_ly7 to push_set_ly9 receive click listeners in init, but onClick has no case
     * for their ids. A tap on them reaches the default branch and does nothing; only their
     * checkboxes carry state.
     */
    LinearLayout mIllegeaccessLinearLayout;
    LinearLayout mNetDisconnectLinearLayout;
    LinearLayout mIPconflictLinearLayout;
    LinearLayout mBodyInDuctionLinearLayout;
    LinearLayout mMediaDisconnectLinearLayout;
    LinearLayout mCountWireLinearLayout;
    LinearLayout mDetectWireLinearLayout;
    LinearLayout mDetectRegionLinearLayout;
    LinearLayout mObjectRegionLinearLayout;
    LinearLayout mSoundAlarmLinearLayout;
    LinearLayout mPlatedetectAlarmLinearLayout;
    LinearLayout mFacedetectAlarmLinearLayout;
    LinearLayout mFireDetectAlarmLinearLayout;
    LinearLayout mVideoDiagonseColorLinearLayout;
    LinearLayout mVideoDiagonseBrightLinearLayout;
    LinearLayout mVideoDiagonseBlurLinearLayout;
    LinearLayout mVideoDiagonseDarkLinearLayout;
    LinearLayout mVideoDiagonseVILostLinearLayout;
    LinearLayout mMotionDetectLinearLayout;
    LinearLayout mTempHighLinearLayout;
    LinearLayout mTempLowLinearLayout;
    LinearLayout mRetrogradeLinearLayout;
    LinearLayout mAbsentLinearLayout;

    //设备UID与名称
    String mDevUid = null;
    /**
     * Both stay null when the intent has no extras. A null uid makes initPushAlarmRule load
     * nothing and leaves every list null. A null name leaves the title text from the layout in
     * place.
     */
    String mDevName = null;

    //新消息提醒弹窗
    PopupWindow mPopupWindow = null;
    /**
     * Rebuilt each time a row is tapped, so it always belongs to the popup currently in
     * mPopupWindow. It receives the list of the tapped type together with that type's number and
     * mHandler.
     */
    PushAlarmRuleSettingAdapter mPushAlarmRuleSettingAdapter = null;

    /**
     * Built during construction, so it is tied to the looper of the thread that constructs the
     * activity. It is handed to every adapter, and its handleMessage runs the checkbox updates on
     * that looper.
     */
    PushAlarmRuleSettingHandler mHandler = new PushAlarmRuleSettingHandler(this);

    /**
     * Each field holds one alarm type's entries, and each entry is a list whose element 1 is read
     * as the on flag, with 1 meaning on. initPushAlarmRule puts these same list objects into the
     * static map. Element replacement done through a field is therefore visible through the map as
     * well, and the reverse also holds.
     */
    List<List<Integer>> mVideoMotionList = null;
    List<List<Integer>> mAlarmInList = null;
    List<List<Integer>> mVideoLostList = null;
    List<List<Integer>> mVideoMaskList = null;
    List<List<Integer>> mDiskFullList = null;
    List<List<Integer>> mDiskErrorList = null;
    List<List<Integer>> mBodyInDuctionList = null;
    List<List<Integer>> mMediaDisconnectList = null;
    List<List<Integer>> mCountWireList = null;
    List<List<Integer>> mDetectWireList = null;
    List<List<Integer>> mDetectRegionList = null;
    List<List<Integer>> mObjectRegionList = null;
    List<List<Integer>> mSoundAlarmList = null;
    List<List<Integer>> mPlatedetectAlarmList = null;
    List<List<Integer>> mFacedetectAlarmList = null;
    List<List<Integer>> mFireDetectAlarmList = null;
    List<List<Integer>> mVideoDiagonseColorList = null;
    List<List<Integer>> mVideoDiagonseBrightList = null;
    List<List<Integer>> mVideoDiagonseBlurList = null;
    List<List<Integer>> mVideoDiagonseDarkList = null;
    List<List<Integer>> mVideoDiagonseVILostList = null;
    List<List<Integer>> mMotionDetectList = null;
    List<List<Integer>> mTempHighList = null;
    List<List<Integer>> mTempLowList = null;
    List<List<Integer>> mRetrogradeList = null;
    List<List<Integer>> mAbsentList = null;

    /**
     * The order of steps matters here. The map is cleared first so no earlier device's lists
     * survive. The layout and init must come before initPushAlarmRule, because loading calls
     * setChecked on the checkboxes that init looks up. A programmatic setChecked does not fire an
     * OnClickListener, so loading the boxes never triggers the list rewrite in the init*CheckBox
     * listeners.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //读取传入的设备信息
        Bundle bundle = null;
        // getIntent can give an intent without extras; in that case bundle stays null and the uid
        // and name keep their null defaults.
        Intent intent = getIntent();
        if(intent != null){
            bundle = intent.getExtras();
        }

        //每次跳转清除临时变量
        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
            // The map is cleared whether or not a uid arrives. With no uid, save later reads only
            // nulls from it rather than a previous device's lists.
            CloudEyeAPP.mPushAlarmRuleMap4Temp.clear();
        }

        if(bundle != null){
            // The caller must supply the extras under exactly these keys, "DevUid" and "DevName";
            // any other spelling leaves the fields null.
            mDevUid = bundle.getString("DevUid");
            mDevName = bundle.getString("DevName");
        }
        // The content view must be set before init, since every findViewById in init searches this
        // layout.
        setContentView(R.layout.push_set);

        // init must run before initPushAlarmRule; otherwise the update methods would call
        // setChecked on null checkbox fields.
        init(mDevName);

        // Loading fills the list fields and the map before any checkbox listener exists, so the
        // listeners below always start from loaded data.
        initPushAlarmRule(mDevUid);

        //视频移动开关初始化
        initVideoMotionCheckBox();

        //开关量报警初始化
        initAlarmInCheckBox();

        //视频丢失初始化
        initVideoLostCheckBox();

        //视频遮挡初始化
        initVideoMaskCheckBox();

        //磁盘满初始化
        initDiskFullCheckBox();

        //磁盘故障初始化
        initDiskErrorCheckBox();

        //身体检测初始化
        initBodyInDuctionCheckBox();

        //接入设备断开初始化
        initMediaDisconnectCheckBox();

        //绊线检测初始化
        initCountWireCheckBox();

        //绊线分类初始化
        initDetectWireCheckBox();

        //区域入侵检测初始化
        initDetectRegionCheckBox();

        //物品遗留／丢失初始化
        initObjectRegionCheckBox();

        //声音报警初始化
        initSoundAlarmCheckBox();

        //车牌检测初始化
        initPlatedetectAlarmCheckBox();

        //人脸识别检测初始化
        initFacedetectAlarmCheckBox();

        //火警检测初始化
        initFireDetectAlarmCheckBox();

        //图像颜色异常初始化
        initVideoDiagonseColorCheckBox();

        //图像亮度异常初始化
        initVideoDiagonseBrightCheckBox();

        //图像模糊异常初始化
        initVideoDiagonseBlurCheckBox();

        //图像过暗异常初始化
        initVideoDiagonseDarkCheckBox();

        //图像在线丢失异常初始化
        initVideoDiagonseVILostCheckBox();

        //人体移动侦测警报初始化
        initMotionDetectCheckBox();

        //温度过高报警初始化
        initTempHighCheckBox();

        //温度检测报警初始化
        initTempLowCheckBox();

        //出现逆行检测报警初始化
        initRetrogradeCheckBox();

        //检测到物品拿走初始化
        initAbsentCheckBox();


    }

    /**
     * 控件初始化
     */
    public void init(String devname){
        //头部标题栏初始化
        mTitleTextView = (TextView)findViewById(R.id.push_set_title);
        // Each id must exist in push_set. findViewById returns null for an id it cannot find, and
        // the setOnClickListener calls below would then throw a NullPointerException.
        mBackImageView = (ImageView)findViewById(R.id.push_set_back);
        mSaveImageView = (ImageView)findViewById(R.id.push_set_save);

        //可选框控件初始化
        mVideoMotionCheckBox = (CheckBox)findViewById(R.id.push_set_cb1);
        // Checkbox and row numbers pair one to one, cbN with lyN, but the number is not always the
        // map key. cb1 to cb6 use keys 1 to 6, cb10 and cb11 use 10 and 11, and cbN from 12 upward
        // uses N + 8, so cb12 uses 20 and cb29 uses 37.
        mAlarmInCheckBox = (CheckBox)findViewById(R.id.push_set_cb2);
        mVideoLostCheckBox = (CheckBox)findViewById(R.id.push_set_cb3);
        mVideoMaskCheckBox = (CheckBox)findViewById(R.id.push_set_cb4);
        mDiskFullCheckBox = (CheckBox)findViewById(R.id.push_set_cb5);
        mDiskErrorCheckBox = (CheckBox)findViewById(R.id.push_set_cb6);
        mIllegeaccessCheckBox = (CheckBox)findViewById(R.id.push_set_cb7);
        mNetDisconnectCheckBox = (CheckBox)findViewById(R.id.push_set_cb8);
        mIPconflictCheckBox = (CheckBox)findViewById(R.id.push_set_cb9);
        mBodyInDuctionCheckBox = (CheckBox)findViewById(R.id.push_set_cb10);
        mMediaDisconnectCheckBox = (CheckBox)findViewById(R.id.push_set_cb11);
        mCountWireCheckBox = (CheckBox)findViewById(R.id.push_set_cb12);
        mDetectWireCheckBox = (CheckBox)findViewById(R.id.push_set_cb13 );
        mDetectRegionCheckBox = (CheckBox)findViewById(R.id.push_set_cb14);
        mObjectRegionCheckBox = (CheckBox)findViewById(R.id.push_set_cb15);
        mSoundAlarmCheckBox = (CheckBox)findViewById(R.id.push_set_cb16);
        mPlatedetectAlarmCheckBox = (CheckBox)findViewById(R.id.push_set_cb17);
        mFacedetectAlarmCheckBox = (CheckBox)findViewById(R.id.push_set_cb18 );
        mFireDetectAlarmCheckBox = (CheckBox)findViewById(R.id.push_set_cb19 );
        mVideoDiagonseColorCheckBox = (CheckBox)findViewById(R.id.push_set_cb20);
        mVideoDiagonseBrightCheckBox = (CheckBox)findViewById(R.id.push_set_cb21);
        mVideoDiagonseBlurCheckBox = (CheckBox)findViewById(R.id.push_set_cb22 );
        mVideoDiagonseDarkCheckBox = (CheckBox)findViewById(R.id.push_set_cb23 );
        mVideoDiagonseVILostCheckBox = (CheckBox)findViewById(R.id.push_set_cb24 );
        mMotionDetectCheckBox = (CheckBox)findViewById(R.id.push_set_cb25);
        mTempHighCheckBox = (CheckBox)findViewById( R.id.push_set_cb26 );
        mTempLowCheckBox = (CheckBox)findViewById(R.id.push_set_cb27);
        mRetrogradeCheckBox = (CheckBox)findViewById(R.id.push_set_cb28);
        mAbsentCheckBox = (CheckBox)findViewById(R.id.push_set_cb29);

        //组合框初始化
        mVideoMotionLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly1);
        // Each row layout is the tap target for the popup of the matching checkbox's type; the ids
        // follow the same pairing as the checkboxes.
        mAlarmInLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly2);
        mVideoLostLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly3);
        mVideoMaskLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly4);
        mDiskFullLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly5);
        mDiskErrorLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly6);
        mIllegeaccessLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly7);
        mNetDisconnectLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly8);
        mIPconflictLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly9);
        mBodyInDuctionLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly10);
        mMediaDisconnectLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly11);
        mCountWireLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly12);
        mDetectWireLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly13);
        mDetectRegionLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly14);
        mObjectRegionLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly15);
        mSoundAlarmLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly16);
        mPlatedetectAlarmLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly17);
        mFacedetectAlarmLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly18);
        mFireDetectAlarmLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly19);
        mVideoDiagonseColorLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly20);
        mVideoDiagonseBrightLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly21);
        mVideoDiagonseBlurLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly22);
        mVideoDiagonseDarkLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly23);
        mVideoDiagonseVILostLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly24);
        mMotionDetectLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly25);
        mTempHighLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly26);
        mTempLowLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly27);
        mRetrogradeLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly28);
        mAbsentLinearLayout = (LinearLayout)findViewById(R.id.push_set_ly29);



        //设置监听事件
        mBackImageView.setOnClickListener(this);
        // Back and save share this activity's onClick with the rows. The checkboxes are not
        // registered here, so their clicks go only to the listeners set by the init*CheckBox
        // methods.
        mSaveImageView.setOnClickListener(this);
        mVideoMotionLinearLayout.setOnClickListener(this);
        mVideoLostLinearLayout.setOnClickListener(this);
        mVideoMaskLinearLayout.setOnClickListener(this);
        mAlarmInLinearLayout.setOnClickListener(this);
        mDiskFullLinearLayout.setOnClickListener(this);
        mDiskErrorLinearLayout.setOnClickListener(this);
        mIllegeaccessLinearLayout.setOnClickListener(this);
        mNetDisconnectLinearLayout.setOnClickListener(this);
        mIPconflictLinearLayout.setOnClickListener(this);
        mBodyInDuctionLinearLayout.setOnClickListener(this);
        mMediaDisconnectLinearLayout.setOnClickListener(this);
        mCountWireLinearLayout.setOnClickListener(this);
        mDetectWireLinearLayout.setOnClickListener(this);
        mDetectRegionLinearLayout.setOnClickListener(this);
        mObjectRegionLinearLayout.setOnClickListener(this);
        mSoundAlarmLinearLayout.setOnClickListener(this);
        mPlatedetectAlarmLinearLayout.setOnClickListener(this);
        mFacedetectAlarmLinearLayout.setOnClickListener(this);
        mFireDetectAlarmLinearLayout.setOnClickListener(this);
        mVideoDiagonseColorLinearLayout.setOnClickListener(this);
        mVideoDiagonseBrightLinearLayout.setOnClickListener(this);
        mVideoDiagonseBlurLinearLayout.setOnClickListener(this);
        mVideoDiagonseDarkLinearLayout.setOnClickListener(this);
        mVideoDiagonseVILostLinearLayout.setOnClickListener(this);
        mMotionDetectLinearLayout.setOnClickListener(this);
        mTempHighLinearLayout.setOnClickListener(this);
        mTempLowLinearLayout.setOnClickListener(this);
        mRetrogradeLinearLayout.setOnClickListener(this);
        mAbsentLinearLayout.setOnClickListener(this);

        // A null name keeps whatever title text push_set defines.
        if(devname != null) {
            mTitleTextView.setText(devname);
        }
    }

    /**
     * 初始化设备新消息提醒
     */
    public void initPushAlarmRule(String devUid){
        // A null uid skips all loading. Every list field stays null, nothing is put in the map,
        // and each checkbox keeps its layout default, so later clicks on boxes and rows find no
        // list and change nothing.
        if(devUid != null){
            Gson gson = new Gson();
            // Reads the stored record for this uid. Its content is the same JSON format that save
            // writes back through updateAlarmRuleRecord, so loading and saving share the
            // PushAlarmRuleParam shape.
            PullAlarmRuleRecord pullAlarmRecord = CloudEyeAPP.getAlarmRuleDB().getAlarmRuleRecord(devUid);
            String content = pullAlarmRecord.getContent();
            // Gson maps the JSON onto PushAlarmRuleParam. A list field that ends up null is
            // tolerated afterwards, because every update method, checkbox listener and row case
            // checks for null before using it.
            PushAlarmRuleParam pushAlarmRuleParam = gson.fromJson(content, PushAlarmRuleParam.class);
            PushAlarmRuleParam.BodyBean bodyBean = pushAlarmRuleParam.getBody();
            mVideoMotionList = bodyBean.getVideoMotion();
            mVideoLostList = bodyBean.getVideoLost();
            mVideoMaskList = bodyBean.getVideoMask();
            mAlarmInList = bodyBean.getAlarmIn();
            mDiskFullList = bodyBean.getDiskFull();
            mDiskErrorList = bodyBean.getDiskError();
            mBodyInDuctionList = bodyBean.getBodyInDuction();
            mMediaDisconnectList = bodyBean.getMediaDisconnect();
            mCountWireList = bodyBean.getCountWire();
            mDetectWireList = bodyBean.getDetectWire();
            mDetectRegionList = bodyBean.getDetectRegion();
            mObjectRegionList = bodyBean.getObjectRegion();
            mSoundAlarmList = bodyBean.getSoundAlarm();
            mPlatedetectAlarmList = bodyBean.getPlatedetectAlarm();
            mFacedetectAlarmList = bodyBean.getFacedetectAlarm();
            mFireDetectAlarmList = bodyBean.getFireDetectAlarm();
            mVideoDiagonseColorList = bodyBean.getVideoDiagonseColor();
            mVideoDiagonseBrightList = bodyBean.getVideoDiagonseBright();
            mVideoDiagonseBlurList = bodyBean.getVideoDiagonseBlur();
            mVideoDiagonseDarkList = bodyBean.getVideoDiagonseDark();
            mVideoDiagonseVILostList = bodyBean.getVideoDiagonseVILost();
            mMotionDetectList = bodyBean.getMotionDetect();
            mTempHighList = bodyBean.getTempHigh();
            mTempLowList = bodyBean.getTempLow();
            mRetrogradeList = bodyBean.getRetrograde();
            mAbsentList = bodyBean.getAbsent();

            //将所有推送报警消息存放到map中
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                // The keys are the type numbers that the row cases pass to initPopupWindow, that
                // the listeners and update methods use, and that the handler matches in arg1. No
                // key from 7 to 9 or from 12 to 19 is used anywhere in this activity. Each value
                // is the field's own list object, so both names refer to the same data.
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(1, mVideoMotionList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(2, mAlarmInList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(3, mVideoLostList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(4, mVideoMaskList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(5, mDiskFullList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(6, mDiskErrorList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(10, mBodyInDuctionList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(11, mMediaDisconnectList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(20, mCountWireList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(21, mDetectWireList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(22, mDetectRegionList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(23, mObjectRegionList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(24, mSoundAlarmList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(25, mPlatedetectAlarmList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(26, mFacedetectAlarmList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(27, mFireDetectAlarmList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(28, mVideoDiagonseColorList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(29, mVideoDiagonseBrightList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(30, mVideoDiagonseBlurList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(31, mVideoDiagonseDarkList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(32, mVideoDiagonseVILostList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(33, mMotionDetectList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(34, mTempHighList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(35, mTempLowList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(36, mRetrogradeList);
                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(37, mAbsentList);
            }

            // With false, each update method recomputes its checkbox from the field just loaded,
            // without rereading the map. For example, a list [[1,1],[2,0]] has one entry on and
            // one off, so that box is left unchecked.
            updateVideoMotionCheckBox(false);
            updateAlarmInCheckBox(false);
            updateVideoLostCheckBox(false);
            updateVideoMaskCheckBox(false);
            updateDiskFullCheckBox(false);
            updateDiskErrorCheckBox(false);
            updateBodyInDuctionCheckBox(false);
            updateMediaDisconnectCheckBox(false);
            updateCountWireCheckBox(false);
            updateDetectWireCheckBox(false);
            updateDetectRegionCheckBox(false);
            updateObjectRegionCheckBox(false);
            updateSoundAlarmCheckBox(false);
            updatePlatedetectAlarmCheckBox(false);
            updateFacedetectAlarmCheckBox(false);
            updateFireDetectAlarmCheckBox(false);
            updateVideoDiagonseColorCheckBox(false);
            updateVideoDiagonseBrightCheckBox(false);
            updateVideoDiagonseBlurCheckBox(false);
            updateVideoDiagonseDarkCheckBox(false);
            updateVideoDiagonseVILostCheckBox(false);
            updateMotionDetectCheckBox(false);
            updateTempHighCheckBox(false);
            updateTempLowCheckBox(false);
            updateRetrogradeCheckBox(false);
            updateAbsentCheckBox(false);

            // These three flags are set directly from the body; a value of exactly 1 checks the
            // box, and any other value unchecks it.
            mIllegeaccessCheckBox.setChecked(bodyBean.getIllegeaccess() == 1);
            mNetDisconnectCheckBox.setChecked(bodyBean.getNetDisconnect() == 1);
            mIPconflictCheckBox.setChecked(bodyBean.getIPconflict() == 1);
        }
    }


    /**
     * AppUtil.saveLog runs every time the activity leaves the foreground, whether or not the rule
     * was saved.
     */
    protected void onPause() {
        super.onPause();
        AppUtil.saveLog();
    }

    /**
     * Nothing is released here. The static map keeps the last device's lists until the next
     * onCreate clears it.
     */
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles back, save and the 26 row layouts that own a list, which are ly1 to ly6 and ly10 to
     * ly29. Every row case first requires a non-null, non-empty list, so a type absent from the
     * loaded rule never opens a popup.
     */
    @Override
    public void onClick(View v) {
        // One row of popup height is a twelfth of the value from ScreenUtil.getSrceenHeightv2. For
        // example, 1920 gives 1920 * 1 / 12 = 160, and a four-row popup is then 640 tall. It is
        // computed even for back and save, where it is not used.
        int height = ScreenUtil.getSrceenHeightv2(this) * 1 / 12;
        switch (v.getId()) {
            case R.id.push_set_back:
                // Leaves without calling save, so changes made on this screen reach neither the
                // database nor the subscription calls.
                finish();
                break;
            case R.id.push_set_save:
                // save runs first, so the database already holds the new JSON when the two
                // subscription calls are made for this uid, in the order type 2 then type 1.
                save();
                CloudEyeAPP.onSubcribeAlarm(2, mDevUid);
                CloudEyeAPP.onSubcribeAlarm(1, mDevUid);
                // The toast follows these calls with no result inspected, so it appears whenever
                // the calls return without throwing.
                AppUtil.showToast(getString(R.string.alter_config_succ));
                break;
            case R.id.push_set_ly1:
                // The popup height here is fixed at four rows, whatever the list size. A list of
                // one entry still gets a 640-tall window when a row is 160.
                if(mVideoMotionList != null && mVideoMotionList.size() > 0) {
                    initPopupWindow(this, mVideoMotionList, 1, height*4);
                    // initPopupWindow has to run before this check: mPopupWindow is null until it
                    // builds one, and each call replaces it with a new window for the tapped type.
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mVideoMotionLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly2:
                if(mAlarmInList != null && mAlarmInList.size() > 0) {
                    // This row sizes its popup to the list, capped at four rows. With a row of
                    // 160, two entries give 160 * 2 = 320, while six entries give 640, and the
                    // list view then holds the rest.
                    initPopupWindow(this, mAlarmInList, 2, mAlarmInList.size() >= 4 ? height*4 : height * mAlarmInList.size());
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mAlarmInLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly3:
                if(mVideoLostList != null && mVideoLostList.size() > 0) {
                    initPopupWindow(this, mVideoLostList, 3, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mVideoLostLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly4:
                if(mVideoMaskList != null && mVideoMaskList.size() > 0) {
                    initPopupWindow(this, mVideoMaskList, 4, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mVideoMaskLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly5:
                if(mDiskFullList != null && mDiskFullList.size() > 0) {
                    // Same capped sizing as the alarm-in row: three entries give three rows and
                    // five or more give four.
                    initPopupWindow(this, mDiskFullList, 5, mDiskFullList.size() >= 4 ? height*4 : height * mDiskFullList.size());
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mDiskFullLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly6:
                if(mDiskErrorList != null && mDiskErrorList.size() > 0) {
                    // Same capped sizing again, so a single disk-error entry gets a one-row popup.
                    initPopupWindow(this, mDiskErrorList, 6, mDiskErrorList.size() >= 4 ? height*4 : height * mDiskErrorList.size());
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mDiskErrorLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly10:
                if(mBodyInDuctionList != null && mBodyInDuctionList.size() > 0) {
                    // From here on, every row uses the fixed four-row height, like the
                    // video-motion row.
                    initPopupWindow(this, mBodyInDuctionList, 10, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mBodyInDuctionLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly11:
                if(mMediaDisconnectList != null && mMediaDisconnectList.size() > 0) {
                    initPopupWindow(this, mMediaDisconnectList, 11, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mMediaDisconnectLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly12:
                if(mCountWireList != null && mCountWireList.size() > 0) {
                    // From this row on, the type passed differs from the row number. ly12 passes
                    // 20 and each later row adds one, up to ly29 passing 37, matching the map
                    // keys.
                    initPopupWindow(this, mCountWireList, 20, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mCountWireLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly13:
                if(mDetectWireList != null && mDetectWireList.size() > 0) {
                    initPopupWindow(this, mDetectWireList, 21, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mDetectWireLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly14:
                if(mDetectRegionList != null && mDetectRegionList.size() > 0) {
                    initPopupWindow(this, mDetectRegionList, 22, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mDetectRegionLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly15:
                if(mObjectRegionList != null && mObjectRegionList.size() > 0) {
                    initPopupWindow(this, mObjectRegionList, 23, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mObjectRegionLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly16:
                if(mSoundAlarmList != null && mSoundAlarmList.size() > 0) {
                    // Type 24 is the key under which initPushAlarmRule stored mSoundAlarmList, so
                    // the adapter and the handler refer to the same map slot.
                    initPopupWindow(this, mSoundAlarmList, 24, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mSoundAlarmLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly17:
                if(mPlatedetectAlarmList != null && mPlatedetectAlarmList.size() > 0) {
                    initPopupWindow(this, mPlatedetectAlarmList, 25, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mPlatedetectAlarmLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly18:
                if(mFacedetectAlarmList != null && mFacedetectAlarmList.size() > 0) {
                    initPopupWindow(this, mFacedetectAlarmList, 26, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mFacedetectAlarmLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly19:
                if(mFireDetectAlarmList != null && mFireDetectAlarmList.size() > 0) {
                    initPopupWindow(this, mFireDetectAlarmList, 27, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mFireDetectAlarmLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly20:
                if(mVideoDiagonseColorList != null && mVideoDiagonseColorList.size() > 0) {
                    // Types 28 to 32 cover the five image-diagnosis lists, in the same order as
                    // their map keys.
                    initPopupWindow(this, mVideoDiagonseColorList, 28, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mVideoDiagonseColorLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly21:
                if(mVideoDiagonseBrightList != null && mVideoDiagonseBrightList.size() > 0) {
                    initPopupWindow(this, mVideoDiagonseBrightList, 29, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mVideoDiagonseBrightLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly22:
                if(mVideoDiagonseBlurList != null && mVideoDiagonseBlurList.size() > 0) {
                    initPopupWindow(this, mVideoDiagonseBlurList, 30, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mVideoDiagonseBlurLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly23:
                if(mVideoDiagonseDarkList != null && mVideoDiagonseDarkList.size() > 0) {
                    initPopupWindow(this, mVideoDiagonseDarkList, 31, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mVideoDiagonseDarkLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly24:
                if(mVideoDiagonseVILostList != null && mVideoDiagonseVILostList.size() > 0) {
                    initPopupWindow(this, mVideoDiagonseVILostList, 32, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mVideoDiagonseVILostLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly25:
                if(mMotionDetectList != null && mMotionDetectList.size() > 0) {
                    // Types 33 to 37 are the last keys in the map; the handler's arg1 switch ends
                    // at 37 as well.
                    initPopupWindow(this, mMotionDetectList, 33, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mMotionDetectLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly26:
                if(mTempHighList != null && mTempHighList.size() > 0) {
                    initPopupWindow(this, mTempHighList, 34, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mTempHighLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly27:
                if(mTempLowList != null && mTempLowList.size() > 0) {
                    initPopupWindow(this, mTempLowList, 35, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mTempLowLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly28:
                if(mRetrogradeList != null && mRetrogradeList.size() > 0) {
                    initPopupWindow(this, mRetrogradeList, 36, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mRetrogradeLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.push_set_ly29:
                if(mAbsentList != null && mAbsentList.size() > 0) {
                    // The last row case; any view id not listed, including ly7 to ly9, reaches the
                    // default branch.
                    initPopupWindow(this, mAbsentList, 37, height*4);
                    if (!mPopupWindow.isShowing()) {
                        showPopupWindow(mAbsentLinearLayout);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 视频移动侦测，可选中处理
     */
    public void initVideoMotionCheckBox() {
        // A master-box click rewrites every entry of mVideoMotionList to [i + 1, flag], where flag
        // follows the box's new state. Three entries with the box now checked become [1,1], [2,1],
        // [3,1]. The list is then stored under key 1.
        mVideoMotionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no list loaded, the click only changes how the box looks. Nothing is
                // recorded, so save then writes whatever key 1 holds, which is null if nothing was
                // loaded.
                if(mVideoMotionList != null) {
                    // CompoundButton toggles its state before calling the click listener, so
                    // isChecked already gives the state the user just chose.
                    if (mVideoMotionCheckBox.isChecked()) {
                        for (int i = 0; i < mVideoMotionList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            // Each element is replaced by a fresh two-element list instead of
                            // editing the old one. Element 0 becomes the 1-based position, not the
                            // entry's previous element 0.
                            mVideoMotionList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mVideoMotionList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mVideoMotionList.set(i, temp_list);
                        }
                    }
                    // An empty list skips the map write. The box can then show checked while the
                    // map still holds an empty list, until the handler next recomputes it.
                    if(mVideoMotionList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            // The list is normally already the value under key 1, so replace
                            // stores the same reference again. The put branch handles a key that
                            // is absent or mapped to null.
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(1) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(1, mVideoMotionList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(1, mVideoMotionList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 开关量报警，可选中处理
     */
    public void initAlarmInCheckBox() {
        // Same all-on or all-off rewrite as the video-motion box, applied to mAlarmInList and
        // stored under key 2. Example: two entries with the box now unchecked become [1,0], [2,0].
        mAlarmInCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAlarmInList != null) {
                    if (mAlarmInCheckBox.isChecked()) {
                        for (int i = 0; i < mAlarmInList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mAlarmInList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mAlarmInList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mAlarmInList.set(i, temp_list);
                        }
                    }
                    if(mAlarmInList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(2) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(2, mAlarmInList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(2, mAlarmInList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 视频丢失警告，可选中处理
     */
    public void initVideoLostCheckBox() {
        // Rewrites mVideoLostList to match the box and stores it under key 3, the type its row
        // passes to the popup.
        mVideoLostCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVideoLostList != null) {
                    if (mVideoLostCheckBox.isChecked()) {
                        for (int i = 0; i < mVideoLostList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mVideoLostList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mVideoLostList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mVideoLostList.set(i, temp_list);
                        }
                    }
                    if(mVideoLostList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(3) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(3, mVideoLostList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(3, mVideoLostList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 视频遮挡警告，可选中处理
     */
    public void initVideoMaskCheckBox() {
        // Rewrites mVideoMaskList to match the box and stores it under key 4; a null list leaves
        // both the field and the map untouched.
        mVideoMaskCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVideoMaskList != null) {
                    if (mVideoMaskCheckBox.isChecked()) {
                        for (int i = 0; i < mVideoMaskList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mVideoMaskList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mVideoMaskList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mVideoMaskList.set(i, temp_list);
                        }
                    }
                    if(mVideoMaskList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(4) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(4, mVideoMaskList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(4, mVideoMaskList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 磁盘满警告，可选中处理
     */
    public void initDiskFullCheckBox() {
        // Rewrites mDiskFullList to match the box and stores it under key 5, the same key
        // updateDiskFullCheckBox rereads when the handler calls it with true.
        mDiskFullCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDiskFullList != null) {
                    if (mDiskFullCheckBox.isChecked()) {
                        for (int i = 0; i < mDiskFullList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mDiskFullList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mDiskFullList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mDiskFullList.set(i, temp_list);
                        }
                    }
                    if(mDiskFullList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(5) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(5, mDiskFullList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(5, mDiskFullList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 磁盘故障警告，可选中处理
     */
    public void initDiskErrorCheckBox() {
        // Rewrites mDiskErrorList to match the box and stores it under key 6, the last of the low
        // keys before the gap from 7 to 9.
        mDiskErrorCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDiskErrorList != null) {
                    if (mDiskErrorCheckBox.isChecked()) {
                        for (int i = 0; i < mDiskErrorList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mDiskErrorList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mDiskErrorList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mDiskErrorList.set(i, temp_list);
                        }
                    }
                    if(mDiskErrorList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(6) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(6, mDiskErrorList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(6, mDiskErrorList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 身体检测，可选中处理
     */
    public void initBodyInDuctionCheckBox() {
        // Rewrites mBodyInDuctionList to match the box and stores it under key 10, which is also
        // the number its row ly10 passes.
        mBodyInDuctionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBodyInDuctionList != null) {
                    if (mBodyInDuctionCheckBox.isChecked()) {
                        for (int i = 0; i < mBodyInDuctionList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mBodyInDuctionList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mBodyInDuctionList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mBodyInDuctionList.set(i, temp_list);
                        }
                    }
                    if(mBodyInDuctionList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(10) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(10, mBodyInDuctionList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(10, mBodyInDuctionList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 接入设备断开，可选中处理
     */
    public void initMediaDisconnectCheckBox() {
        // Rewrites mMediaDisconnectList to match the box and stores it under key 11, matching row
        // ly11.
        mMediaDisconnectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMediaDisconnectList != null) {
                    if (mMediaDisconnectCheckBox.isChecked()) {
                        for (int i = 0; i < mMediaDisconnectList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mMediaDisconnectList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mMediaDisconnectList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mMediaDisconnectList.set(i, temp_list);
                        }
                    }

                    if(mMediaDisconnectList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(11) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(11, mMediaDisconnectList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(11, mMediaDisconnectList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 绊线检测，可选中处理
     */
    public void initCountWireCheckBox() {
        // Rewrites mCountWireList and stores it under key 20, although its views are cb12 and
        // ly12; keys and view numbers differ by eight from here on.
        mCountWireCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCountWireList != null) {
                    if (mCountWireCheckBox.isChecked()) {
                        for (int i = 0; i < mCountWireList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mCountWireList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mCountWireList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mCountWireList.set(i, temp_list);
                        }
                    }
                    if(mCountWireList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(20) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(20, mCountWireList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(20, mCountWireList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 绊线分类，可选中处理
     */
    public void initDetectWireCheckBox() {
        // Rewrites mDetectWireList and stores it under key 21, paired with cb13 and ly13.
        mDetectWireCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDetectWireList != null) {
                    if (mDetectWireCheckBox.isChecked()) {
                        for (int i = 0; i < mDetectWireList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mDetectWireList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mDetectWireList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mDetectWireList.set(i, temp_list);
                        }
                    }

                    if(mDetectWireList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(21) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(21, mDetectWireList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(21, mDetectWireList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 区域入侵检测，可选中处理
     */
    public void initDetectRegionCheckBox() {
        // Rewrites mDetectRegionList and stores it under key 22, paired with cb14 and ly14.
        mDetectRegionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDetectRegionList != null) {
                    if (mDetectRegionCheckBox.isChecked()) {
                        for (int i = 0; i < mDetectRegionList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mDetectRegionList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mDetectRegionList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mDetectRegionList.set(i, temp_list);
                        }
                    }

                    if(mDetectRegionList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(22) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(22, mDetectRegionList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(22, mDetectRegionList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 物品遗留／丢失，可选中处理
     */
    public void initObjectRegionCheckBox() {
        // Rewrites mObjectRegionList and stores it under key 23, paired with cb15 and ly15.
        mObjectRegionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mObjectRegionList != null) {
                    if (mObjectRegionCheckBox.isChecked()) {
                        for (int i = 0; i < mObjectRegionList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mObjectRegionList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mObjectRegionList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mObjectRegionList.set(i, temp_list);
                        }
                    }

                    if(mObjectRegionList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(23) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(23, mObjectRegionList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(23, mObjectRegionList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 声音报警，可选中处理
     */
    public void initSoundAlarmCheckBox() {
        // Rewrites mSoundAlarmList and stores it under key 24, paired with cb16 and ly16.
        mSoundAlarmCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSoundAlarmList != null) {
                    if (mSoundAlarmCheckBox.isChecked()) {
                        for (int i = 0; i < mSoundAlarmList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mSoundAlarmList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mSoundAlarmList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mSoundAlarmList.set(i, temp_list);
                        }
                    }
                    if(mSoundAlarmList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(24) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(24, mSoundAlarmList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(24, mSoundAlarmList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 车牌检测，可选中处理
     */
    public void initPlatedetectAlarmCheckBox() {
        // Rewrites mPlatedetectAlarmList and stores it under key 25, paired with cb17 and ly17.
        mPlatedetectAlarmCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPlatedetectAlarmList != null) {
                    if (mPlatedetectAlarmCheckBox.isChecked()) {
                        for (int i = 0; i < mPlatedetectAlarmList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mPlatedetectAlarmList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mPlatedetectAlarmList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mPlatedetectAlarmList.set(i, temp_list);
                        }
                    }

                    if(mPlatedetectAlarmList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(25) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(25, mPlatedetectAlarmList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(25, mPlatedetectAlarmList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 人脸识别检测，可选中处理
     */
    public void initFacedetectAlarmCheckBox() {
        // Rewrites mFacedetectAlarmList and stores it under key 26, paired with cb18 and ly18.
        mFacedetectAlarmCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFacedetectAlarmList != null) {
                    if (mFacedetectAlarmCheckBox.isChecked()) {
                        for (int i = 0; i < mFacedetectAlarmList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mFacedetectAlarmList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mFacedetectAlarmList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mFacedetectAlarmList.set(i, temp_list);
                        }
                    }
                    if(mFacedetectAlarmList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(26) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(26, mFacedetectAlarmList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(26, mFacedetectAlarmList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 火警检测，可选中处理
     */
    public void initFireDetectAlarmCheckBox() {
        // Rewrites mFireDetectAlarmList and stores it under key 27, paired with cb19 and ly19.
        mFireDetectAlarmCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFireDetectAlarmList != null) {
                    if (mFireDetectAlarmCheckBox.isChecked()) {
                        for (int i = 0; i < mFireDetectAlarmList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mFireDetectAlarmList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mFireDetectAlarmList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mFireDetectAlarmList.set(i, temp_list);
                        }
                    }
                    if(mFireDetectAlarmList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(27) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(27, mFireDetectAlarmList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(27, mFireDetectAlarmList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 图像颜色异常，可选中处理
     */
    public void initVideoDiagonseColorCheckBox() {
        // Rewrites mVideoDiagonseColorList and stores it under key 28, the first of the five
        // image-diagnosis keys.
        mVideoDiagonseColorCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVideoDiagonseColorList != null) {
                    if (mVideoDiagonseColorCheckBox.isChecked()) {
                        for (int i = 0; i < mVideoDiagonseColorList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mVideoDiagonseColorList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mVideoDiagonseColorList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mVideoDiagonseColorList.set(i, temp_list);
                        }
                    }

                    if(mVideoDiagonseColorList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(28) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(28, mVideoDiagonseColorList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(28, mVideoDiagonseColorList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 图像亮度异常，可选中处理
     */
    public void initVideoDiagonseBrightCheckBox() {
        // Rewrites mVideoDiagonseBrightList and stores it under key 29, paired with cb21 and ly21.
        mVideoDiagonseBrightCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVideoDiagonseBrightList != null) {
                    if (mVideoDiagonseBrightCheckBox.isChecked()) {
                        for (int i = 0; i < mVideoDiagonseBrightList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mVideoDiagonseBrightList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mVideoDiagonseBrightList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mVideoDiagonseBrightList.set(i, temp_list);
                        }
                    }
                    if(mVideoDiagonseBrightList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(29) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(29, mVideoDiagonseBrightList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(29, mVideoDiagonseBrightList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 图像模糊异常，可选中处理
     */
    public void initVideoDiagonseBlurCheckBox() {
        // Rewrites mVideoDiagonseBlurList and stores it under key 30, paired with cb22 and ly22.
        mVideoDiagonseBlurCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVideoDiagonseBlurList != null) {
                    if (mVideoDiagonseBlurCheckBox.isChecked()) {
                        for (int i = 0; i < mVideoDiagonseBlurList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mVideoDiagonseBlurList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mVideoDiagonseBlurList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mVideoDiagonseBlurList.set(i, temp_list);
                        }
                    }

                    if(mVideoDiagonseBlurList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(30) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(30, mVideoDiagonseBlurList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(30, mVideoDiagonseBlurList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 图像过暗异常，可选中处理
     */
    public void initVideoDiagonseDarkCheckBox() {
        // Rewrites mVideoDiagonseDarkList and stores it under key 31, paired with cb23 and ly23.
        mVideoDiagonseDarkCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVideoDiagonseDarkList != null) {
                    if (mVideoDiagonseDarkCheckBox.isChecked()) {
                        for (int i = 0; i < mVideoDiagonseDarkList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mVideoDiagonseDarkList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mVideoDiagonseDarkList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mVideoDiagonseDarkList.set(i, temp_list);
                        }
                    }
                    if(mVideoDiagonseDarkList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(31) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(31, mVideoDiagonseDarkList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(31, mVideoDiagonseDarkList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 图像在线丢失异常，可选中处理
     */
    public void initVideoDiagonseVILostCheckBox() {
        // Rewrites mVideoDiagonseVILostList and stores it under key 32, paired with cb24 and ly24.
        mVideoDiagonseVILostCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVideoDiagonseVILostList != null) {
                    if (mVideoDiagonseVILostCheckBox.isChecked()) {
                        for (int i = 0; i < mVideoDiagonseVILostList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mVideoDiagonseVILostList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mVideoDiagonseVILostList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mVideoDiagonseVILostList.set(i, temp_list);
                        }
                    }
                    if(mVideoDiagonseVILostList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(32) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(32, mVideoDiagonseVILostList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(32, mVideoDiagonseVILostList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 初始化人体移动侦测警报
     */
    public void initMotionDetectCheckBox() {
        // Rewrites mMotionDetectList and stores it under key 33, paired with cb25 and ly25.
        mMotionDetectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMotionDetectList != null) {
                    if (mMotionDetectCheckBox.isChecked()) {
                        for (int i = 0; i < mMotionDetectList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mMotionDetectList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mMotionDetectList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mMotionDetectList.set(i, temp_list);
                        }
                    }
                    if(mMotionDetectList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(33) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(33, mMotionDetectList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(33, mMotionDetectList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 温度过高报警，可选中处理
     */
    public void initTempHighCheckBox() {
        // Rewrites mTempHighList and stores it under key 34, paired with cb26 and ly26.
        mTempHighCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTempHighList != null) {
                    if (mTempHighCheckBox.isChecked()) {
                        for (int i = 0; i < mTempHighList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mTempHighList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mTempHighList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mTempHighList.set(i, temp_list);
                        }
                    }

                    if(mTempHighList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(34) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(34, mTempHighList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(34, mTempHighList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 温度检测报警，可选中处理
     */
    public void initTempLowCheckBox() {
        // Rewrites mTempLowList and stores it under key 35, paired with cb27 and ly27.
        mTempLowCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTempLowList != null) {
                    if (mTempLowCheckBox.isChecked()) {
                        for (int i = 0; i < mTempLowList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mTempLowList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mTempLowList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mTempLowList.set(i, temp_list);
                        }
                    }
                    if(mTempLowList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(35) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(35, mTempLowList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(35, mTempLowList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 出现逆行检测报警，可选中处理
     */
    public void initRetrogradeCheckBox() {
        // Rewrites mRetrogradeList and stores it under key 36, paired with cb28 and ly28.
        mRetrogradeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRetrogradeList != null) {
                    if (mRetrogradeCheckBox.isChecked()) {
                        for (int i = 0; i < mRetrogradeList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mRetrogradeList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mRetrogradeList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mRetrogradeList.set(i, temp_list);
                        }
                    }
                    if(mRetrogradeList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(36) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(36, mRetrogradeList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(36, mRetrogradeList);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * 检测到物品拿走，可选中处理
     */
    public void initAbsentCheckBox() {
        // Rewrites mAbsentList and stores it under key 37, the highest key, paired with cb29 and
        // ly29.
        mAbsentCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAbsentList != null) {
                    if (mAbsentCheckBox.isChecked()) {
                        for (int i = 0; i < mAbsentList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(1);
                            mAbsentList.set(i, temp_list);
                        }
                    } else {
                        for (int i = 0; i < mAbsentList.size(); i++) {
                            List<Integer> temp_list = new ArrayList<>();
                            temp_list.add(i + 1);
                            temp_list.add(0);
                            mAbsentList.set(i, temp_list);
                        }
                    }

                    if(mAbsentList.size() > 0) {
                        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                            if(CloudEyeAPP.mPushAlarmRuleMap4Temp.get(37) != null) {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.replace(37, mAbsentList);
                            }else {
                                CloudEyeAPP.mPushAlarmRuleMap4Temp.put(37, mAbsentList);
                            }
                        }

                    }
                }
            }

        });
    }


    /**
     * 视频移动侦测开关是否全部打开
     */
    public void updateVideoMotionCheckBox(boolean update4AlarmRuleMap){
        // With true, as the handler passes, the field is first reloaded from key 1, so whatever
        // list now sits in the map is what gets counted. With false, as initPushAlarmRule passes,
        // the field is used as loaded.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mVideoMotionList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(1);
            }
        }
        // A null list, from an empty uid or a null value in the map, leaves the box as it is.
        if(mVideoMotionList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mVideoMotionList.size(); i++) {
                List<Integer> temp_list = mVideoMotionList.get(i);
                // Every entry must have at least two elements, since element 1 is read. Only a
                // value equal to 1 counts as on; 0 or any other number counts as off.
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            // The box is checked only when every entry is on. With four entries, [1,1,1,1] flags
            // check it, while three on and one off uncheck it.
            if(check_counter == mVideoMotionList.size()){
                mVideoMotionCheckBox.setChecked(true);
            }else{
                mVideoMotionCheckBox.setChecked(false);
            }
            // This second test matters only for an empty list. There both counters are 0 and equal
            // the size 0, so the first test checks the box and this one unchecks it again.
            if(nocheck_counter == mVideoMotionList.size()){
                mVideoMotionCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 开关量报警是否全部打开
     */
    public void updateAlarmInCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 2; called with true from the handler's arg1 == 2 case.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mAlarmInList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(2);
            }
        }
        if(mAlarmInList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mAlarmInList.size(); i++) {
                List<Integer> temp_list = mAlarmInList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mAlarmInList.size()){
                mAlarmInCheckBox.setChecked(true);
            }else{
                mAlarmInCheckBox.setChecked(false);
            }
            if(nocheck_counter == mAlarmInList.size()){
                mAlarmInCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 视频丢失是否全部打开
     */
    public void updateVideoLostCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 3 and the video-lost box.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mVideoLostList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(3);
            }
        }
        if(mVideoLostList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mVideoLostList.size(); i++) {
                List<Integer> temp_list = mVideoLostList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mVideoLostList.size()){
                mVideoLostCheckBox.setChecked(true);
            }else{
                mVideoLostCheckBox.setChecked(false);
            }
            if(nocheck_counter == mVideoLostList.size()){
                mVideoLostCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 视频遮挡是否全部打开
     */
    public void updateVideoMaskCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 4 and the video-mask box.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mVideoMaskList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(4);
            }
        }
        if(mVideoMaskList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mVideoMaskList.size(); i++) {
                List<Integer> temp_list = mVideoMaskList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mVideoMaskList.size()){
                mVideoMaskCheckBox.setChecked(true);
            }else{
                mVideoMaskCheckBox.setChecked(false);
            }
            if(nocheck_counter == mVideoMaskList.size()){
                mVideoMaskCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 磁盘满是否全部打开
     */
    public void updateDiskFullCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 5; with entries [[1,1],[2,1]] the disk-full box ends checked.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mDiskFullList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(5);
            }
        }
        if(mDiskFullList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mDiskFullList.size(); i++) {
                List<Integer> temp_list = mDiskFullList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mDiskFullList.size()){
                mDiskFullCheckBox.setChecked(true);
            }else{
                mDiskFullCheckBox.setChecked(false);
            }
            if(nocheck_counter == mDiskFullList.size()){
                mDiskFullCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 磁盘故障是否全部打开
     */
    public void updateDiskErrorCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 6; an empty list leaves the disk-error box unchecked.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mDiskErrorList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(6);
            }
        }
        if(mDiskErrorList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mDiskErrorList.size(); i++) {
                List<Integer> temp_list = mDiskErrorList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mDiskErrorList.size()){
                mDiskErrorCheckBox.setChecked(true);
            }else{
                mDiskErrorCheckBox.setChecked(false);
            }
            if(nocheck_counter == mDiskErrorList.size()){
                mDiskErrorCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 身体检测开关是否全部打开
     */
    public void updateBodyInDuctionCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 10, the body-induction list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mBodyInDuctionList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(10);
            }
        }
        if(mBodyInDuctionList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mBodyInDuctionList.size(); i++) {
                List<Integer> temp_list = mBodyInDuctionList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mBodyInDuctionList.size()){
                mBodyInDuctionCheckBox.setChecked(true);
            }else{
                mBodyInDuctionCheckBox.setChecked(false);
            }
            if(nocheck_counter == mBodyInDuctionList.size()){
                mBodyInDuctionCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 接入设备断开开关是否全部打开
     */
    public void updateMediaDisconnectCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 11, the media-disconnect list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mMediaDisconnectList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(11);
            }
        }
        if(mMediaDisconnectList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mMediaDisconnectList.size(); i++) {
                List<Integer> temp_list = mMediaDisconnectList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mMediaDisconnectList.size()){
                mMediaDisconnectCheckBox.setChecked(true);
            }else{
                mMediaDisconnectCheckBox.setChecked(false);
            }
            if(nocheck_counter == mMediaDisconnectList.size()){
                mMediaDisconnectCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 绊线检测是否全部打开
     */
    public void updateCountWireCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 20, which drives cb12 rather than a box numbered 20.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mCountWireList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(20);
            }
        }
        if(mCountWireList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mCountWireList.size(); i++) {
                List<Integer> temp_list = mCountWireList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mCountWireList.size()){
                mCountWireCheckBox.setChecked(true);
            }else{
                mCountWireCheckBox.setChecked(false);
            }
            if(nocheck_counter == mCountWireList.size()){
                mCountWireCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 绊线分类是否全部打开
     */
    public void updateDetectWireCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 21, the detect-wire list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mDetectWireList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(21);
            }
        }
        if(mDetectWireList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mDetectWireList.size(); i++) {
                List<Integer> temp_list = mDetectWireList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mDetectWireList.size()){
                mDetectWireCheckBox.setChecked(true);
            }else{
                mDetectWireCheckBox.setChecked(false);
            }
            if(nocheck_counter == mDetectWireList.size()){
                mDetectWireCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 区域入侵开关是否全部打开
     */
    public void updateDetectRegionCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 22, the detect-region list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mDetectRegionList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(22);
            }
        }
        if(mDetectRegionList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mDetectRegionList.size(); i++) {
                List<Integer> temp_list = mDetectRegionList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mDetectRegionList.size()){
                mDetectRegionCheckBox.setChecked(true);
            }else{
                mDetectRegionCheckBox.setChecked(false);
            }
            if(nocheck_counter == mDetectRegionList.size()){
                mDetectRegionCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 物品遗留／丢失开关是否全部打开
     */
    public void updateObjectRegionCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 23, the object-region list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mObjectRegionList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(23);
            }
        }
        if(mObjectRegionList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mObjectRegionList.size(); i++) {
                List<Integer> temp_list = mObjectRegionList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mObjectRegionList.size()){
                mObjectRegionCheckBox.setChecked(true);
            }else{
                mObjectRegionCheckBox.setChecked(false);
            }
            if(nocheck_counter == mObjectRegionList.size()){
                mObjectRegionCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 声音报警开关是否全部打开
     */
    public void updateSoundAlarmCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 24, the sound-alarm list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mSoundAlarmList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(24);
            }
        }
        if(mSoundAlarmList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mSoundAlarmList.size(); i++) {
                List<Integer> temp_list = mSoundAlarmList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mSoundAlarmList.size()){
                mSoundAlarmCheckBox.setChecked(true);
            }else{
                mSoundAlarmCheckBox.setChecked(false);
            }
            if(nocheck_counter == mSoundAlarmList.size()){
                mSoundAlarmCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 车牌检测是否全部打开
     */
    public void updatePlatedetectAlarmCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 25, the plate-detect list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mPlatedetectAlarmList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(25);
            }
        }
        if(mPlatedetectAlarmList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mPlatedetectAlarmList.size(); i++) {
                List<Integer> temp_list = mPlatedetectAlarmList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mPlatedetectAlarmList.size()){
                mPlatedetectAlarmCheckBox.setChecked(true);
            }else{
                mPlatedetectAlarmCheckBox.setChecked(false);
            }
            if(nocheck_counter == mPlatedetectAlarmList.size()){
                mPlatedetectAlarmCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 人脸识别是否全部打开
     */
    public void updateFacedetectAlarmCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 26, the face-detect list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mFacedetectAlarmList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(26);
            }
        }
        if(mFacedetectAlarmList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mFacedetectAlarmList.size(); i++) {
                List<Integer> temp_list = mFacedetectAlarmList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mFacedetectAlarmList.size()){
                mFacedetectAlarmCheckBox.setChecked(true);
            }else{
                mFacedetectAlarmCheckBox.setChecked(false);
            }
            if(nocheck_counter == mFacedetectAlarmList.size()){
                mFacedetectAlarmCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 火警检测是否全部打开
     */
    public void updateFireDetectAlarmCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 27, the fire-detect list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mFireDetectAlarmList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(27);
            }
        }
        if(mFireDetectAlarmList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mFireDetectAlarmList.size(); i++) {
                List<Integer> temp_list = mFireDetectAlarmList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mFireDetectAlarmList.size()){
                mFireDetectAlarmCheckBox.setChecked(true);
            }else{
                mFireDetectAlarmCheckBox.setChecked(false);
            }
            if(nocheck_counter == mFireDetectAlarmList.size()){
                mFireDetectAlarmCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 图像颜色异常是否全部打开
     */
    public void updateVideoDiagonseColorCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 28, the image-colour diagnosis list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mVideoDiagonseColorList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(28);
            }
        }
        if(mVideoDiagonseColorList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mVideoDiagonseColorList.size(); i++) {
                List<Integer> temp_list = mVideoDiagonseColorList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mVideoDiagonseColorList.size()){
                mVideoDiagonseColorCheckBox.setChecked(true);
            }else{
                mVideoDiagonseColorCheckBox.setChecked(false);
            }
            if(nocheck_counter == mVideoDiagonseColorList.size()){
                mVideoDiagonseColorCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 图像亮度异常是否全部打开
     */
    public void updateVideoDiagonseBrightCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 29, the brightness diagnosis list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mVideoDiagonseBrightList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(29);
            }
        }
        if(mVideoDiagonseBrightList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mVideoDiagonseBrightList.size(); i++) {
                List<Integer> temp_list = mVideoDiagonseBrightList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mVideoDiagonseBrightList.size()){
                mVideoDiagonseBrightCheckBox.setChecked(true);
            }else{
                mVideoDiagonseBrightCheckBox.setChecked(false);
            }
            if(nocheck_counter == mVideoDiagonseBrightList.size()){
                mVideoDiagonseBrightCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 图像模糊异常是否全部打开
     */
    public void updateVideoDiagonseBlurCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 30, the blur diagnosis list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mVideoDiagonseBlurList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(30);
            }
        }
        if(mVideoDiagonseBlurList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mVideoDiagonseBlurList.size(); i++) {
                List<Integer> temp_list = mVideoDiagonseBlurList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mVideoDiagonseBlurList.size()){
                mVideoDiagonseBlurCheckBox.setChecked(true);
            }else{
                mVideoDiagonseBlurCheckBox.setChecked(false);
            }
            if(nocheck_counter == mVideoDiagonseBlurList.size()){
                mVideoDiagonseBlurCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 图像过暗异常是否全部打开
     */
    public void updateVideoDiagonseDarkCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 31, the dark-image diagnosis list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mVideoDiagonseDarkList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(31);
            }
        }
        if(mVideoDiagonseDarkList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mVideoDiagonseDarkList.size(); i++) {
                List<Integer> temp_list = mVideoDiagonseDarkList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mVideoDiagonseDarkList.size()){
                mVideoDiagonseDarkCheckBox.setChecked(true);
            }else{
                mVideoDiagonseDarkCheckBox.setChecked(false);
            }
            if(nocheck_counter == mVideoDiagonseDarkList.size()){
                mVideoDiagonseDarkCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 图像在线丢失异常是否全部打开
     */
    public void updateVideoDiagonseVILostCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 32, the VI-lost diagnosis list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mVideoDiagonseVILostList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(32);
            }
        }
        if(mVideoDiagonseVILostList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mVideoDiagonseVILostList.size(); i++) {
                List<Integer> temp_list = mVideoDiagonseVILostList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mVideoDiagonseVILostList.size()){
                mVideoDiagonseVILostCheckBox.setChecked(true);
            }else{
                mVideoDiagonseVILostCheckBox.setChecked(false);
            }
            if(nocheck_counter == mVideoDiagonseVILostList.size()){
                mVideoDiagonseVILostCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 人体移动侦测是否全部打开
     */
    public void updateMotionDetectCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 33, the first of the five boxes added after the diagnosis group.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mMotionDetectList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(33);
            }
        }
        if(mMotionDetectList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mMotionDetectList.size(); i++) {
                List<Integer> temp_list = mMotionDetectList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mMotionDetectList.size()){
                mMotionDetectCheckBox.setChecked(true);
            }else{
                mMotionDetectCheckBox.setChecked(false);
            }
            if(nocheck_counter == mMotionDetectList.size()){
                mMotionDetectCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 温度过高报警是否全部打开
     */
    public void updateTempHighCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 34, the high-temperature list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mTempHighList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(34);
            }
        }
        if(mTempHighList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mTempHighList.size(); i++) {
                List<Integer> temp_list = mTempHighList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mTempHighList.size()){
                mTempHighCheckBox.setChecked(true);
            }else{
                mTempHighCheckBox.setChecked(false);
            }
            if(nocheck_counter == mTempHighList.size()){
                mTempHighCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 温度检测报警是否全部打开
     */
    public void updateTempLowCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 35, the low-temperature list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mTempLowList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(35);
            }
        }
        if(mTempLowList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mTempLowList.size(); i++) {
                List<Integer> temp_list = mTempLowList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mTempLowList.size()){
                mTempLowCheckBox.setChecked(true);
            }else{
                mTempLowCheckBox.setChecked(false);
            }
            if(nocheck_counter == mTempLowList.size()){
                mTempLowCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 出现逆行检测报警是否全部打开
     */
    public void updateRetrogradeCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 36, the retrograde list.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mRetrogradeList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(36);
            }
        }
        if(mRetrogradeList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mRetrogradeList.size(); i++) {
                List<Integer> temp_list = mRetrogradeList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mRetrogradeList.size()){
                mRetrogradeCheckBox.setChecked(true);
            }else{
                mRetrogradeCheckBox.setChecked(false);
            }
            if(nocheck_counter == mRetrogradeList.size()){
                mRetrogradeCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 检测到物品拿走开关是否全部打开
     */
    public void updateAbsentCheckBox(boolean update4AlarmRuleMap){
        // Same derivation for key 37, the highest key and the last case in the handler's switch.
        if(update4AlarmRuleMap){
            synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
                mAbsentList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(37);
            }
        }
        if(mAbsentList != null){
            int check_counter = 0;
            int nocheck_counter = 0;
            for(int i = 0; i < mAbsentList.size(); i++) {
                List<Integer> temp_list = mAbsentList.get(i);
                if(temp_list.get(1) == 1) {
                    check_counter++;
                }else{
                    nocheck_counter++;
                }
            }
            if(check_counter == mAbsentList.size()){
                mAbsentCheckBox.setChecked(true);
            }else{
                mAbsentCheckBox.setChecked(false);
            }
            if(nocheck_counter == mAbsentList.size()){
                mAbsentCheckBox.setChecked(false);
            }
        }
    }



    /**
     * popupwindow初始化
     */
    public void initPopupWindow(Context context, List<List<Integer>> alarm_rule_list, int alrm_type, int height){
        LayoutInflater layoutInflater = (LayoutInflater) CloudEyeAPP.getInstance().getSystemService(CloudEyeAPP.getInstance().LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root layout params of pup_push_set, so the size
        // passed to the PopupWindow below decides the window's size.
        View v = layoutInflater.inflate(R.layout.pup_push_set,null);

        // The popup is half of the value from ScreenUtil.getSrceenWidth; 1080 gives 540. The
        // height comes from the caller's row arithmetic.
        int width = ScreenUtil.getSrceenWidth(context) * 1 / 2;

         // Each call builds a new window and overwrites mPopupWindow, so the caller's isShowing
         // check and showPopupWindow act on this new window.
         mPopupWindow = new PopupWindow(v, width, height);
         mPopupWindow.setFocusable(true);
         // With focusable and outside-touchable both set, a touch outside the window closes it,
         // and the back key goes to the popup while it is open.
         mPopupWindow.setOutsideTouchable(true);
         // A non-null background is what lets the outside-touch setting take effect on older
         // platform releases; the colour is an opaque literal.
         mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f1f3fc")));

        ListView mPopPushSetListView = (ListView)v.findViewById(R.id.pup_push_set_lv);

        // The adapter receives the very list object held in the field and the map, along with the
        // type number and mHandler. The handler's 773 branch switches on arg1 over these same type
        // numbers.
        mPushAlarmRuleSettingAdapter = new PushAlarmRuleSettingAdapter(this, alarm_rule_list, alrm_type, mHandler);
        mPopPushSetListView.setAdapter(mPushAlarmRuleSettingAdapter);


        // Item clicks get an empty listener, so nothing in this activity reacts to a tap on a list
        // row; any per-entry change has to happen through the adapter's own views.
        mPopPushSetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        LinearLayout linearLayout = (LinearLayout)v.findViewById(R.id.pup_push_set_ly);
        // A tap on the popup's root layout closes it, as a second way out besides touching outside
        // the window.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 显示popupwindow
     */
    public void showPopupWindow(View view){
        // Anchors the popup below the tapped row. initPopupWindow must have run first, or
        // mPopupWindow is null.
        mPopupWindow.showAsDropDown(view);
    }


    /**
     * Builds the whole rule from scratch rather than patching the loaded record, then writes it
     * for mDevUid. onClick calls it before the two subscription calls.
     */
    public void save(){

        // Every list is reread from the map, so the map rather than the fields is what gets saved.
        // A key absent from the map yields null, which is the case for every key when no uid was
        // given.
        synchronized (CloudEyeAPP.mPushAlarmRuleMap4Temp) {
            mVideoMotionList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(1);
            mAlarmInList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(2);
            mVideoLostList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(3);
            mVideoMaskList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(4);
            mDiskFullList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(5);
            mDiskErrorList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(6);
            mBodyInDuctionList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(10);
            mMediaDisconnectList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(11);
            mCountWireList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(20);
            mDetectWireList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(21);
            mDetectRegionList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(22);
            mObjectRegionList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(23);
            mSoundAlarmList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(24);
            mPlatedetectAlarmList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(25);
            mFacedetectAlarmList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(26);
            mFireDetectAlarmList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(27);
            mVideoDiagonseColorList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(28);
            mVideoDiagonseBrightList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(29);
            mVideoDiagonseBlurList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(30);
            mVideoDiagonseDarkList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(31);
            mVideoDiagonseVILostList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(32);
            mMotionDetectList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(33);
            mTempHighList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(34);
            mTempLowList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(35);
            mRetrogradeList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(36);
            mAbsentList = CloudEyeAPP.mPushAlarmRuleMap4Temp.get(37);
        }

        // Fresh objects are used, so a body field that this method does not set is not carried
        // over from the loaded record.
        PushAlarmRuleParam pushAlarmRuleParam = new PushAlarmRuleParam();
        PushAlarmRuleParam.BodyBean bodyBean = new PushAlarmRuleParam.BodyBean();

        //开启订阅
        bodyBean.setSubscribeFlag(1);

        // The three single flags come only from their checkboxes: checked writes 1 and unchecked
        // writes 0.
        if(mIllegeaccessCheckBox.isChecked()){
            bodyBean.setIllegeaccess(1);
        }else{
            bodyBean.setIllegeaccess(0);
        }
        if(mNetDisconnectCheckBox.isChecked()){
            bodyBean.setNetDisconnect(1);
        }else{
            bodyBean.setNetDisconnect(0);
        }
        if(mIPconflictCheckBox.isChecked()){
            bodyBean.setIPconflict(1);
        }else{
            bodyBean.setIPconflict(0);
        }
        // The lists go in by reference, so the JSON reflects each entry exactly as the listeners
        // or the popup left it in the map.
        bodyBean.setVideoMotion(mVideoMotionList);
        bodyBean.setVideoLost(mVideoLostList);
        bodyBean.setVideoMask(mVideoMaskList);
        bodyBean.setAlarmIn(mAlarmInList);
        bodyBean.setDiskFull(mDiskFullList);
        bodyBean.setDiskError(mDiskErrorList);
        bodyBean.setBodyInDuction(mBodyInDuctionList);
        bodyBean.setMediaDisconnect(mMediaDisconnectList);
        bodyBean.setCountWire(mCountWireList);
        bodyBean.setDetectWire(mDetectWireList);
        bodyBean.setDetectRegion(mDetectRegionList);
        bodyBean.setObjectRegion(mObjectRegionList);
        bodyBean.setSoundAlarm(mSoundAlarmList);
        bodyBean.setPlatedetectAlarm(mPlatedetectAlarmList);
        bodyBean.setFacedetectAlarm(mFacedetectAlarmList);
        bodyBean.setFireDetectAlarm(mFireDetectAlarmList);
        bodyBean.setVideoDiagonseColor(mVideoDiagonseColorList);
        bodyBean.setVideoDiagonseBright(mVideoDiagonseBrightList);
        bodyBean.setVideoDiagonseBlur(mVideoDiagonseBlurList);
        bodyBean.setVideoDiagonseDark(mVideoDiagonseDarkList);
        bodyBean.setVideoDiagonseVILost(mVideoDiagonseVILostList);
        bodyBean.setMotionDetect(mMotionDetectList);
        bodyBean.setTempHigh(mTempHighList);
        bodyBean.setTempLow(mTempLowList);
        bodyBean.setRetrograde(mRetrogradeList);
        bodyBean.setAbsent(mAbsentList);

        pushAlarmRuleParam.setBody(bodyBean);
        Gson gson = new Gson();
        // A default Gson leaves null fields out of its output, so a type with no list is omitted
        // from the JSON rather than written as null.
        String pushAlarmRuleJson = gson.toJson(pushAlarmRuleParam);

        // The record is keyed by the same uid that initPushAlarmRule read from, so the next visit
        // to this screen loads what was just written.
        CloudEyeAPP.getAlarmRuleDB().updateAlarmRuleRecord(mDevUid, pushAlarmRuleJson);
    }

    /**
     * An inner, non-static class, so handleMessage can call the activity's update methods
     * directly. Its handleMessage runs on the looper bound when mHandler was created.
     */
    private class PushAlarmRuleSettingHandler extends Handler {
        private final WeakReference<PushAlarmRuleSettingActivity> pushAlarmRuleActivity;

        public PushAlarmRuleSettingHandler(PushAlarmRuleSettingActivity activity) {
            pushAlarmRuleActivity = new WeakReference<PushAlarmRuleSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the code 773 is acted on; any other message is ignored after the base-class
            // call.
            switch (msg.what) {
                //弹窗内规则变更，arg1为报警类型
                case 773:
                    // arg1 is matched against the same type numbers used as map keys. Each case
                    // calls its update method with true, so that method rereads its key from the
                    // map before recomputing the checkbox. An arg1 from 7 to 9, from 12 to 19, or
                    // above 37 reaches the default branch and changes nothing.
                    switch (msg.arg1){
                        case 1:
                            // Type 1 corresponds to the video-motion row, whose popup is opened
                            // with type 1, so an edit there ends here and refreshes cb1.
                            updateVideoMotionCheckBox(true);
                            break;
                        case 2:
                            updateAlarmInCheckBox(true);
                            break;
                        case 3:
                            updateVideoLostCheckBox(true);
                            break;
                        case 4:
                            updateVideoMaskCheckBox(true);
                            break;
                        case 5:
                            updateDiskFullCheckBox(true);
                            break;
                        case 6:
                            updateDiskErrorCheckBox(true);
                            break;
                        case 10:
                            updateBodyInDuctionCheckBox(true);
                            break;
                        case 11:
                            updateMediaDisconnectCheckBox(true);
                            break;
                        case 20:
                            // Type 20 refreshes cb12, since the count-wire row passes 20 to its
                            // popup even though its views are numbered 12.
                            updateCountWireCheckBox(true);
                            break;
                        case 21:
                            updateDetectWireCheckBox(true);
                            break;
                        case 22:
                            updateDetectRegionCheckBox(true);
                            break;
                        case 23:
                            updateObjectRegionCheckBox(true);
                            break;
                        case 24:
                            updateSoundAlarmCheckBox(true);
                            break;
                        case 25:
                            updatePlatedetectAlarmCheckBox(true);
                            break;
                        case 26:
                            updateFacedetectAlarmCheckBox(true);
                            break;
                        case 27:
                            updateFireDetectAlarmCheckBox(true);
                            break;
                        case 28:
                            updateVideoDiagonseColorCheckBox(true);
                            break;
                        case 29:
                            updateVideoDiagonseBrightCheckBox(true);
                            break;
                        case 30:
                            updateVideoDiagonseBlurCheckBox(true);
                            break;
                        case 31:
                            updateVideoDiagonseDarkCheckBox(true);
                            break;
                        case 32:
                            updateVideoDiagonseVILostCheckBox(true);
                            break;
                        case 33:
                            updateMotionDetectCheckBox(true);
                            break;
                        case 34:
                            updateTempHighCheckBox(true);
                            break;
                        case 35:
                            updateTempLowCheckBox(true);
                            break;
                        case 36:
                            updateRetrogradeCheckBox(true);
                            break;
                        case 37:
                            // Type 37 refreshes cb29, the absent box, whose row passes 37 to its
                            // popup.
                            updateAbsentCheckBox(true);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

        }
    }


}
