/*
 * Holds one alarm-rule row: the device uid and the rule kept as text, with no parsing inside this
 * class.
 */
package com.ml.cloudEye4Smart.model;

/**
 * Row of alarm_subscribe_table: id, uid, content (PushAlarmRuleParam JSON).
 */

public class PullAlarmRuleRecord {

    private int mId;
    private String mUid;
    /**
     * getContent returns the string as set; turning it into a rule object is the caller's job.
     */
    private String mContent;

    public void setId(int id) {
        this.mId = id;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }
}
