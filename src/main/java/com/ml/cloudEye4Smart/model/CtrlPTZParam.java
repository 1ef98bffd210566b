/*
 * Holds a channel number, a PTZ command code and a list of extra integer parameters for one PTZ
 * operation.
 */
package com.ml.cloudEye4Smart.model;

import java.util.ArrayList;

/**
 * PTZ操作参数
 */

public class CtrlPTZParam {
    /**
     * 通道号
     */
    int Channel;
    /**
     * PTZ操作类型
     */
    int Cmd;
    /**
     * 扩充参数
     */
    ArrayList<Integer> Params;

    public int getChannel() {
        return Channel;
    }

    public void setChannel(int channel) {
        this.Channel = channel;
    }

    /**
     * The PTZCmd accessors read and write the field named Cmd.
     */
    public int getPTZCmd() {
        return Cmd;
    }

    public void setPTZCmd(int PTZCmd) {
        this.Cmd = PTZCmd;
    }

    public ArrayList<Integer> getParams() {
        return Params;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setParams(ArrayList<Integer> params) {
        this.Params = params;
    }
}
