/*
 * onTouchEvent collects touched nodes into mPath as digits, adding each node only once. When the
 * finger lifts, the path goes to onPattern, which compares it and reports the result through the
 * listener. onDraw paints the nodes and the connecting lines from mPath and mWrong. The grid is a
 * square of three cells on a side, sized to the view's smaller side and centred. mTryTimes counts
 * down failed checks outside set mode, and setAnswer resets it.
 */
package com.ml.cloudEye4Smart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 3x3 gesture pattern view. A pattern is the string of the touched node numbers 1..9, e.g. "1236".
 * Each drawn pattern is compared with the answer (no answer: nothing matches); in set mode a pattern
 * is drawn twice and the second must repeat the first.
 */
public class GestureLockViewGroup extends RelativeLayout {

    public interface OnGestureLockViewListener {
        /** Finger lifted: the pattern matched the answer (set mode: the repeat matched the first). */
        void onGestureEvent(boolean matched);

        /** Wrong patterns reached the try limit. */
        void onUnmatchedExceedBoundary();

        /** Set mode, first draw: true = kept, false = too short. */
        void onFirstSetPattern(boolean flag);
    }

    /**
     * The number of wrong tries allowed before onUnmatchedExceedBoundary. Tries are counted only
     * outside set mode.
     */
    public static final int MAX_TRY_TIMES = 5;
    /**
     * The shortest first pattern that set mode keeps. For example, "123" is refused and "1235" is
     * kept.
     */
    public static final int MIN_NODES = 4;

    private String mAnswer;
    private boolean mSetMode;
    private String mFirstPattern;
    private boolean mShowPath = true;
    /**
     * Tries left. It reaches 0 after five wrong patterns and keeps falling on later ones, so the
     * boundary callback fires again on each further wrong pattern.
     */
    private int mTryTimes = MAX_TRY_TIMES;
    /**
     * Set after a failed check or a refused first pattern, and cleared on the next touch down.
     * While set, the drawing turns red.
     */
    private boolean mWrong;
    private StringBuilder mPath = new StringBuilder();
    private float mLastX, mLastY;
    private OnGestureLockViewListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, and this call makes it run.
        setWillNotDraw(false);
        mPaint.setStrokeWidth(8);
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
        mTryTimes = MAX_TRY_TIMES;
    }

    public void setShowPath(boolean showPath) {
        mShowPath = showPath;
        invalidate();
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mListener = listener;
    }

    public void setSetMode(boolean setMode) {
        mSetMode = setMode;
        // Switching mode drops any first pattern that is half set.
        mFirstPattern = null;
    }

    /** The answer; in set mode the pattern drawn twice alike (null until then). */
    public String getAnswer() {
        return mAnswer;
    }

    private float cell() {
        // The side of one grid cell. For example, a 900 x 1200 view gives 300.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        // Node 0..8 sits in row node / 3 and column node % 3. For example, node 4 in a 900 x 1200
        // view is centred at (450, 600).
        return (getWidth() - 3 * cell()) / 2 + (node % 3 + 0.5f) * cell();
    }

    private float centerY(int node) {
        return (getHeight() - 3 * cell()) / 2 + (node / 3 + 0.5f) * cell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLastX = event.getX();
        mLastY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.setLength(0);
                mWrong = false;
                // fall through: the first node may be under the finger
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    String node = String.valueOf(i + 1);
                    // The hit radius is a third of a cell, which is 100 px for a 300 px cell.
                    if (Math.hypot(mLastX - centerX(i), mLastY - centerY(i)) < cell() / 3
                            && mPath.indexOf(node) < 0) {
                        mPath.append(node);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A touch that reaches no node reports nothing.
                if (mPath.length() > 0) {
                    onPattern(mPath.toString());
                }
                break;
        }
        invalidate();
        return true;
    }

    private void onPattern(String pattern) {
        if (mListener == null) {
            return;
        }
        if (mSetMode) {
            if (mFirstPattern == null) {
                // So four nodes is the fewest that are kept.
                boolean kept = pattern.length() >= MIN_NODES;
                mFirstPattern = kept ? pattern : null;
                mWrong = !kept;
                mListener.onFirstSetPattern(kept);
            } else {
                boolean matched = mFirstPattern.equals(pattern);
                if (matched) {
                    mAnswer = pattern;
                }
                // The first pattern is cleared in both cases, so after a mismatch the user must
                // draw the first pattern again.
                mFirstPattern = null;
                mWrong = !matched;
                mListener.onGestureEvent(matched);
            }
            return;
        }
        // With no answer set, every pattern fails and uses up a try.
        boolean matched = mAnswer != null && mAnswer.equals(pattern);
        mWrong = !matched;
        mListener.onGestureEvent(matched);
        if (!matched && --mTryTimes <= 0) {
            mListener.onUnmatchedExceedBoundary();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int on = mWrong ? Color.RED : Color.BLUE;
        for (int i = 0; i < 9; i++) {
            // When the path is hidden, touched nodes stay grey like the rest.
            boolean touched = mShowPath && mPath.indexOf(String.valueOf(i + 1)) >= 0;
            mPaint.setColor(touched ? on : Color.GRAY);
            canvas.drawCircle(centerX(i), centerY(i), cell() / 6, mPaint);
        }
        if (!mShowPath) {
            return;
        }
        mPaint.setColor(on);
        for (int i = 1; i < mPath.length(); i++) {
            // The digits '1'..'9' become node indexes 0..8 for the centre helpers.
            int a = mPath.charAt(i - 1) - '1', b = mPath.charAt(i) - '1';
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mPaint);
        }
    }
}
