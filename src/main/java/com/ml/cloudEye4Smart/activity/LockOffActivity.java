/*
 * Turns the gesture lock off after the user draws the current gesture. initView loads the stored
 * answer and show-path flag into GestureLockViewGroup. On a match, gestureEvent replaces the
 * stored lock settings, returns RESULT_OK and finishes, and a miss only shows an error. Back is
 * not overridden, so leaving early returns the default RESULT_CANCELED.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.SettingLock;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.views.GestureLockViewGroup;

/**
 * LockOffActivity
 * <p>
 * 进入app 输手势密码以关闭
 */
public class LockOffActivity extends BaseActivity {
    private Context mContext;
    private TextView mTextView;
    private GestureLockViewGroup mGesture;
    private CloudEyeAPP mCloudEyeApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_off);
        this.mContext = this;
        mCloudEyeApp = CloudEyeAPP.getInstance();
        initView();
    }

    private void initView() {
        mTextView = (TextView) findViewById(R.id.tv_prompt_lock_off);
        mTextView.setText(getString(R.string.gesture_password_draw));
        mGesture = (GestureLockViewGroup) findViewById(R.id.gesture_lock_view_group_lock_off);
        // As in LockActivity, without stored lock settings no answer is set and nothing matches.
        if (mCloudEyeApp.getSettingLock() != null) {
            mGesture.setAnswer(mCloudEyeApp.getSettingLock().getGesture());
            // The path is shown only when the stored flag is exactly "1".
            mGesture.setShowPath("1".equals(mCloudEyeApp.getSettingLock().getShowPath()));
        }
        mGesture.setOnGestureLockViewListener(mListener);
    }


    private GestureLockViewGroup.OnGestureLockViewListener mListener = new GestureLockViewGroup.OnGestureLockViewListener() {
        @Override
        public void onGestureEvent(boolean matched) {
            gestureEvent(matched);
        }

        @Override
        public void onUnmatchedExceedBoundary() {
            unmatchedExceedBoundary();
        }

        @Override
        public void onFirstSetPattern(boolean flag) {

        }
    };

    private void gestureEvent(boolean matched) {
        if (matched) {
            mTextView.setText(getString(R.string.gesture_correct_for_close));
            // The stored lock settings are replaced with a new SettingLock built from "" and "1"
            // before the result is set, so the caller sees RESULT_OK only after the change.
            CloudEyeAPP.getInstance().setSettingLock(new SettingLock("", "1"));
            setResult(RESULT_OK);
            finish();
        } else {
            // A miss changes only the prompt. No result is set and the screen stays open.
            mTextView.setText(getString(R.string.gesture_wrong));//手势密码有误
        }
    }

    private void unmatchedExceedBoundary() {
        // Too many misses only show a toast and leave the screen open.
        AppUtil.showToast(getString(R.string.gesture_wrong_more_time));
     }


    @Override
    protected void onPause() {
        super.onPause();
        // The log is saved each time the screen pauses, as LockActivity does.
        AppUtil.saveLog();
    }
}
