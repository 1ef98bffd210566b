package com.ml.cloudEye4Smart.model;

/**
 * Login state of one device: SDK handle, state (2 = logged in) and NAT type.
 */

public class DeviceLoginInfo {

    private long mUserId;
    private int mState;
    private int mNatType;

    public DeviceLoginInfo(long userId, int state, int natType) {
        this.mUserId = userId;
        this.mState = state;
        this.mNatType = natType;
    }

    public boolean isOnline() {
        return mState == 2;
    }

    public long getUserId() {
        return mUserId;
    }

    public int getState() {
        return mState;
    }

    public int getNatType() {
        return mNatType;
    }
}
