/*
 * Read-only view of one disk's state parsed from JSON: its number, capacity, remaining space and
 * status codes, exposed through getters only.
 */
package com.ml.cloudEye4Smart.model;

/**
 * One disk of a device (Gson). Capaticy (sic) is the JSON key.
 */

public class DiskParam {

    private int DiskNum;
    private int Capaticy;
    /**
     * Remainder is a double while Capaticy is an int, so a fractional value can arrive here; units
     * are not defined in this class.
     */
    private double Remainder;
    private int DiskStatus;
    private int RecordStatus;
    private int DiskAlarm;

    public int getDiskNum() {
        return DiskNum;
    }

    public int getCapaticy() {
        return Capaticy;
    }

    public double getRemainder() {
        return Remainder;
    }

    public int getDiskStatus() {
        return DiskStatus;
    }

    public int getRecordStatus() {
        return RecordStatus;
    }

    public int getDiskAlarm() {
        return DiskAlarm;
    }
}
