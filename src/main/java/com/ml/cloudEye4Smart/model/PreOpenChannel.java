/*
 * Records one saved layout as a Gson object: the split-screen count, a device uid and the
 * parameters of each open window, set through setters and read back through getters.
 */
package com.ml.cloudEye4Smart.model;

import java.util.List;

/**
 * Windows open at release, saved to /preopenchannel.dat (Gson).
 */

public class PreOpenChannel {

    private int SplitScreenNum;
    private String Uid;
    /**
     * Stored by reference, so changes to the list after setWindowParams show up here; null until
     * set or parsed.
     */
    private List<WindowParam> WindowParams;

    public int getSplitScreenNum() {
        return SplitScreenNum;
    }

    public void setSplitScreenNum(int SplitScreenNum) {
        this.SplitScreenNum = SplitScreenNum;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String Uid) {
        this.Uid = Uid;
    }

    public List<WindowParam> getWindowParams() {
        return WindowParams;
    }

    public void setWindowParams(List<WindowParam> WindowParams) {
        this.WindowParams = WindowParams;
    }
}
