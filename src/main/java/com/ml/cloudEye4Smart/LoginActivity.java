/*
 * Checks the form on the UI thread, then a worker thread tries an SDK login with the entered uid,
 * port, user and password and posts the outcome to LoginHandler on the main thread. mBusyFlag is
 * set just before that thread starts and cleared only in the handler, so another add is allowed
 * only once the worker's message has arrived. On success the handler writes the device row and a
 * default alarm-rule row, asks CloudEyeAPP to log the device in and opens MainActivity2; on
 * failure it only shows a toast. The LAN search returns through onActivityResult with request code
 * 1 and fills uid, user, password and port, but never the name.
 */
package com.ml.cloudEye4Smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.cloudEye4Smart.activity.LocalNetSearchActivity;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.DeviceSearch;
import com.ml.cloudEye4Smart.model.PullAlarmRuleRecord;
import com.ml.cloudEye4Smart.model.PushAlarmRuleParam;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds a device: uid, user, password and name, which a LAN search (LocalNetSearchActivity) can fill.
 * The login is checked through the SDK on a worker thread; then the device row ("UID:port") and its
 * default alarm rule are stored, CloudEyeAPP logs it in and MainActivity2 opens it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText mUidEditText, mUserEditText, mPasswordEditText, mNameEditText;
    /**
     * Read from the "FromMain" extra; decides whether leaving this screen reopens MainActivity2.
     */
    boolean mFromMain = false;
    /**
     * Port of the LAN search answer, else the default 8000; stored after the uid as "UID:port".
     */
    String mPort = "8000";
    /**
     * True while a login check runs, so a second tap does not add the device twice.
     */
    boolean mBusyFlag = false;
    /**
     * Created with the activity on the main thread, so the worker thread's message is handled
     * there, where touching views and fields is allowed.
     */
    LoginHandler mLoginHandler = new LoginHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras mFromMain keeps false, and back then only finishes this screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFromMain = bundle.getBoolean("FromMain");
        }
        setContentView(R.layout.activity_login);
        mUidEditText = (EditText) findViewById(R.id.login_uid);
        mUserEditText = (EditText) findViewById(R.id.login_user);
        mPasswordEditText = (EditText) findViewById(R.id.login_password);
        mNameEditText = (EditText) findViewById(R.id.login_name);
        findViewById(R.id.login_back).setOnClickListener(this);
        findViewById(R.id.login_search).setOnClickListener(this);
        findViewById(R.id.login_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                onBackPressed();
                break;
            case R.id.login_search:
                // Request code 1 is the only one onActivityResult accepts.
                startActivityForResult(new Intent(this, LocalNetSearchActivity.class), 1);
                break;
            case R.id.login_add:
                onAddDevice();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity2 finished itself when it opened this screen.
        if (mFromMain) {
            startActivity(new Intent(this, MainActivity2.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled search and a missing result intent.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // A missing "localnet" extra makes Gson return null, which the next check catches.
        List<DeviceSearch> deviceSearchList = new Gson().fromJson(data.getStringExtra("localnet"),
                new TypeToken<List<DeviceSearch>>() {}.getType());
        if (deviceSearchList == null) {
            return;
        }
        // The first device ticked in the list fills the form.
        for (DeviceSearch deviceSearch : deviceSearchList) {
            if (deviceSearch.isSelect()) {
                mUidEditText.setText(deviceSearch.getUid());
                mUserEditText.setText(deviceSearch.getUsername());
                mPasswordEditText.setText(deviceSearch.getPassword());
                // A null or empty port keeps 8000, so uid "ABC" is later stored as "ABC:8000".
                mPort = TextUtils.isEmpty(deviceSearch.getPort()) ? "8000" : deviceSearch.getPort();
                break;
            }
        }
    }

    void onAddDevice() {
        String strUid = mUidEditText.getText().toString().trim();
        if (TextUtils.isEmpty(strUid)) {
            AppUtil.showToast(getString(R.string.dev_uid_cannot_null));
            return;
        }
        // The key is the uid plus a colon, the start of the stored "UID:port" form, so the port
        // plays no part in this check.
        if (CloudEyeAPP.getDeviceDB().checkValidDeviceByKey(strUid + ":")) {
            AppUtil.showToast(getString(R.string.dev_already_added));
            return;
        }
        // Checked after validation, so a rejected form never sets the flag.
        if (mBusyFlag) {
            AppUtil.showToast(getString(R.string.please_wait_while_the_last_operation_is_being_performed));
            return;
        }
        // Cleared only in LoginHandler.handleMessage.
        mBusyFlag = true;
        String strName = mNameEditText.getText().toString().trim();
        final DeviceRecord deviceRecord = new DeviceRecord();
        deviceRecord.setUid(strUid + ":" + mPort);
        // An empty name falls back to the uid without its port; user and password are taken
        // untrimmed, unlike uid and name.
        deviceRecord.setDevName(TextUtils.isEmpty(strName) ? strUid : strName);
        deviceRecord.setUserName(mUserEditText.getText().toString());
        deviceRecord.setPassword(mPasswordEditText.getText().toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The SDK fills this array; only the first three entries are copied into the
                // record.
                int[] info = new int[5];//chanNum, devType, linkModel, natType, faceDetection
                long hUserId = CloudEyeAPI.Login(deviceRecord.getUid(), deviceRecord.getUserName(), deviceRecord.getPassword(), info);
                Message message = new Message();
                // A zero handle means the login failed; the SDK's last error goes in arg1 so the
                // handler can tell a wrong password from other failures.
                if (hUserId == 0) {
                    message.what = 2;
                    message.arg1 = CloudEyeAPI.GetLastError();
                } else {
                    // Only a check: CloudEyeAPP logs the stored device in on its own thread.
                    CloudEyeAPI.Logout(hUserId);
                    deviceRecord.setChanNum(info[0]);
                    deviceRecord.setDevType(info[1]);
                    deviceRecord.setLinkModel(info[2]);
                    message.what = 1;
                }
                // Both outcomes carry the record, and the handler casts obj before it switches on
                // what.
                message.obj = deviceRecord;
                mLoginHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The device's alarm-rule row: every type has one [number, 0] entry per channel, the three
     * flags 0 and SubscribeFlag 1.
     */
    static void addDefaultAlarmRule(String uid, int chanNum) {
        // One [channel, 0] pair per channel from 1 up: chanNum 2 gives [[1,0],[2,0]], and chanNum
        // 0 or less gives an empty list for every type. The same list object is set on all types.
        List<List<Integer>> ruleList = new ArrayList<>();
        for (int i = 1; i <= chanNum; i++) {
            ruleList.add(Arrays.asList(i, 0));
        }
        PushAlarmRuleParam.BodyBean bodyBean = new PushAlarmRuleParam.BodyBean();
        bodyBean.setSubscribeFlag(1);
        bodyBean.setVideoMotion(ruleList);
        bodyBean.setVideoLost(ruleList);
        bodyBean.setVideoMask(ruleList);
        bodyBean.setAlarmIn(ruleList);
        bodyBean.setDiskFull(ruleList);
        bodyBean.setDiskError(ruleList);
        bodyBean.setBodyInDuction(ruleList);
        bodyBean.setMediaDisconnect(ruleList);
        bodyBean.setCountWire(ruleList);
        bodyBean.setDetectWire(ruleList);
        bodyBean.setDetectRegion(ruleList);
        bodyBean.setObjectRegion(ruleList);
        bodyBean.setSoundAlarm(ruleList);
        bodyBean.setPlatedetectAlarm(ruleList);
        bodyBean.setFacedetectAlarm(ruleList);
        bodyBean.setFireDetectAlarm(ruleList);
        bodyBean.setVideoDiagonseColor(ruleList);
        bodyBean.setVideoDiagonseBright(ruleList);
        bodyBean.setVideoDiagonseBlur(ruleList);
        bodyBean.setVideoDiagonseDark(ruleList);
        bodyBean.setVideoDiagonseVILost(ruleList);
        bodyBean.setMotionDetect(ruleList);
        bodyBean.setTempHigh(ruleList);
        bodyBean.setTempLow(ruleList);
        bodyBean.setRetrograde(ruleList);
        bodyBean.setAbsent(ruleList);
        PushAlarmRuleParam pushAlarmRuleParam = new PushAlarmRuleParam();
        pushAlarmRuleParam.setBody(bodyBean);
        PullAlarmRuleRecord pullAlarmRuleRecord = new PullAlarmRuleRecord();
        pullAlarmRuleRecord.setUid(uid);
        // Stored as the JSON of the whole PushAlarmRuleParam, under the uid with its port.
        pullAlarmRuleRecord.setContent(new Gson().toJson(pushAlarmRuleParam));
        CloudEyeAPP.getAlarmRuleDB().addAlarmRuleRecord(pullAlarmRuleRecord);
    }

    /**
     * 1: the login check passed (obj the DeviceRecord); 2: it failed (arg1 the SDK error).
     */
    private class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Cleared before either outcome is handled, so the form can be sent again after a
            // failure.
            mBusyFlag = false;
            DeviceRecord deviceRecord = (DeviceRecord) msg.obj;
            switch (msg.what) {
                case 1:
                    // The device row and its alarm rule are written before loginDevice is called
                    // with the same "UID:port" uid.
                    CloudEyeAPP.getDeviceDB().addDeviceRecord(deviceRecord);
                    addDefaultAlarmRule(deviceRecord.getUid(), deviceRecord.getChanNum());
                    // MainActivity2 opens this device once CloudEyeAPP reports it logged in.
                    CloudEyeAPP.mUid4Preview = deviceRecord.getUid();
                    CloudEyeAPP.mLogin2Preview = true;
                    CloudEyeAPP.loginDevice(deviceRecord.getUid());
                    startActivity(new Intent(LoginActivity.this, MainActivity2.class));
                    // Finishing here keeps back on MainActivity2 from returning to this form.
                    finish();
                    break;
                case 2:
                    // Only SDK error 2 is shown as a wrong password; every other code gets the
                    // general failure text.
                    AppUtil.showToast(getString(msg.arg1 == 2 ? R.string.login_wrong_password : R.string.login_failed));
                    break;
                default:
                    break;
            }
        }
    }
}
