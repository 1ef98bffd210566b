/*
 * Shows and edits a remote device's time settings: clock, time zone, NTP on or off and its server,
 * daylight saving by week rule or by date range, and an offset in minutes. onCreate reads the
 * device uid and a JSON copy of the current settings from the intent, and init fills the lookup
 * lists and widgets from them. Picker popups report each choice as a handler message, which
 * updates an index field and its label. Save builds a request in alterTimeConfig, sends it through
 * CloudEyeAPI and records its sequence number in mRequestMap. ResponseThread matches replies by
 * that number, while CheckRequestThread ages out unanswered requests and ticks the displayed clock
 * each second. Both workers start from init and onResume and stop in onPause, and mBusyFlag keeps
 * two saves from overlapping.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.AlterTimeConfigParam;
import com.ml.cloudEye4Smart.model.RequestParam;
import com.ml.cloudEye4Smart.model.Responsev2Param;
import com.ml.cloudEye4Smart.model.TimeConfigParam;
import com.ml.cloudEye4Smart.model.TranControlParam;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.Popup4PortraitUtil;
import com.ml.cloudEye4Smart.utils.ScreenUtil;
import com.p2p.cloudclientsdk.CloudEyeAPI;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as its own click listener, so every picker row and the Back and Save buttons go through one
 * onClick switch keyed on view id.
 */
