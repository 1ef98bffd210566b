/*
 * Gson holder for one saved window. It records which play slot, channel and stream type the window
 * used and whether audio played, and is filled by setters and read back by getters.
 */
package com.ml.cloudEye4Smart.model;

/**
 * One video window saved with PreOpenChannel (Gson).
 */

public class WindowParam {

    /**
     * The field names are the JSON keys, so renaming one stops data written under the old name
     * from being read.
     */
    private int PlayNo;
    private int Channel;
    private int StreamType;
    private boolean PlayAudio;

    public int getPlayNo() {
        return PlayNo;
    }

    public void setPlayNo(int PlayNo) {
        this.PlayNo = PlayNo;
    }

    public int getChannel() {
        return Channel;
    }

    public void setChannel(int Channel) {
        this.Channel = Channel;
    }

    public int getStreamType() {
        return StreamType;
    }

    public void setStreamType(int StreamType) {
        this.StreamType = StreamType;
    }

    public boolean isPlayAudio() {
        return PlayAudio;
    }

    public void setPlayAudio(boolean PlayAudio) {
        this.PlayAudio = PlayAudio;
    }
}
