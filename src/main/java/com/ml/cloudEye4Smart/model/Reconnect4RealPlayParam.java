package com.ml.cloudEye4Smart.model;

/**
 * A lost device waiting on VideoPlayFragment's reconnect thread: its uid and the handle it had.
 */
public class Reconnect4RealPlayParam {
    private String mUid;
    private long mUserId;

    public Reconnect4RealPlayParam(String uid, long userId) {
        mUid = uid;
        mUserId = userId;
    }

    public String getUid() {
        return mUid;
    }

    public long getUserId() {
        return mUserId;
    }
}
