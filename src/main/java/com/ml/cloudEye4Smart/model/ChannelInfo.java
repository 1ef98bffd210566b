/*
 * Pairs a channel number with a selected flag. The channel grid treats a selected entry as already
 * playing and does not request it again.
 */
package com.ml.cloudEye4Smart.model;

/**
 * 频道信息类
 */

public class ChannelInfo {
    /**
     * 频道号
     */
    int mChannel;
    /**
     * 标志是否是频道是否是选中状态
     */
    boolean mSelect;

    public int getChannel() {
        return mChannel;
    }

    public void setChannel(int channel) {
        this.mChannel = channel;
    }

    public boolean isSelect() {
        return mSelect;
    }

    public void setSelect(boolean select) {
        this.mSelect = select;
    }
}
