/*
 * Builds the get-record-config request: a caller sets Cmd on a HeaderBean and Channel on a
 * BodyBean, attaches both, and Gson turns the object into the JSON shown.
 */
package com.ml.cloudEye4Smart.model;

/**
 * Get-record-config request (Gson): {"Header":{"Cmd":6},"Body":{"Channel":n}}.
 */

public class RecordConfig {

    private HeaderBean Header;
    private BodyBean Body;

    public void setHeader(HeaderBean Header) {
        this.Header = Header;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    public static class HeaderBean {

        /**
         * No default value: a header whose Cmd was never set is sent with Cmd 0.
         */
        private int Cmd;

        public void setCmd(int Cmd) {
            this.Cmd = Cmd;
        }
    }

    public static class BodyBean {

        private int Channel;

        public void setChannel(int Channel) {
            this.Channel = Channel;
        }
    }
}