public class TimeConfigActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Labels for the picked values. The hour, minute and offset labels hold a number followed by a
     * unit string, and Save reads the number back out of that text, so their text must keep that
     * shape.
     */
    TextView mDevTimeTextView, mTimeZoneTextView, mStartMonthTextView, mStartWeekTextView, mStartWeekDayTextView,
            mStartHourTextView, mStartMinuteTextView, mStopMonthTextView, mStopWeekTextView, mStopWeekDayTextView,
            mStopHourTextView, mStopMinuteTextView, mOffsetTimeTextView;
    /**
     * Despite their names these are editable fields. The server field is enabled only while NTP is
     * on, and the two time fields hold the date-mode daylight saving start and end, which are sent
     * exactly as typed.
     */
    EditText mTimeServerTextView, mStartTimeTextView, mEndTimeTextView;
    /**
     * Two pairs of radio buttons. Their listeners act only on the button that becomes checked.
     */
    RadioButton mNTPopenRadioButton, mNTPcloseRadioButton, mDST4WeekRadioButton,
            mDST4DateRadioButton;
    ImageView mBackImageView, mSaveImageView;
    /**
     * Clickable rows that open pickers. mDSTWeekLayout and mDSTDateLayout are the two daylight
     * saving panels, and only the one that matches mDSTType is visible.
     */
    LinearLayout mTimeZoneLayout, mStartMonthLayout, mStartWeekLayout, mStartWeekDayLayout, mStartHourLayout,
            mStartMinuteLayout, mStopMonthLayout, mStopWeekLayout, mStopWeekDayLayout, mStopHourLayout,
            mStopMinuteLayout, mOffsetTimeLayout, mDSTWeekLayout, mDSTDateLayout;
    CheckBox mDSTCheckBox, mSyncTimeCheckBox;

    /**
     * Set from the "DevUid" extra and may be null. Save uses it to look up the user id for
     * sending, and error reports include it.
     */
    String mCurUid = null;
    /**
     * Parsed from the "SystemTime" extra. It stays null when that extra is missing or empty, and
     * init then leaves the widgets as the layout defines them.
     */
    TimeConfigParam mTimeConfigParam = null;
    /**
     * Display lists filled once by getDateCapability. The index fields below are positions in
     * these lists: months 0 to 11, weeks 0 to 4, weekdays 0 to 6 starting on Sunday, hours 0 to
     * 23, minutes 0 to 59, 34 time zones and 4 offsets.
     */
    List<String> mMonthList = new ArrayList<>();
    List<String> mWeekList = new ArrayList<>();
    List<String> mWeekDayList = new ArrayList<>();
    List<String> mHourList = new ArrayList<>();
    List<String> mMinuteList = new ArrayList<>();
    List<String> mTimeZoneList = new ArrayList<>();
    List<String> mOffsetTimeList = new ArrayList<>();

    /**
     * Loop conditions for the two workers. startResponseThread sets them true and
     * stopResponseThread clears them, so each worker leaves its loop at its next check.
     */
    volatile boolean mResposeThreadFlag = false;
    volatile boolean mCheckResponseThreadFlag = false;

    /**
     * Each worker sets its flag true once its loop has ended, and stopResponseThread waits on
     * these flags. Both start true, so a stop before any start returns at once.
     */
    volatile boolean mResposeThreadExitFlag = true;
    volatile boolean mCheckResponseThreadExitFlag = true;

    /**
     * A non-null value means that worker was started and not yet stopped. The null check in
     * startResponseThread relies on this, so calls from both init and onResume start each worker
     * only once.
     */
    ResponseThread mResponseThread = null;
    CheckRequestThread mCheckRequestThread = null;

    /**
     * Created while the activity object is being built on the main thread, so its messages run on
     * the UI thread. The workers and the picker popups both post to it.
     */
    TimeConfigHandler mTimeConfigHandler = new TimeConfigHandler(this);
    /**
     * Pending requests keyed by sequence number as a decimal string. alterTimeConfig adds entries,
     * ResponseThread takes them, CheckRequestThread ages and drops them, and stopResponseThread
     * clears them. Each check-then-change step holds the fair lock below, so no other step can run
     * in the middle of it.
     */
    ConcurrentHashMap<String, RequestParam> mRequestMap = new ConcurrentHashMap<>();
    private final ReentrantLock mLock4RequestMap = new ReentrantLock(true);
    /**
     * Pattern used to show the device time: 24-hour clock with seconds. The sync checkbox and the
     * one-second tick both write the device time label in this form.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Values sent on Save. mDSTType is 0 for the week rule and 1 for the date range, the two
     * enable fields are 0 or 1, and the rest are zero-based list indexes. Hour and minute are not
     * kept in fields. Save reads them from their labels.
     */
    int mDSTType = 0, mDSTEnable = 0, mNTPEnable = 0, mTimeZone = 0, mStartMonth = 0,
            mStartWeek = 0, mStartWeekDay = 0, mStopMonth = 0, mStopWeek = 0, mStopWeekDay = 0;
    /**
     * Set by Save just before sending. It is cleared by ResponseThread on any matched reply, by
     * CheckRequestThread on a timeout, by alterTimeConfig when sending fails, and by onResume.
     */
    boolean mBusyFlag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = null;

        Intent intent = getIntent();
        if (intent != null) bundle = intent.getExtras();
        if (bundle != null) {
            mCurUid = bundle.getString("DevUid");
            String string = bundle.getString("SystemTime");
            // Gson throws if the extra is not valid JSON for TimeConfigParam, so a malformed extra
            // ends onCreate with an exception.
            if ((string != null) && !TextUtils.isEmpty(string)){
                Gson gson = new Gson();
                mTimeConfigParam = gson.fromJson(string, TimeConfigParam.class);
            }
        }

        // The layout must be in place before init, because init looks up every view by id.
        setContentView(R.layout.remote__time_config);

        init();
    }

    /**
     * The order of steps matters. The lists are filled first so that loaded indexes can be shown,
     * then views are found and settings applied, and only then are the change listeners attached.
     * The workers start last.
     */
    public void init() {
        getDateCapability();

        mDevTimeTextView = findViewById(R.id.time_tv2);
        mTimeZoneTextView = findViewById(R.id.time_tv3);
        mTimeServerTextView = findViewById(R.id.time_tv4);
        mStartMonthTextView = findViewById(R.id.time_tv5);
        mStartWeekTextView = findViewById(R.id.time_tv6);
        mStartWeekDayTextView = findViewById(R.id.time_tv7);
        mStartHourTextView = findViewById(R.id.time_tv8);
        mStartMinuteTextView = findViewById(R.id.time_tv9);
        mStopMonthTextView = findViewById(R.id.time_tv10);
        mStopWeekTextView = findViewById(R.id.time_tv11);
        mStopWeekDayTextView = findViewById(R.id.time_tv12);
        mStopHourTextView = findViewById(R.id.time_tv13);
        mStopMinuteTextView = findViewById(R.id.time_tv14);
        mStartTimeTextView = findViewById(R.id.time_tv15);
        mEndTimeTextView = findViewById(R.id.time_tv16);
        mOffsetTimeTextView = findViewById(R.id.time_tv17);

        mNTPopenRadioButton = findViewById(R.id.time_rb1);
        mNTPcloseRadioButton = findViewById(R.id.time_rb2);
        mDST4WeekRadioButton = findViewById(R.id.time_rb3);
        mDST4DateRadioButton = findViewById(R.id.time_rb4);

        mSyncTimeCheckBox = findViewById(R.id.time_cb1);
        mDSTCheckBox = findViewById(R.id.time_cb2);

        mBackImageView = findViewById(R.id.time_back);
        mSaveImageView = findViewById(R.id.time_save);

        mDSTWeekLayout = findViewById(R.id.time_weekly);
        mDSTDateLayout = findViewById(R.id.time_dately);
        mTimeZoneLayout = findViewById(R.id.time_ly3);
        mStartMonthLayout = findViewById(R.id.time_ly5);
        mStartWeekLayout = findViewById(R.id.time_ly6);
        mStartWeekDayLayout = findViewById(R.id.time_ly7);
        mStartHourLayout = findViewById(R.id.time_ly8);
        mStartMinuteLayout = findViewById(R.id.time_ly9);
        mStopMonthLayout = findViewById(R.id.time_ly10);
        mStopWeekLayout = findViewById(R.id.time_ly11);
        mStopWeekDayLayout = findViewById(R.id.time_ly12);
        mStopHourLayout = findViewById(R.id.time_ly13);
        mStopMinuteLayout = findViewById(R.id.time_ly14);
        mOffsetTimeLayout = findViewById(R.id.time_ly17);

        // Every picker row and both buttons route to onClick, which tells them apart by view id.
        mTimeZoneLayout.setOnClickListener(this);
        mStartMonthLayout.setOnClickListener(this);
        mStartWeekLayout.setOnClickListener(this);
        mStartWeekDayLayout.setOnClickListener(this);
        mStartHourLayout.setOnClickListener(this);
        mStartMinuteLayout.setOnClickListener(this);
        mStopMonthLayout.setOnClickListener(this);
        mStopWeekLayout.setOnClickListener(this);
        mStopWeekDayLayout.setOnClickListener(this);
        mStopHourLayout.setOnClickListener(this);
        mStopMinuteLayout.setOnClickListener(this);
        mOffsetTimeLayout.setOnClickListener(this);

        mBackImageView.setOnClickListener(this);
        mSaveImageView.setOnClickListener(this);

        // Without a body, every index and flag keeps its 0 default, and Save sends those zeros
        // together with whatever text the layout shows.
        if ((mTimeConfigParam != null) && (mTimeConfigParam.getBody() != null)) {
            mDevTimeTextView.setText(mTimeConfigParam.getBody().getTime());
            if (mTimeConfigParam.getBody().getNTPServer() != null)
                mTimeServerTextView.setText(mTimeConfigParam.getBody().getNTPServer());

            mTimeZone = mTimeConfigParam.getBody().getTimeZone();
            // An out-of-range zone leaves the label blank, but mTimeZone keeps the raw value, so
            // Save sends it back unchanged.
            if ((mTimeZone >= 0) && (mTimeZone < mTimeZoneList.size()))
                mTimeZoneTextView.setText(mTimeZoneList.get(mTimeZone));

            // The change listeners are attached only later in init, so setChecked here fires none
            // of them. Each case therefore sets its field and widget state by hand. A value other
            // than 0 or 1 matches no case, which leaves the field at 0 and the widgets as the
            // layout set them.
            switch (mTimeConfigParam.getBody().getEnableNTP()) {
                case 1:
                    mNTPEnable = 1;
                    mNTPcloseRadioButton.setChecked(false);
                    mNTPopenRadioButton.setChecked(true);
                    mTimeServerTextView.setEnabled(true);
                    break;
                case 0:
                    mNTPEnable = 0;
                    mNTPcloseRadioButton.setChecked(true);
                    mNTPopenRadioButton.setChecked(false);
                    mTimeServerTextView.setEnabled(false);
                    break;
            }

            // Both cases check the week radio, and the summer-type switch below may then replace
            // that choice. Only the clickability of the two mode radios follows the enable value.
            switch (mTimeConfigParam.getBody().getSummerEnable()) {
                case 1:
                    mDSTEnable = 1;
                    mDSTCheckBox.setChecked(true);
                    mDST4WeekRadioButton.setChecked(true);
                    mDST4WeekRadioButton.setClickable(true);
                    mDST4DateRadioButton.setClickable(true);
                    break;
                case 0:
                    mDSTEnable = 0;
                    mDSTCheckBox.setChecked(false);
                    mDST4WeekRadioButton.setChecked(true);
                    mDST4WeekRadioButton.setClickable(false);
                    mDST4DateRadioButton.setClickable(false);
                    break;
            }

            switch (mTimeConfigParam.getBody().getSummerType()) {
                case 1:
                    mDSTType = 1;
                    mDST4WeekRadioButton.setChecked(false);
                    mDST4DateRadioButton.setChecked(true);
                    mDSTWeekLayout.setVisibility(View.GONE);
                    mDSTDateLayout.setVisibility(View.VISIBLE);

                    // The date-mode start and end are shown as received. They are not parsed or
                    // checked.
                    mStartTimeTextView.setText(mTimeConfigParam.getBody().getDateModeStartTime());
                    mEndTimeTextView.setText(mTimeConfigParam.getBody().getDateModeStopTime());
                    break;
                case 0:
                    mDSTType = 0;
                    mDST4WeekRadioButton.setChecked(true);
                    mDST4DateRadioButton.setChecked(false);
                    mDSTWeekLayout.setVisibility(View.VISIBLE);
                    mDSTDateLayout.setVisibility(View.GONE);

                    String string4StartTime = mTimeConfigParam.getBody().getWeekModeStartTime();
                    String string4StopTime = mTimeConfigParam.getBody().getWeekModeStopTime();
                    LogUtils.e(AppUtil.getTopStackInfo() + "====string4StartTime====="+ string4StartTime +"===="+ string4StopTime);
                    // The strings pass through AppUtil.stringFilter before they are split on
                    // commas. For example, "2,1,0,2,30" gives March, week 2, Sunday, and labels
                    // "2" and "30" followed by the hour and minute units.
                    string4StartTime = AppUtil.stringFilter(string4StartTime);
                    string4StopTime = AppUtil.stringFilter(string4StopTime);
                    String[] startString = string4StartTime.split(",");
                    String[] stoptString = string4StopTime.split(",");
                    // Strings with fewer than five numbers (empty when never set) leave the week
                    // fields unset, and Save then sends empty week strings.
                    if (startString.length < 5 || stoptString.length < 5) break;

                    // Integer.valueOf throws NumberFormatException if a part is not a plain
                    // integer.
                    mStartMonth = Integer.valueOf(startString[0]);
                    mStartWeek = Integer.valueOf(startString[1]);
                    mStartWeekDay = Integer.valueOf(startString[2]);
                    // Any out-of-range value is clamped to the last list entry, which keeps
                    // list.get in bounds. For example, a month of 15 or -1 becomes 11 (December).
                    // Hour and minute are not clamped, because they are shown only as text.
                    if ((mStartMonth > 11) || (mStartMonth < 0)) mStartMonth = 11;
                    if ((mStartWeek > 4) || (mStartWeek < 0)) mStartWeek = 4;
                    if ((mStartWeekDay > 6) || (mStartWeekDay < 0)) mStartWeekDay = 6;
                    mStartMonthTextView.setText(mMonthList.get(mStartMonth));
                    mStartWeekTextView.setText(mWeekList.get(mStartWeek));
                    mStartWeekDayTextView.setText(mWeekDayList.get(mStartWeekDay));
                    // The hour text has the same shape as the mHourList entries ("2" followed by
                    // the hour unit), so Save can read the number back from the label whether it
                    // was loaded or picked.
                    mStartHourTextView.setText(startString[3] + getString(R.string.hour));
                    mStartMinuteTextView.setText(startString[4] + getString(R.string.minute));

                    mStopMonth = Integer.valueOf(stoptString[0]);
                    mStopWeek = Integer.valueOf(stoptString[1]);
                    mStopWeekDay = Integer.valueOf(stoptString[2]);
                    if ((mStopMonth > 11) || (mStopMonth < 0)) mStopMonth = 11;
                    if ((mStopWeek > 4) || (mStopWeek < 0)) mStopWeek = 4;
                    if ((mStopWeekDay > 6) || (mStopWeekDay < 0)) mStopWeekDay = 6;
                    mStopMonthTextView.setText(mMonthList.get(mStopMonth));
                    mStopWeekTextView.setText(mWeekList.get(mStopWeek));
                    mStopWeekDayTextView.setText(mWeekDayList.get(mStopWeekDay));
                    mStopHourTextView.setText(stoptString[3] + getString(R.string.hour));
                    mStopMinuteTextView.setText(stoptString[4] + getString(R.string.minute));
                    break;
            }

            // Shown as the number followed by the minute_v2 unit, which is the same shape as the
            // mOffsetTimeList entries.
            mOffsetTimeTextView.setText(mTimeConfigParam.getBody().getOffsetTime() + getString(R.string.minute_v2));
        }

        // Checking the box puts the phone's current time into the device time label, and
        // CheckRequestThread then advances it every second. Unchecking leaves the label unchanged.
        mSyncTimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDevTimeTextView.setText(mDateFormat.format(System.currentTimeMillis()));
                }
            }
        });

        // Only the enable flag and whether the mode radios can be clicked change here. The chosen
        // mode and its visible panel stay as they were.
        mDSTCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDSTEnable = 1;
                    mDST4WeekRadioButton.setClickable(true);
                    mDST4DateRadioButton.setClickable(true);
                } else {
                    mDSTEnable = 0;
                    mDST4WeekRadioButton.setClickable(false);
                    mDST4DateRadioButton.setClickable(false);
                }
            }
        });

        // The unchecked callback is ignored. The partner button's checked callback sets the mode
        // and swaps the panels.
        mDST4WeekRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDSTType = 0;
                    mDSTWeekLayout.setVisibility(View.VISIBLE);
                    mDSTDateLayout.setVisibility(View.GONE);
                }
            }
        });

        mDST4DateRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDSTType = 1;
                    mDSTWeekLayout.setVisibility(View.GONE);
                    mDSTDateLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Turning NTP on makes the server field editable. The field's text is sent on Save
        // whichever way NTP is set.
        mNTPopenRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mNTPEnable = 1;
                    mTimeServerTextView.setEnabled(true);
                }
            }
        });

        mNTPcloseRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mNTPEnable = 0;
                    mTimeServerTextView.setEnabled(false);
                }
            }
        });

        // Starts both workers. onResume calls this again, and the null checks keep that from
        // starting duplicates.
        startResponseThread();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning to the screen re-enables Save even if a reply is still pending, and starts
        // again the workers that onPause stopped.
        mBusyFlag = false;
        startResponseThread();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopResponseThread();

        AppUtil.saveLog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        int height, width;

        switch (viewID) {
            case R.id.time_back:
                finish();
                break;
            case R.id.time_save:
                // If any hour or minute label is empty, both week strings stay empty, and an empty
                // offset label sends 0.
                String string4WeekStartTime = "", string4WeekStopTime = "";
                int offsetTime = 0;

                // A user id of 0 makes Save stop with a toast, before mBusyFlag is set.
                long curUserID = CloudEyeAPP.getUserId(mCurUid);
                if (0 == curUserID) {
                    AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
                    break;
                } else {
                    // mBusyFlag stays true until a matching reply, a timeout, a send failure or
                    // onResume clears it. A second Save during that time only shows a toast.
                    if (mBusyFlag) {
                        AppUtil.showToast(getString(R.string.please_wait_while_the_last_operation_is_being_performed));
                        break;
                    } else
                        mBusyFlag = true;
                }

                String string4Hour = mStartHourTextView.getText().toString();
                String string4Minute = mStartMinuteTextView.getText().toString();
                String string4STHour = mStopHourTextView.getText().toString();
                String string4STMinute = mStopMinuteTextView.getText().toString();
                String string4OffsetTime = mOffsetTimeTextView.getText().toString();

                // The number is taken from the label with AppUtil.getInt4String and converted by
                // Integer.valueOf, which throws if the result is not an integer.
                if (!TextUtils.isEmpty(string4OffsetTime))
                    offsetTime = Integer.valueOf(AppUtil.getInt4String(string4OffsetTime));

                if (!TextUtils.isEmpty(string4Hour) && !TextUtils.isEmpty(string4Minute)
                        && !TextUtils.isEmpty(string4STHour) && !TextUtils.isEmpty(string4STMinute)) {
                    // The week times are sent as "month-week-weekday hour:minute" using zero-based
                    // indexes. For example, March, week 2, Sunday at 2:30 is sent as "2-1-0 2:30".
                    // The load reads both this form and the comma form.
                    string4WeekStartTime = mStartMonth + "-" + mStartWeek + "-" + mStartWeekDay + " " +
                            AppUtil.getInt4String(string4Hour) + ":" + AppUtil.getInt4String(string4Minute);
                    string4WeekStopTime = mStopMonth + "-" + mStopWeek + "-" + mStopWeekDay + " " +
                            AppUtil.getInt4String(string4STHour) + ":" + AppUtil.getInt4String(string4STMinute);
                }

                // 19 becomes the header cmd. The stored request records option 17, which is the
                // value ResponseThread switches on. The date-mode and week-mode strings are both
                // sent, whichever mode is selected.
                alterTimeConfig(curUserID, 19, mDevTimeTextView.getText().toString(),
                        mTimeZone, mNTPEnable, mTimeServerTextView.getText().toString(), mDSTEnable, mDSTType,
                        mStartTimeTextView.getText().toString(), mEndTimeTextView.getText().toString(),
                        string4WeekStartTime, string4WeekStopTime, offsetTime);
                break;
            case R.id.time_ly3:
                // The key "SwitchTimeZone" and the code 516 passed here must match the case in
                // TimeConfigHandler that reads the chosen index back.
                width = ScreenUtil.getSrceenWidth(this) * 3 / 4;
                height = ScreenUtil.getSrceenHeightv2(this) * 1 / 2;

                Popup4PortraitUtil.initSwitchTimeZoneWindow(this, mTimeConfigHandler, mTimeZoneList,
                        width, height, "SwitchTimeZone", 516);
                // A tap while the popup is showing closes it instead of opening it again.
                if (!Popup4PortraitUtil.mSwitchTimeZoneWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeZoneWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeZoneWindow.dismiss();
                break;
            case R.id.time_ly5:
                // All the other rows share the single mSwitchTimeWindow and set it up again with
                // their own list, bundle key and code. Codes 517 to 527 each match one handler
                // case.
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                height = ScreenUtil.getSrceenHeightv2(this) * 1 / 2;

                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mMonthList, width, height,
                        "SwitchStartMonth", 517);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
            case R.id.time_ly6:
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                // Short lists (5 weeks, 7 weekdays, 4 offsets) use a height that wraps their
                // content. Longer lists get half the screen height.
                height = ViewGroup.LayoutParams.WRAP_CONTENT;

                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mWeekList, width, height,
                        "SwitchStartWeek", 518);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
            case R.id.time_ly7:
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;

                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mWeekDayList, width, height,
                        "SwitchStartWeekDay", 519);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
            case R.id.time_ly8:
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                height = ScreenUtil.getSrceenHeightv2(this) * 1 / 2;

                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mHourList, width, height,
                        "SwitchStartHour", 520);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
            case R.id.time_ly9:
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                height = ScreenUtil.getSrceenHeightv2(this) * 1 / 2;

                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mMinuteList, width, height,
                        "SwitchStartMinute", 521);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
            case R.id.time_ly10:
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                height = ScreenUtil.getSrceenHeightv2(this) * 1 / 2;

                // The stop rows reuse the start lists but pass their own keys and codes, so the
                // handler updates the stop fields rather than the start fields.
                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mMonthList, width, height,
                        "SwitchStopMonth", 522);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
            case R.id.time_ly11:
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;

                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mWeekList, width, height,
                        "SwitchStopWeek", 523);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
            case R.id.time_ly12:
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;

                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mWeekDayList, width, height,
                        "SwitchStopWeekDay", 524);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
            case R.id.time_ly13:
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                height = ScreenUtil.getSrceenHeightv2(this) * 1 / 2;

                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mHourList, width, height,
                        "SwitchStopHour", 525);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
            case R.id.time_ly14:
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                height = ScreenUtil.getSrceenHeightv2(this) * 1 / 2;

                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mMinuteList, width, height,
                        "SwitchStopMinute", 526);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
            case R.id.time_ly17:
                width = ScreenUtil.getSrceenWidth(this) * 1 / 4;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;

                Popup4PortraitUtil.initSwitchTimeWindow(this, mTimeConfigHandler, mOffsetTimeList, width, height,
                        "SwitchOffsetTime", 527);
                if (!Popup4PortraitUtil.mSwitchTimeWindow.isShowing())
                    Popup4PortraitUtil.showSwitchTimeWindow(mBackImageView);
                else
                    Popup4PortraitUtil.mSwitchTimeWindow.dismiss();
                break;
        }
    }

    /**
     * Message codes: 66 carries device time in milliseconds in obj, 257 shows the save-success
     * toast, and 516 to 527 carry a picker index in the bundle under the key given to the popup.
     * Every case runs on the UI thread.
     */
    private class TimeConfigHandler extends Handler {
        private final WeakReference<TimeConfigActivity> timeConfigActivity;

        public TimeConfigHandler(TimeConfigActivity activity) {
            timeConfigActivity = new WeakReference<TimeConfigActivity>(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int bundleValue;

            Bundle bundle;

            switch (msg.what) {
                case 66:
                    // SimpleDateFormat.format accepts a Number as milliseconds, so the Long posted
                    // by CheckRequestThread can be passed straight in.
                    mDevTimeTextView.setText(mDateFormat.format(msg.obj));
                    break;
                case 257:
                    AppUtil.showToast(getString(R.string.alter_config_succ));
                    break;
                case 516:
                    bundle = msg.getData();
                    mTimeZone = bundle.getInt("SwitchTimeZone");
                    // The index is used as given. list.get throws if it is out of range for the
                    // list that was shown.
                    mTimeZoneTextView.setText(mTimeZoneList.get(mTimeZone));
                    break;
                case 517:
                    bundle = msg.getData();
                    mStartMonth = bundle.getInt("SwitchStartMonth");
                    mStartMonthTextView.setText(mMonthList.get(mStartMonth));
                    break;
                case 518:
                    bundle = msg.getData();
                    mStartWeek = bundle.getInt("SwitchStartWeek");
                    mStartWeekTextView.setText(mWeekList.get(mStartWeek));
                    break;
                case 519:
                    bundle = msg.getData();
                    mStartWeekDay = bundle.getInt("SwitchStartWeekDay");
                    mStartWeekDayTextView.setText(mWeekDayList.get(mStartWeekDay));
                    break;
                case 520:
                    bundle = msg.getData();
                    // Hour and minute picks update only the label text. Save later reads the
                    // number back from that text.
                    bundleValue = bundle.getInt("SwitchStartHour");
                    mStartHourTextView.setText(mHourList.get(bundleValue));
                    break;
                case 521:
                    bundle = msg.getData();
                    bundleValue = bundle.getInt("SwitchStartMinute");
                    mStartMinuteTextView.setText(mMinuteList.get(bundleValue));
                    break;
                case 522:
                    bundle = msg.getData();
                    mStopMonth = bundle.getInt("SwitchStopMonth");
                    mStopMonthTextView.setText(mMonthList.get(mStopMonth));
                    break;
                case 523:
                    bundle = msg.getData();
                    mStopWeek = bundle.getInt("SwitchStopWeek");
                    mStopWeekTextView.setText(mWeekList.get(mStopWeek));
                    break;
                case 524:
                    bundle = msg.getData();
                    mStopWeekDay = bundle.getInt("SwitchStopWeekDay");
                    mStopWeekDayTextView.setText(mWeekDayList.get(mStopWeekDay));
                    break;
                case 525:
                    bundle = msg.getData();
                    bundleValue = bundle.getInt("SwitchStopHour");
                    mStopHourTextView.setText(mHourList.get(bundleValue));
                    break;
                case 526:
                    bundle = msg.getData();
                    bundleValue = bundle.getInt("SwitchStopMinute");
                    mStopMinuteTextView.setText(mMinuteList.get(bundleValue));
                    break;
                case 527:
                    bundle = msg.getData();
                    bundleValue = bundle.getInt("SwitchOffsetTime");
                    mOffsetTimeTextView.setText(mOffsetTimeList.get(bundleValue));
                    break;
            }
        }
    }

    /**
     * Each loop flag is set before its thread starts, so the loop runs from its first check. The
     * exit flag is cleared so that a later stop waits for that loop to finish. Each worker runs on
     * a new Thread.
     */
    public void startResponseThread(){
        LogUtils.i("startResponseThread begin");
        if (null == mResponseThread) {
            mResposeThreadFlag = true;
            mResposeThreadExitFlag = false;
            mResponseThread = new ResponseThread();
            new Thread(mResponseThread).start();
        }

        if (null == mCheckRequestThread){
            mCheckResponseThreadFlag = true;
            mCheckResponseThreadExitFlag = false;
            mCheckRequestThread = new CheckRequestThread();
            new Thread(mCheckRequestThread).start();
        }
        LogUtils.i("startResponseThread end");
    }

    /**
     * Runs on the caller's thread, usually the UI thread in onPause. It clears both loop flags,
     * then polls the exit flags every 40 ms until each worker has left its loop.
     */
    public void stopResponseThread(){
        LogUtils.i("stopResponseThread begin");
        mResposeThreadFlag = false;
        mCheckResponseThreadFlag = false;

        while (false == mResposeThreadExitFlag) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        while (false == mCheckResponseThreadExitFlag){
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Puts every flag and reference back to its state before the first start, so the next
        // startResponseThread creates new workers.
        mResposeThreadFlag = false;
        mCheckResponseThreadFlag = false;
        mResposeThreadExitFlag = true;
        mCheckResponseThreadExitFlag = true;
        mResponseThread = null;
        mCheckRequestThread = null;

        // Pending requests are dropped under the lock, so replies or timeouts that arrive later
        // find nothing and change nothing.
        mLock4RequestMap.lock();
        mRequestMap.clear();
        mLock4RequestMap.unlock();
        LogUtils.i("stopResponseThread end");
    }

    /**
     * Reads replies from CloudEyeAPI.GetResponse until the loop flag is cleared. The flag is
     * checked between calls, so how quickly it stops depends on how long GetResponse blocks.
     */
    public class ResponseThread implements Runnable {
        @Override
        public void run() {
            String responseJSON = null;

            while (mResposeThreadFlag) {
                responseJSON = CloudEyeAPI.GetResponse(40);
                // A null or empty result means no reply this round, and the loop goes on polling.
                if ((null != responseJSON) && !TextUtils.isEmpty(responseJSON)) {
                    Gson gson = new Gson();
                    Responsev2Param mResponseParam = gson.fromJson(responseJSON, Responsev2Param.class);

                    int seqNo = mResponseParam.getHeader().getSeqNo();
                    int result = mResponseParam.getHeader().getResult();
                    int cmd = mResponseParam.getHeader().getCmd();
                    RequestParam requestParam = null;
                    Message message = null;

                    String seqNoString = String.valueOf(seqNo);

                    // The lookup and the removal happen under one lock, so CheckRequestThread
                    // cannot drop or change the entry between them. A reply whose number is
                    // unknown (timed out, cleared on stop or never recorded here) is skipped, and
                    // the lock is released first.
                    mLock4RequestMap.lock();
                    requestParam = mRequestMap.get(seqNoString);
                    if (null == requestParam) {
                        mLock4RequestMap.unlock();
                        continue;
                    } else {
                        mRequestMap.remove(seqNoString);
                        mLock4RequestMap.unlock();
                    }

                    // alterTimeConfig stores option 17 for every request, so every matched reply
                    // takes this case.
                    int option = requestParam.getOpt();
                    switch (option) {
                        case 17:
                            LogUtils.e(AppUtil.getTopStackInfo() + "Alter SystemTime Result[" + responseJSON + ":" + cmd + "]");

                            // The success toast needs both a zero result and that exact cmd. Any
                            // other matched reply only clears mBusyFlag.
                            if ((0 == result) && (40979 == cmd)) {
                                message = new Message();
                                message.what = 257;
                                mTimeConfigHandler.sendMessage(message);
                            }

                            break;
                    }

                    // Any matched reply clears the flag, whether it reports success or not, so
                    // Save works again.
                    mBusyFlag = false;
                }
            }

            mResposeThreadExitFlag = true;
        }
    }

    /**
     * Each pass ages every pending request by one and then sleeps one second. A request's counter
     * starts at 0 and reaches 46 after 46 passes. On the 47th pass it is more than 45, so the
     * request is dropped, about 46 seconds after the first pass.
     */
    public class CheckRequestThread implements Runnable {
        @Override
        public void run() {
            int curTime = 0;
            long millis = 0;

            while (true == mCheckResponseThreadFlag) {
                // Requests without a response after about 45 checks are dropped
                ConcurrentHashMap<String, RequestParam> invalidRequestMap = new ConcurrentHashMap<>();
                mLock4RequestMap.lock();
                for (ConcurrentHashMap.Entry<String, RequestParam> entry : mRequestMap.entrySet()) {
                    String seqNoString = entry.getKey();
                    RequestParam requestParam = entry.getValue();

                    curTime = requestParam.getTime();
                    if (curTime > 45) {
                        invalidRequestMap.put(seqNoString, requestParam);
                        // A timeout releases Save in the same way a reply does.
                        mBusyFlag = false;
                    } else {
                        requestParam.setTime(curTime + 1);
                        // setTime has already changed the stored object, and replace writes that
                        // same object back under its key.
                        mRequestMap.replace(seqNoString, requestParam);
                    }
                }

                for (ConcurrentHashMap.Entry<String, RequestParam> entry : invalidRequestMap.entrySet()) {
                    String seqNoString = entry.getKey();
                    mRequestMap.remove(seqNoString);
                }

                mLock4RequestMap.unlock();

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Advance the displayed device time by one second
                Message msg = new Message();
                msg.what = 66;
                // Reads the label text back, turns it into milliseconds with
                // AppUtil.getMillisFromDate and posts one second later as code 66, so the UI
                // thread writes the new time. For example, a time of 12:00:59 becomes 12:01:00.
                millis = AppUtil.getMillisFromDate(mDevTimeTextView.getText().toString());
                msg.obj = (millis + 1000);
                mTimeConfigHandler.sendMessage(msg);
            }

            mCheckResponseThreadExitFlag = true;
        }
    }

    /**
     * Builds the time settings as JSON, Base64-encodes it and sends it through
     * CloudEyeAPI.TranControl. A zero return counts as a send failure: the exception is reported,
     * mBusyFlag is cleared so Save works again, and false is returned. Otherwise the request is
     * stored under its sequence number so ResponseThread can match the reply, and true is
     * returned.
     */
    public boolean alterTimeConfig(long HDLUID, int cmd, String time, int TimeZone, int EnableNTP, String NTPServer,
                                   int SummerEnable, int SummerType, String DateModeStartTime, String DateModeStopTime,
                                   String WeekModeStartTime, String WeekModeStopTime, int OffsetTime){
        boolean ret = false;
        // A one-element array lets TranControl return the sequence number it assigned.
        int seqNo[] = new int[1];
        Gson gson = new Gson();

        // The request is a header holding only the command, plus a body holding every setting
        // passed in.
        AlterTimeConfigParam configParam = new AlterTimeConfigParam();
        AlterTimeConfigParam.HeaderBean headerBean = new AlterTimeConfigParam.HeaderBean();
        AlterTimeConfigParam.BodyBean bodyBean = new AlterTimeConfigParam.BodyBean();
        headerBean.setCmd(cmd);
        bodyBean.setTime(time);
        bodyBean.setTimeZone(TimeZone);
        bodyBean.setEnableNTP(EnableNTP);
        bodyBean.setNTPServer(NTPServer);
        bodyBean.setSummerEnable(SummerEnable);
        bodyBean.setSummerType(SummerType);
        bodyBean.setDateModeStartTime(DateModeStartTime);
        bodyBean.setDateModeStopTime(DateModeStopTime);
        bodyBean.setWeekModeStartTime(WeekModeStartTime);
        bodyBean.setWeekModeStopTime(WeekModeStopTime);
        bodyBean.setOffsetTime(OffsetTime);
        configParam.setHeader(headerBean);
        configParam.setBody(bodyBean);
        String string4Param = gson.toJson(configParam);
        // The inner JSON is Base64-encoded and wrapped in TranControlParam, which is serialized to
        // JSON again. DataSize is the length of the encoded string, not the length of the raw
        // JSON.
        String binary_data = AppUtil.Base64Encode(string4Param);
        LogUtils.i(string4Param);
        TranControlParam tranControlParam = new TranControlParam();
        tranControlParam.setDataSize(binary_data.length());
        tranControlParam.setBinaryData(binary_data);

        string4Param = gson.toJson(tranControlParam);

        if (0 == CloudEyeAPI.TranControl(HDLUID, string4Param, seqNo)) {
            CrashReport.postCatchedException(new Exception(AppUtil.getTopStackInfo() + "=alterTimeConfig=" + CloudEyeAPI.GetLastError() +
                    "][" + mCurUid + "][" + cmd + "][" + HDLUID));
            LogUtils.e(AppUtil.getTopStackInfo() + "=alterTimeConfig=][" + mCurUid + "][" + cmd + "][" + HDLUID);
            mBusyFlag = false;
            ret = false;
        } else {
            // Option 17 is the value ResponseThread switches on. The age counter starts at 0 for
            // CheckRequestThread, and the other fields are set to zero.
            RequestParam requestParam = new RequestParam();
            requestParam.setOpt(17);
            requestParam.setChannel(0);
            requestParam.setStreamType(0);
            requestParam.setSeqno(seqNo[0]);
            requestParam.setCtrlCmd(cmd);
            requestParam.setCtrlParam(0);
            requestParam.setScreenStatus(0);
            requestParam.setTime(0);

            String seqNoString = String.valueOf(seqNo[0]);

            // The put happens under the same lock as the aging pass and the reply lookup, so it
            // never lands in the middle of either.
            mLock4RequestMap.lock();
            mRequestMap.put(seqNoString, requestParam);
            mLock4RequestMap.unlock();

            ret = true;
        }

        return ret;
    }

    /**
     * Builds the display lists whose order gives every index its meaning. It appends without
     * clearing, so a second call would duplicate every entry.
     */
    public void getDateCapability() {
        mMonthList.add(getString(R.string.january));
        mMonthList.add(getString(R.string.february));
        mMonthList.add(getString(R.string.march));
        mMonthList.add(getString(R.string.april));
        mMonthList.add(getString(R.string.may));
        mMonthList.add(getString(R.string.june));
        mMonthList.add(getString(R.string.july));
        mMonthList.add(getString(R.string.august));
        mMonthList.add(getString(R.string.september));
        mMonthList.add(getString(R.string.october));
        mMonthList.add(getString(R.string.november));
        mMonthList.add(getString(R.string.december));

        mWeekList.add(getString(R.string.week_1));
        mWeekList.add(getString(R.string.week_2));
        mWeekList.add(getString(R.string.week_3));
        mWeekList.add(getString(R.string.week_4));
        mWeekList.add(getString(R.string.week_5));

        mWeekDayList.add(getString(R.string.sunday));
        mWeekDayList.add(getString(R.string.monday));
        mWeekDayList.add(getString(R.string.tuesday));
        mWeekDayList.add(getString(R.string.wednesday));
        mWeekDayList.add(getString(R.string.thursday));
        mWeekDayList.add(getString(R.string.friday));
        mWeekDayList.add(getString(R.string.saturday));

        // Entries run from "0" to "23" followed by the hour unit, which is the same shape init
        // uses for loaded hour labels.
        for (int i = 0; i < 24; i++) {
            mHourList.add(i + getString(R.string.hour));
        }

        for (int i = 0; i < 60; i++) {
            mMinuteList.add(i + getString(R.string.minute));
        }

        // 34 time zone labels. The chosen position is what Save sends as the time zone value.
        mTimeZoneList.add(getString(R.string.timezone_1));
        mTimeZoneList.add(getString(R.string.timezone_2));
        mTimeZoneList.add(getString(R.string.timezone_3));
        mTimeZoneList.add(getString(R.string.timezone_4));
        mTimeZoneList.add(getString(R.string.timezone_5));
        mTimeZoneList.add(getString(R.string.timezone_6));
        mTimeZoneList.add(getString(R.string.timezone_7));
        mTimeZoneList.add(getString(R.string.timezone_8));
        mTimeZoneList.add(getString(R.string.timezone_9));
        mTimeZoneList.add(getString(R.string.timezone_10));
        mTimeZoneList.add(getString(R.string.timezone_11));
        mTimeZoneList.add(getString(R.string.timezone_12));
        mTimeZoneList.add(getString(R.string.timezone_13));
        mTimeZoneList.add(getString(R.string.timezone_14));
        mTimeZoneList.add(getString(R.string.timezone_15));
        mTimeZoneList.add(getString(R.string.timezone_16));
        mTimeZoneList.add(getString(R.string.timezone_17));
        mTimeZoneList.add(getString(R.string.timezone_18));
        mTimeZoneList.add(getString(R.string.timezone_19));
        mTimeZoneList.add(getString(R.string.timezone_20));
        mTimeZoneList.add(getString(R.string.timezone_21));
        mTimeZoneList.add(getString(R.string.timezone_22));
        mTimeZoneList.add(getString(R.string.timezone_23));
        mTimeZoneList.add(getString(R.string.timezone_24));
        mTimeZoneList.add(getString(R.string.timezone_25));
        mTimeZoneList.add(getString(R.string.timezone_26));
        mTimeZoneList.add(getString(R.string.timezone_27));
        mTimeZoneList.add(getString(R.string.timezone_28));
        mTimeZoneList.add(getString(R.string.timezone_29));
        mTimeZoneList.add(getString(R.string.timezone_30));
        mTimeZoneList.add(getString(R.string.timezone_31));
        mTimeZoneList.add(getString(R.string.timezone_32));
        mTimeZoneList.add(getString(R.string.timezone_33));
        mTimeZoneList.add(getString(R.string.timezone_34));

        // Four offsets, 30, 60, 90 and 120, each followed by the minute_v2 unit. For example,
        // picking index 2 shows "90" with the unit, and Save reads 90 back from that label.
        mOffsetTimeList.add(30 + getString(R.string.minute_v2));
        mOffsetTimeList.add(60 + getString(R.string.minute_v2));
        mOffsetTimeList.add(90 + getString(R.string.minute_v2));
        mOffsetTimeList.add(120 + getString(R.string.minute_v2));
    }
}
