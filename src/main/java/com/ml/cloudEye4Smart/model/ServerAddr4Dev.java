/*
 * Plain holder for one stored device record. It holds a uid with its two server addresses and a
 * time string, is filled through setters and is read back through getters.
 */
package com.ml.cloudEye4Smart.model;

/**
 * Row of serveraddr_dev_table.
 */

public class ServerAddr4Dev {

    /**
     * There is no getter for the id, so it is written here and never read from this class.
     */
    private int mId;
    private String mUid;
    private String mSuperServerAddr;
    private String mP2PServerAddr;
    /**
     * The time is kept as text, and no format is checked here.
     */
    private String mTime;

    public void setId(int id) {
        this.mId = id;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public String getSuperServerAddr() {
        return mSuperServerAddr;
    }

    public void setSuperServerAddr(String superServerAddr) {
        this.mSuperServerAddr = superServerAddr;
    }

    public String getP2PServerAddr() {
        return mP2PServerAddr;
    }

    public void setP2PServerAddr(String p2PServerAddr) {
        this.mP2PServerAddr = p2PServerAddr;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }
}
