package com.ml.cloudEye4Smart;

import android.app.Activity;
import android.os.Bundle;

import com.ml.cloudEye4Smart.application.CloudEyeAPP;

/**
 * Base of the app's screens: registers itself with CloudEyeAPP (for finishActivitys) and saves the local
 * config when it leaves the foreground.
 */
public class BaseActivity extends Activity {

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

    /** LockActivity calls it; no screen reads a per-screen lock switch, so nothing is kept. */
    public void disablePatternLock(boolean disable) {
    }
}
