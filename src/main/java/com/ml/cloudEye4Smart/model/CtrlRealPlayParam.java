/*
 * Holds a real-play command code and a list of extra integer parameters.
 */
package com.ml.cloudEye4Smart.model;

import java.util.ArrayList;

/**
 * 控制实时播放入参参数
 */

public class CtrlRealPlayParam {
    /**
     * 命令类型
     */
    int Cmd;
    /**
     * 扩充参数
     */
    ArrayList<Integer> Params;

    /**
     * The RealPlayCmd accessors read and write the field named Cmd.
     */
    public int getRealPlayCmd() {
        return Cmd;
    }

    public void setRealPlayCmd(int Cmd) {
        this.Cmd = Cmd;
    }

    public ArrayList<Integer> getParams() {
        return Params;
    }

    public void setParams(ArrayList<Integer> Params) {
        this.Params = Params;
    }
}
