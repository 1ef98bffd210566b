/*
 * Pairs a month number with the list of day numbers in that month that have recordings. The list
 * is stored by reference.
 */
package com.ml.cloudEye4Smart.model;

import java.util.List;

/**
 * 有录像的日期与该日期的集合
 */

public class DayBean {

    /**
     * 月份
     */
    int mMonth;
    /**
     * 月份有录像的日期集合
     */
    List<Integer> mDay;

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public List<Integer> getDay() {
        return mDay;
    }

    public void setDay(List<Integer> day) {
        this.mDay = day;
    }
}
