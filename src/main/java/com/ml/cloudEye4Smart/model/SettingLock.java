package com.ml.cloudEye4Smart.model;

/**
 * Stored gesture lock: gesture pattern and showPath ("1" = show the path).
 */

public class SettingLock {

    private String mGesture;
    private String mShowPath;

    public SettingLock(String gesture, String showPath) {
        this.mGesture = gesture;
        this.mShowPath = showPath;
    }

    public String getGesture() {
        return mGesture;
    }

    public String getShowPath() {
        return mShowPath;
    }
}
