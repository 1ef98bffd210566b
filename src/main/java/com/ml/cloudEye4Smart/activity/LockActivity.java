/*
 * Blocks entry to the app behind a drawn gesture. The gesture and the show-path flag stored in
 * CloudEyeAPP's lock settings are passed to GestureLockViewGroup, and its listener calls back
 * here. A match finishes the screen and a miss only shows an error, and back sends the task to the
 * background instead of getting past the lock.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.views.GestureLockViewGroup;

/**
 * LockActivity
 * <p>
 * 进入app输手势密码
 */
public class LockActivity extends BaseActivity {
    private Context mContext;
    private TextView mTextView;
    private GestureLockViewGroup mGesture;
    private CloudEyeAPP mCloudEyeApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        this.mContext = this;
        mCloudEyeApp = CloudEyeAPP.getInstance();
        disablePatternLock(false);
        initView();
    }

    private void initView() {
        mTextView = (TextView) findViewById(R.id.tv_prompt_lock);
        mTextView.setText(getString(R.string.gesture_password_draw));
        mGesture = (GestureLockViewGroup) findViewById(R.id.gesture_lock_view_group_lock);
        // Without stored lock settings no answer is given to the gesture view.
        if (mCloudEyeApp.getSettingLock() != null) {
            mGesture.setAnswer(mCloudEyeApp.getSettingLock().getGesture());
            // The path is shown only when the stored flag is exactly "1". Any other value, null
            // included, hides it.
            mGesture.setShowPath("1".equals(mCloudEyeApp.getSettingLock().getShowPath()));
        }
        mGesture.setOnGestureLockViewListener(mListener);
    }

    @Override
    public void onBackPressed() {
        // The task moves to the background instead of this screen finishing, so the lock is still
        // up when the user comes back.
        moveTaskToBack(true);
    }

    private GestureLockViewGroup.OnGestureLockViewListener mListener =
            new GestureLockViewGroup.OnGestureLockViewListener() {
                @Override
                public void onGestureEvent(boolean matched) {
                     gestureEvent(matched);
                }

                @Override
                public void onUnmatchedExceedBoundary() {
                     unmatchedExceedBoundary();
                }

                // This screen only checks a gesture and never sets one, so the first-set callback
                // is left empty.
                @Override
                public void onFirstSetPattern(boolean flag) {

                }
            };

    private void gestureEvent(boolean matched) {
        if (matched) {
            mTextView.setText(getString(R.string.gesture_correct));
            // A match just finishes and sets no result, which reveals whatever screen lies
            // beneath.
            finish();
        } else {
            mTextView.setText(getString(R.string.gesture_wrong));
        }
    }

    private void unmatchedExceedBoundary() {
            // Too many misses only show a toast and leave the screen open.
            AppUtil.showToast(getString(R.string.gesture_wrong_more_time));
     }


    @Override
    protected void onPause() {
        super.onPause();
        // The log is saved each time the screen pauses.
        AppUtil.saveLog();
    }



}
