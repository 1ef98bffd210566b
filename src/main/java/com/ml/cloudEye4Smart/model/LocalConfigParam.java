/*
 * Keeps the app's local settings as mutable ints that start at fixed defaults and are replaced
 * through setters; each getter returns whatever was last set. No setter checks its value, so an
 * unknown mode code, a zero or a negative size is kept as given.
 */
package com.ml.cloudEye4Smart.model;

/**
 * App-local settings (CloudEyeAPP.mLocalConfigParam).
 */

public class LocalConfigParam {

    /**
     * Defaults until saved values are loaded: loop on (2 off), rotate on (2 off), seconds, MB,
     * minutes, notice 1 sound and vibration (2 no-disturb).
     */
    private int mVideoLoop = 1;
    private int mScreenRotate = 1;
    /**
     * With nothing loaded, replay covers 10 seconds, 100 MB of disk is reserved and recordings are
     * cut every 10 minutes.
     */
    private int mReplay4Sec = 10;
    private int mDiskReservation = 100;
    private int mRecordSegment = 10;
    private int mNoticeModel = 1;

    public int getVideoLoop() {
        return mVideoLoop;
    }

    /**
     * No check here: passing 0 leaves the loop flag at neither 1 nor 2, and callers testing for 1
     * would treat it as off.
     */
    public void setVideoLoop(int videoLoop) {
        this.mVideoLoop = videoLoop;
    }

    public int getScreenRotate() {
        return mScreenRotate;
    }

    public void setScreenRotate(int screenRotate) {
        this.mScreenRotate = screenRotate;
    }

    public int getReplay4Sec() {
        return mReplay4Sec;
    }

    public void setReplay4Sec(int replay4Sec) {
        this.mReplay4Sec = replay4Sec;
    }

    public int getDiskReservation() {
        return mDiskReservation;
    }

    public void setDiskReservation(int diskReservation) {
        this.mDiskReservation = diskReservation;
    }

    public int getRecordSegment() {
        return mRecordSegment;
    }

    public void setRecordSegment(int recordSegment) {
        this.mRecordSegment = recordSegment;
    }

    public int getNoticeModel() {
        return mNoticeModel;
    }

    public void setNoticeModel(int noticeModel) {
        this.mNoticeModel = noticeModel;
    }
}
