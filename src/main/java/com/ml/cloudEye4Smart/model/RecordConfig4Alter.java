/*
 * Builds the set-record-config request: a HeaderBean carries the command, and a BodyBean carries
 * the channel, mode, pre-record and record times, the weekly schedule and the channels to copy to.
 * Every field is filled through a setter before Gson serialises the object.
 */
package com.ml.cloudEye4Smart.model;

import java.util.List;

/**
 * Set-record-config request (Gson, Cmd 22).
 */

public class RecordConfig4Alter {

    private HeaderBean Header;
    private BodyBean Body;

    public void setHeader(HeaderBean Header) {
        this.Header = Header;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    public static class HeaderBean {

        private int Cmd;

        public void setCmd(int Cmd) {
            this.Cmd = Cmd;
        }
    }

    public static class BodyBean {

        private int Channel;
        private int RecordMode;
        /**
         * Times are raw ints; units and ranges are not checked here.
         */
        private int PreRecordTime;
        private int RecordTime;
        /**
         * Same nested type as RecordConfigParam's RecordSched, so a parsed schedule can be passed
         * straight to setRecordSched.
         */
        private List<List<List<Integer>>> RecordSched;
        /**
         * Left null, the key is omitted from the JSON by Gson's default; an empty list is sent as
         * [].
         */
        private List<Integer> CopyChannels;

        public void setChannel(int Channel) {
            this.Channel = Channel;
        }

        public void setRecordMode(int RecordMode) {
            this.RecordMode = RecordMode;
        }

        public void setPreRecordTime(int PreRecordTime) {
            this.PreRecordTime = PreRecordTime;
        }

        public void setRecordTime(int RecordTime) {
            this.RecordTime = RecordTime;
        }

        public void setRecordSched(List<List<List<Integer>>> RecordSched) {
            this.RecordSched = RecordSched;
        }

        public void setCopyChannels(List<Integer> CopyChannels) {
            this.CopyChannels = CopyChannels;
        }
    }
}
