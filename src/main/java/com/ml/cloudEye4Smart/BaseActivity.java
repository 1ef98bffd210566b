package com.ml.cloudEye4Smart;

import android.app.Activity;
import android.os.Bundle;

import com.ml.cloudEye4Smart.application.CloudEyeAPP;

/**
 * Base of the app's screens: registers itself with CloudEyeAPP (for finishActivitys), saves the local
 * config when it leaves the foreground and keeps the per-screen gesture-lock switch.
 */
public class BaseActivity extends Activity {
    protected boolean mDisablePatternLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloudEyeAPP.getInstance().addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CloudEyeAPP.getInstance().saveLocalConfigParam();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloudEyeAPP.getInstance().removeActivity(this);
    }

    public void disablePatternLock(boolean disable) {
        mDisablePatternLock = disable;
    }
}
