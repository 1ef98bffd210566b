/*
 * Holds the reply describing one channel's state. The header carries a command code and an integer
 * result. The body carries the channel number, main and sub rate strings and an integer status.
 */
package com.ml.cloudEye4Smart.model;

/**
 * 获取 设备通道状态返回实体类
 */

public class ChannelStateParam {

    private HeaderBean Header;
    private BodyBean Body;

    public HeaderBean getHeader() {
        return Header;
    }

    public void setHeader(HeaderBean Header) {
        this.Header = Header;
    }

    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing ChannelStateParam and
     * cannot be created without one.
     */
    public class HeaderBean {

        private int Cmd;
        private int Result;

        public int getCmd() {
            return Cmd;
        }

        public void setCmd(int Cmd) {
            this.Cmd = Cmd;
        }

        public int getResult() {
            return Result;
        }

        public void setResult(int Result) {
            this.Result = Result;
        }
    }

    /**
     * Also non-static, so it needs an enclosing ChannelStateParam instance. The rates are strings,
     * and Status is stored as given.
     */
    public class BodyBean {

        private int Channel;
        private String MainRate;
        private String SubRate;
        private int Status;

        public int getChannel() {
            return Channel;
        }

        public void setChannel(int Channel) {
            this.Channel = Channel;
        }

        public String getMainRate() {
            return MainRate;
        }

        public void setMainRate(String MainRate) {
            this.MainRate = MainRate;
        }

        public String getSubRate() {
            return SubRate;
        }

        public void setSubRate(String SubRate) {
            this.SubRate = SubRate;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}
