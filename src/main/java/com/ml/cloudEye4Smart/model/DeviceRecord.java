/*
 * Carries one stored device as mutable fields that are set one at a time and read back through
 * getters. No setter checks or converts its value, and unset fields keep Java's defaults of 0 and
 * null.
 */
package com.ml.cloudEye4Smart.model;

/**
 * Row of device_table (DB "DeviceDB").
 */

public class DeviceRecord {

    /**
     * Has a setter but no getter here, so the id can be stored on the record but not read back
     * through this class.
     */
    private int mId;
    private String mUid;
    private String mDevName;
    /**
     * Link mode, device type and state are raw ints whose meanings are not defined in this class.
     */
    private int mLinkModel;
    /**
     * Channel count is stored as given; nothing here keeps it positive.
     */
    private int mChanNum;
    private String mUserName;
    /**
     * getPassword returns exactly the string passed to setPassword; no encoding happens here.
     */
    private String mPassword;
    private int mDevType;
    private int mDevState;

    public void setId(int id) {
        this.mId = id;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public String getDevName() {
        return mDevName;
    }

    public void setDevName(String devName) {
        this.mDevName = devName;
    }

    public int getLinkModel() {
        return mLinkModel;
    }

    public void setLinkModel(int linkModel) {
        this.mLinkModel = linkModel;
    }

    public int getChanNum() {
        return mChanNum;
    }

    public void setChanNum(int chanNum) {
        this.mChanNum = chanNum;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public int getDevType() {
        return mDevType;
    }

    public void setDevType(int devType) {
        this.mDevType = devType;
    }

    public int getDevState() {
        return mDevState;
    }

    public void setDevState(int devState) {
        this.mDevState = devState;
    }
}
