/*
 * Reloads the device list from the database whenever the screen resumes and whenever a
 * "notify_update_device" broadcast arrives while it is in front. Row buttons arrive through
 * onclick with the row position and an action value, and the position indexes the list last
 * loaded. Settings that need the device's current config are read on a worker thread by getConfig,
 * which sends one TranControl request and polls the SDK's response queue for that request's
 * sequence number. The result comes back to the main thread as message 1, which clears mBusyFlag
 * and opens the matching settings screen with the answer as an extra. Back and live view both
 * restart MainActivity2 and finish this screen.
 */
package com.ml.cloudEye4Smart.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.adapter.DeviceManagerAdapter;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.RecordConfig;
import com.ml.cloudEye4Smart.model.Responsev24TranControl;
import com.ml.cloudEye4Smart.model.TranControlParam;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import java.util.ArrayList;

/**
 * The stored devices (DeviceManagerAdapter) with their online state. Row actions: 1 delete (confirm),
 * 2 edit name/user/password (logged in again), 3 settings (basic info, time, recording, alarm push
 * rules; the first three are read from the device first), 4 live view in MainActivity2.
 */
public class DeviceManageActivity extends BaseActivity implements View.OnClickListener, DeviceManagerAdapter.ButtonInterface {
    /**
     * Reassigned by each refresh; onclick's positions index into it, so it must be the same list
     * the adapter was last given.
     */
    ArrayList<DeviceRecord> mDeviceRecordList = new ArrayList<>();
    DeviceManagerAdapter mDeviceManagerAdapter;
    DeviceManageHandler mDeviceManageHandler = new DeviceManageHandler();
    /**
     * True while a config is read from a device: two readers would each drop the other's answer.
     */
    boolean mBusyFlag = false;
    /**
     * Registered only between onResume and onPause, so updates reach the list only while the
     * screen is in front.
     */
    BroadcastReceiver mRefreshDevReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);
        findViewById(R.id.devmg_back).setOnClickListener(this);
        // Starts with the empty list; onResume fills it.
        mDeviceManagerAdapter = new DeviceManagerAdapter(this, mDeviceRecordList);
        mDeviceManagerAdapter.buttonSetOnclick(this);
        ((ListView) findViewById(R.id.devmg_lv)).setAdapter(mDeviceManagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login results arrive as "notify_update_device" and redraw the online state.
        registerReceiver(mRefreshDevReceiver, new IntentFilter("notify_update_device"));
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mRefreshDevReceiver);
    }

    void refresh() {
        // The field is reassigned rather than filled, so the adapter is handed the new list right
        // after.
        mDeviceRecordList = CloudEyeAPP.getDeviceDB().getDeviceRecords();
        mDeviceManagerAdapter.refresh(mDeviceRecordList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.devmg_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity2 finished itself when it opened this screen.
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }

    @Override
    public void onclick(View view, int position, int value) {
        // Final so the dialog callbacks below act on the row tapped, even if a refresh replaces
        // the list before a button is pressed.
        final DeviceRecord deviceRecord = mDeviceRecordList.get(position);
        switch (value) {
            case 1:
                new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(R.string.are_you_sure_to_delete_device)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logs out before deleting the row, then removes the alarm-rule
                                // row under the same uid, undoing both rows LoginActivity writes.
                                CloudEyeAPP.logoutDevice(deviceRecord.getUid());
                                CloudEyeAPP.getDeviceDB().delDeviceRecord(deviceRecord.getUid());
                                CloudEyeAPP.getAlarmRuleDB().delAlarmRuleRecord(deviceRecord.getUid());
                                refresh();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                break;
            case 2:
                View editView = LayoutInflater.from(this).inflate(R.layout.dialog_device_edit, null);
                final EditText nameEditText = (EditText) editView.findViewById(R.id.edit_name);
                final EditText userEditText = (EditText) editView.findViewById(R.id.edit_user);
                final EditText passwordEditText = (EditText) editView.findViewById(R.id.edit_password);
                nameEditText.setText(deviceRecord.getDevName());
                userEditText.setText(deviceRecord.getUserName());
                passwordEditText.setText(deviceRecord.getPassword());
                new AlertDialog.Builder(this).setTitle(R.string.edit_device).setView(editView)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The uid is the key and cannot be edited here; loginDevice is
                                // then called so the device is logged in with the new user and
                                // password.
                                CloudEyeAPP.getDeviceDB().updateDeviceRecord(deviceRecord.getUid(), nameEditText.getText().toString(),
                                        userEditText.getText().toString(), passwordEditText.getText().toString());
                                CloudEyeAPP.loginDevice(deviceRecord.getUid());
                                refresh();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                break;
            case 3:
                String[] settings = {getString(R.string.basic_info), getString(R.string.time_config),
                        getString(R.string.record_config), getString(R.string.push_alarm_rule)};
                new AlertDialog.Builder(this).setTitle(R.string.dev_settings)
                        .setItems(settings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openSetting(deviceRecord, which);
                            }
                        }).show();
                break;
            case 4:
                // MainActivity2 learns from FromDevManager and DevUid which device to show; this
                // screen finishes, as back does.
                Intent intent = new Intent(this, MainActivity2.class);
                intent.putExtra("FromDevManager", true);
                intent.putExtra("DevUid", deviceRecord.getUid());
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * which: 0 basic info (cmd 5), 1 time (cmd 7), 2 recording (cmd 6, channel 1), 3 alarm push rules
     * (nothing to read). The answer is read on a worker thread and handed over by message 1.
     */
    void openSetting(final DeviceRecord deviceRecord, final int which) {
        // The alarm-rule screen needs nothing read from the device, so it opens at once without
        // the online or busy checks.
        if (which == 3) {
            startSetting(deviceRecord, which, null);
            return;
        }
        // A zero handle from CloudEyeAPP means the device is not logged in, so there is nothing to
        // ask.
        final long hUserId = CloudEyeAPP.getUserId(deviceRecord.getUid());
        if (hUserId == 0) {
            AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
            return;
        }
        if (mBusyFlag) {
            AppUtil.showToast(getString(R.string.please_wait_while_the_last_operation_is_being_performed));
            return;
        }
        // Cleared only when message 1 reaches DeviceManageHandler, which the worker always sends,
        // also when the answer is null.
        mBusyFlag = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // which 3 returned earlier, so the index stays inside the three-entry command
                // array.
                String answer = getConfig(hUserId, new int[]{5, 7, 6}[which], 1);
                Message message = new Message();
                message.what = 1;
                message.arg1 = which;
                // The answer may be null; the handler then shows a toast instead of opening a
                // screen.
                message.obj = new Object[]{deviceRecord, answer};
                mDeviceManageHandler.sendMessage(message);
            }
        }).start();
    }

    void startSetting(DeviceRecord deviceRecord, int which, String answer) {
        // Indexed by which, in the same order as the dialog items built in onclick case 3.
        Class<?>[] screens = {BasicInfoActivity.class, TimeConfigActivity.class, RecordConfigActivity.class,
                PushAlarmRuleSettingActivity.class};
        String[] answerKeys = {"DevBasicInfo", "SystemTime", "RecordConfig"};
        Intent intent = new Intent(this, screens[which]);
        intent.putExtra("DevUid", deviceRecord.getUid());
        intent.putExtra("DevName", deviceRecord.getDevName());
        intent.putExtra("ChanNum", deviceRecord.getChanNum());
        // Only the three read settings get their answer under a key; the alarm-rule screen gets
        // uid, name and channel count only.
        if (which < 3) {
            intent.putExtra(answerKeys[which], answer);
        }
        startActivity(intent);
    }

    /**
     * Sends {"Header":{"Cmd":iCmd},"Body":{"Channel":iChan}} and waits up to 5 s for the answer with
     * this request's sequence number; answers to other requests are skipped. Returns the decoded
     * inner answer JSON, or null on a failed send, a failed answer or no answer.
     */
    public static String getConfig(long hUserId, int iCmd, int iChan) {
        Gson gson = new Gson();
        RecordConfig recordConfig = new RecordConfig();
        RecordConfig.HeaderBean headerBean = new RecordConfig.HeaderBean();
        RecordConfig.BodyBean bodyBean = new RecordConfig.BodyBean();
        headerBean.setCmd(iCmd);
        bodyBean.setChannel(iChan);
        recordConfig.setHeader(headerBean);
        recordConfig.setBody(bodyBean);
        // The request JSON is Base64-encoded and wrapped in TranControlParam with its encoded
        // length as DataSize.
        String string_base64 = AppUtil.Base64Encode(gson.toJson(recordConfig));
        TranControlParam tranControlParam = new TranControlParam();
        tranControlParam.setDataSize(string_base64.length());
        tranControlParam.setBinaryData(string_base64);
        int[] iSeqNo = new int[1];
        // A zero return means the send failed; otherwise the SDK has written the request's
        // sequence number into iSeqNo[0].
        if (0 == CloudEyeAPI.TranControl(hUserId, gson.toJson(tranControlParam), iSeqNo)) {
            return null;
        }
        // Wall-clock deadline: each GetResponse call is passed 40, and the loop keeps polling
        // through empty and unrelated answers until 5 s have passed.
        long endTime = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < endTime) {
            String response_string = CloudEyeAPI.GetResponse(40);
            if (TextUtils.isEmpty(response_string)) {
                continue;
            }
            Responsev24TranControl response = gson.fromJson(response_string, Responsev24TranControl.class);
            // Answers to other requests are taken from the queue and dropped here, which is why
            // only one read may run at a time.
            if (response.getHeader().getSeqNo() != iSeqNo[0]) {
                continue;
            }
            // A matching answer must have result 0, command 0xA013 and a Param; anything else ends
            // the wait with null instead of polling further.
            if (response.getHeader().getResult() != 0 || response.getHeader().getCmd() != 0xA013 || response.getParam() == null) {
                return null;
            }
            String strBinaryData = response.getParam().getBinaryData();
            int iDataSize = response.getParam().getDataSize();
            // DataSize is used as the substring end, so it must be positive and within the string:
            // size 12 on a 10-character string returns null instead of throwing.
            if (strBinaryData == null || iDataSize <= 0 || iDataSize > strBinaryData.length()) {
                return null;
            }
            // Only the first DataSize characters are decoded from Base64.
            return AppUtil.Base64Decode(strBinaryData.substring(0, iDataSize));
        }
        return null;
    }

    /**
     * 1: a config read finished (arg1 the setting, obj {DeviceRecord, answer or null}).
     */
    private class DeviceManageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Cleared before any other work, so a failed read leaves settings available again.
                mBusyFlag = false;
                Object[] objects = (Object[]) msg.obj;
                if (objects[1] == null) {
                    AppUtil.showToast(getString(R.string.get_config_failed));
                } else {
                    startSetting((DeviceRecord) objects[0], msg.arg1, (String) objects[1]);
                }
            }
        }
    }
}
