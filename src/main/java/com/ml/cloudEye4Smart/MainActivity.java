package com.ml.cloudEye4Smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ml.cloudEye4Smart.activity.LockActivity;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.SettingLock;

/**
 * Launcher: logs the stored devices in again after an exit, opens the main screen and, when a gesture lock
 * is stored, the lock screen above it.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CloudEyeAPP.isLoginThreadRunning()) {
            CloudEyeAPP.loginDevices();//Exit stopped the logins and the process lived on
        }
        startActivity(new Intent(this, MainActivity2.class));
        SettingLock settingLock = CloudEyeAPP.getInstance().getSettingLock();
        if (settingLock != null && !TextUtils.isEmpty(settingLock.getGesture())) {
            startActivity(new Intent(this, LockActivity.class));
        }
        finish();
    }
}
