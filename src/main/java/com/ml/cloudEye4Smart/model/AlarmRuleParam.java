/*
 * Holds an operation code and a uid string for requesting alarm rule parameters, returned exactly
 * as set.
 */
package com.ml.cloudEye4Smart.model;

/** 获取报警参数的请求参数
 */

public class AlarmRuleParam {

    private int mOpt;
    private String mUid;

    public int getOpt() {
        return mOpt;
    }

    public void setOpt(int Opt) {
        this.mOpt = Opt;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String Uid) {
        this.mUid = Uid;
    }
}
