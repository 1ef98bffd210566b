/*
 * Holds one alarm row as plain mutable state: the database id, the alarm text and its read flag,
 * filled through setters and read back through getters.
 */
package com.ml.cloudEye4Smart.model;

/**
 * Row of alarmdata_table: id, content (comma-separated alarm fields), readflag (1 read, 0 unread).
 */

public class AlarmRecord {

    private int mId;
    private String mContent;
    /**
     * Stored exactly as given; setReadFlag does no range check, so values other than 1 or 0 are
     * kept.
     */
    private int mReadFlag;

    public void setId(int id) {
        this.mId = id;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public int getReadFlag() {
        return mReadFlag;
    }

    public void setReadFlag(int readFlag) {
        this.mReadFlag = readFlag;
    }
}
