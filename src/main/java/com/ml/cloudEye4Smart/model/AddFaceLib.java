/*
 * Holds an add-face request as a header carrying only a command code and an EngineItemsBean body.
 */
package com.ml.cloudEye4Smart.model;

/**
 * 添加人脸
 */

public class AddFaceLib {

    private HeaderBean Header;
    private EngineItemsBean Body;

    public HeaderBean getHeader() {
        return Header;
    }

    public void setHeader(HeaderBean Header) {
        this.Header = Header;
    }

    public EngineItemsBean getBody() {
        return Body;
    }

    public void setBody(EngineItemsBean Body) {
        this.Body = Body;
    }



    /**
     * Header with a single integer command code, which the caller sets.
     */
    public static class HeaderBean {

        private int Cmd;

        public int getCmd() {
            return Cmd;
        }

        public void setCmd(int Cmd) {
            this.Cmd = Cmd;
        }
    }

}
