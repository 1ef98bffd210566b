/*
 * Shows one of two states taken from the app's SettingLock. When a gesture is stored, only the off
 * link is visible; otherwise the pattern view in set mode and the show-path box are shown. The
 * GestureLockViewGroup listener carries the setting flow: onFirstSetPattern asks for the second
 * drawing, and onGestureEvent either saves the answer and closes or reports a mismatch. The off
 * link goes through LockOffActivity, and only its RESULT_OK makes refreshView read the lock again.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.SettingLock;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.views.GestureLockViewGroup;

/**
 * Gesture lock setting (from LocalConfigActivity): without a lock, a pattern drawn twice (and the
 * show-path choice) is stored; with one, it is turned off only through LockOffActivity.
 */
public class GestureLockActivity extends BaseActivity implements View.OnClickListener {
    ImageView mBackImageView;
    TextView mPromptTextView;
    TextView mOffTextView;
    CheckBox mShowPathCheckBox;
    GestureLockViewGroup mGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        mBackImageView = (ImageView) findViewById(R.id.gesture_lock_back);
        mPromptTextView = (TextView) findViewById(R.id.gesture_lock_prompt);
        mOffTextView = (TextView) findViewById(R.id.gesture_lock_off);
        mShowPathCheckBox = (CheckBox) findViewById(R.id.gesture_lock_showpath);
        mGesture = (GestureLockViewGroup) findViewById(R.id.gesture_lock_view);
        mBackImageView.setOnClickListener(this);
        mOffTextView.setOnClickListener(this);
        mShowPathCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // This only changes how the view draws now; the box's state is stored with the
                // pattern when setting succeeds.
                mGesture.setShowPath(b);
            }
        });
        // Mode and listener are set before refreshView, which may then hide the view when a lock
        // already exists.
        mGesture.setSetMode(true);
        mGesture.setOnGestureLockViewListener(mListener);
        refreshView();
    }

    private void refreshView() {
        SettingLock lock = CloudEyeAPP.getInstance().getSettingLock();
        // A missing lock and a lock whose gesture is null or empty both count as unlocked.
        boolean locked = lock != null && !TextUtils.isEmpty(lock.getGesture());
        mOffTextView.setVisibility(locked ? View.VISIBLE : View.GONE);
        mGesture.setVisibility(locked ? View.GONE : View.VISIBLE);
        mShowPathCheckBox.setVisibility(locked ? View.GONE : View.VISIBLE);
        mPromptTextView.setText(locked ? R.string.gesture_lock_is_on : R.string.gesture_set_draw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesture_lock_back:
                finish();
                break;
            case R.id.gesture_lock_off:
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(new Intent(this, LockOffActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling LockOffActivity leaves the locked state showing; only RESULT_OK re-reads the
        // lock.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            refreshView();
        }
    }

    private GestureLockViewGroup.OnGestureLockViewListener mListener = new GestureLockViewGroup.OnGestureLockViewListener() {
        @Override
        public void onGestureEvent(boolean matched) {
            if (matched) {
                // setSettingLock also writes the lock as JSON to preferences, so it holds after a
                // restart; a ticked box stores "1", otherwise "0".
                CloudEyeAPP.getInstance().setSettingLock(new SettingLock(mGesture.getAnswer(),
                        mShowPathCheckBox.isChecked() ? "1" : "0"));
                AppUtil.showToast(getString(R.string.gesture_set_succeed));
                finish();
            } else {
                mPromptTextView.setText(R.string.gesture_not_same);
            }
        }

        @Override
        public void onUnmatchedExceedBoundary() {
        }

        @Override
        public void onFirstSetPattern(boolean flag) {
            // true means the first pattern was taken and must be drawn again; false means it was
            // too short.
            mPromptTextView.setText(flag ? R.string.gesture_draw_again : R.string.gesture_too_short);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The log is saved each time this screen leaves the foreground.
        AppUtil.saveLog();
    }
}
