/*
 * Holds a replay id, a replay command code and a list of extra integer parameters for controlling
 * one replay.
 */
package com.ml.cloudEye4Smart.model;

import java.util.ArrayList;

/**
 * 控制回放入参参数
 */

public class CtrlReplayParam {
    /**
     * 放像ID
     */
    int ReplayId;
    /**
     * 命令类型
     */
    int Cmd;
    /**
     * 扩充参数
     */
    ArrayList<Integer> Params;

    public int getReplayId() {
        return ReplayId;
    }

    public void setReplayId(int replayId) {
        this.ReplayId = replayId;
    }

    /**
     * The ReplayCmd accessors read and write the field named Cmd.
     */
    public int getReplayCmd() {
        return Cmd;
    }

    public void setReplayCmd(int Cmd) {
        this.Cmd = Cmd;
    }

    public ArrayList<Integer> getParams() {
        return Params;
    }

    public void setParams(ArrayList<Integer> Params) {
        this.Params = Params;
    }
}
