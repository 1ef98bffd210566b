/*
 * Holds the reply to an add-face request: a header with the command code, an integer result and a
 * face id string.
 */
package com.ml.cloudEye4Smart.model;

public class AddFaceRes {
    private HeaderBean Header;

    public HeaderBean getHeader() {
        return Header;
    }

    public void setHeader(HeaderBean Header) {
        this.Header = Header;
    }

    /**
     * Result and FaceId are only stored here, and FaceId stays null until set.
     */
    public static class HeaderBean {

        private int Cmd;
        private int Result;
        private String FaceId;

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

        public String getFaceId() {
            return FaceId;
        }

        public void setFaceId(String FaceId) {
            this.FaceId = FaceId;
        }
    }
}
