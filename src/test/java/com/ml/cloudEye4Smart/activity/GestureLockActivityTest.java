/*
 * Checks the gesture lock. A pattern is set by drawing it twice, and a pattern of three nodes is
 * rejected. The lock screen accepts only the stored pattern: after the allowed number of wrong
 * tries it shows a toast, and back does not leave it. Turning the lock off goes through
 * LockOffActivity for a result, which clears the stored pattern when the right pattern is drawn.
 * Patterns are drawn as real touch events on the views' laid-out sizes, so each draw idles the
 * looper first.
 */
package com.ml.cloudEye4Smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.views.GestureLockViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gesture lock: set by drawing twice; LockActivity then lets in only the right pattern; turned off through LockOffActivity. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockActivityTest {

    /** Draws a pattern of node numbers 1..9 on the view, as a finger would. */
    static void draw(Activity activity, int id, String pattern) {
        // Idling lets layout finish so the view has a width and height to split into cells.
        shadowOf(Looper.getMainLooper()).idle();
        GestureLockViewGroup view = (GestureLockViewGroup) activity.findViewById(id);
        // The grid is a square of three cells on the shorter side, centred in the view.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        assertTrue(cell > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Node '1'..'9' becomes 0..8. For '6', node = 5 gives column 5 % 3 = 2 and row 5 / 3 =
            // 1, so x lands 2.5 cells into the grid and y 1.5 cells down.
            int node = pattern.charAt(i) - '1';
            float x = (view.getWidth() - 3 * cell) / 2 + (node % 3 + 0.5f) * cell;
            float y = (view.getHeight() - 3 * cell) / 2 + (node / 3 + 0.5f) * cell;
            // The first node is a down event and the rest are moves. All events share one
            // timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == pattern.length() - 1) {
                // The finger lifts on the last node, which ends the pattern.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void setLockThenTheLockScreenTakesOnlyIt() {
        GestureLockActivity set = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        draw(set, R.id.gesture_lock_view, "125");
        // Three nodes are too short, while the four nodes drawn next are accepted.
        assertEquals(set.getString(R.string.gesture_too_short), text(set, R.id.gesture_lock_prompt));
        draw(set, R.id.gesture_lock_view, "1236");
        // The second matching draw confirms the pattern and finishes the screen.
        draw(set, R.id.gesture_lock_view, "1236");
        assertTrue(set.isFinishing());
        assertEquals("1236", CloudEyeAPP.getInstance().getSettingLock().getGesture());

        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        // Runs MAX_TRY_TIMES - 1 wrong tries, each showing the wrong-pattern prompt without
        // leaving the screen.
        for (int i = 1; i < GestureLockViewGroup.MAX_TRY_TIMES; i++) {
            draw(lock, R.id.gesture_lock_view_group_lock, "1478");
            assertEquals(lock.getString(R.string.gesture_wrong), text(lock, R.id.tv_prompt_lock));
            assertFalse(lock.isFinishing());
        }
        // Before the last allowed try, the too-many-tries toast must not have appeared yet.
        assertFalse(lock.getString(R.string.gesture_wrong_more_time).equals(ShadowToast.getTextOfLatestToast()));
        draw(lock, R.id.gesture_lock_view_group_lock, "1478");
        assertEquals(lock.getString(R.string.gesture_wrong_more_time), ShadowToast.getTextOfLatestToast());
        lock.onBackPressed();
        // Back is ignored while the lock is up.
        assertFalse(lock.isFinishing());
        draw(lock, R.id.gesture_lock_view_group_lock, "1236");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void turnOffGoesThroughLockOff() {
        GestureLockActivity set = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        draw(set, R.id.gesture_lock_view, "7415");
        draw(set, R.id.gesture_lock_view, "7415");
        set = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        // With a pattern already stored, a new setting screen hides the drawing view.
        assertEquals(View.GONE, set.findViewById(R.id.gesture_lock_view).getVisibility());
        set.findViewById(R.id.gesture_lock_off).performClick();
        Intent intent = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(LockOffActivity.class.getName(), intent.getComponent().getClassName());

        LockOffActivity off = Robolectric.buildActivity(LockOffActivity.class, intent).setup().get();
        draw(off, R.id.gesture_lock_view_group_lock_off, "7412");
        // A wrong pattern leaves the stored gesture unchanged.
        assertEquals("7415", CloudEyeAPP.getInstance().getSettingLock().getGesture());
        draw(off, R.id.gesture_lock_view_group_lock_off, "7415");
        assertEquals(Activity.RESULT_OK, shadowOf(off).getResultCode());
        // The right pattern clears the gesture to an empty string and returns RESULT_OK.
        assertEquals("", CloudEyeAPP.getInstance().getSettingLock().getGesture());

        // Sends RESULT_OK back to the setting screen, which then shows the drawing view again.
        shadowOf(set).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, set.findViewById(R.id.gesture_lock_view).getVisibility());
    }
}
