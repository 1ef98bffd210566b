/*
 * Carries an operation code and a list of integers for an alarm-record processing request.
 */
package com.ml.cloudEye4Smart.model;

import java.util.ArrayList;

/**
 * 报警记录处理的请求参数
 */

public class AlarmRecordProcessParam {
    /**
     * 操作类型
     */
    private int mOpt;
    /**
     * 选择项的下标列表
     */
    private ArrayList<Integer> mAlarmIdList;

    public int getOpt() {
        return mOpt;
    }

    public void setOpt(int opt) {
        this.mOpt = opt;
    }

    public ArrayList<Integer> getAlarmIdList() {
        return mAlarmIdList;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getAlarmIdList.
     */
    public void setAlarmIdList(ArrayList<Integer> alarmIdList) {
        this.mAlarmIdList = alarmIdList;
    }
}
