/*
 * Holds the details of one pending request: operation, channel, stream type, control command and
 * parameter, screen status and a time value. All are stored through setters, but seqno and screen
 * status have no getter, so they can't be read back through this class.
 */
package com.ml.cloudEye4Smart.model;

/**
 * Pending request kept under its SDK sequence number (not sent).
 */

public class RequestParam {

    private int mOpt;
    private int mChannel;
    private int mStreamType;
    private int mSeqno;
    /**
     * Command and parameter are stored separately; nothing checks that they fit each other.
     */
    private int mCtrlCmd;
    private int mCtrlParam;
    private int mScreenStatus;
    /**
     * A plain int with no unit fixed here; it stays 0 until setTime is called.
     */
    private int mTime;

    public int getOpt() {
        return mOpt;
    }

    public void setOpt(int opt) {
        this.mOpt = opt;
    }

    public int getChannel() {
        return mChannel;
    }

    public void setChannel(int channel) {
        this.mChannel = channel;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public void setStreamType(int streamType) {
        this.mStreamType = streamType;
    }

    public void setSeqno(int seqno) {
        this.mSeqno = seqno;
    }

    public int getCtrlCmd() {
        return mCtrlCmd;
    }

    public void setCtrlCmd(int ctrlCmd) {
        this.mCtrlCmd = ctrlCmd;
    }

    public int getCtrlParam() {
        return mCtrlParam;
    }

    public void setCtrlParam(int ctrlParam) {
        this.mCtrlParam = ctrlParam;
    }

    public void setScreenStatus(int screenStatus) {
        this.mScreenStatus = screenStatus;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        this.mTime = time;
    }
}
