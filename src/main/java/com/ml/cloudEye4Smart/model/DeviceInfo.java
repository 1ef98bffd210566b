package com.ml.cloudEye4Smart.model;

/**
 * One row of the device name list: name and uid.
 */

public class DeviceInfo {

    private String mDevName;
    private String mDevUid;

    public String getDevName() {
        return mDevName;
    }

    public void setDevName(String devName) {
        this.mDevName = devName;
    }

    public String getDevUid() {
        return mDevUid;
    }

    public void setDevUid(String devUid) {
        this.mDevUid = devUid;
    }
}
