/*
 * Request holder for changing a face library entry. The header carries a command code. The body
 * names the current target, the new name and an integer type, plus a list of linked channels, each
 * with its own similarity value.
 */
package com.ml.cloudEye4Smart.model;

import java.util.List;

/**
 * 修改人脸库
 */

public class AlterFaceLib {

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
     * Header with a single integer command code.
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

    /**
     * TargetName identifies the existing entry and NewTargetName the replacement. Both are strings
     * stored as given, with no check that they differ.
     */
    public static class BodyBean {

        private String TargetName;
        private String NewTargetName;
        private int TargetType;
        private List<LinkChListBean> LinkChList;

        public String getTargetName() {
            return TargetName;
        }

        public void setTargetName(String TargetName) {
            this.TargetName = TargetName;
        }

        public String getNewTargetName() {
            return NewTargetName;
        }

        public void setNewTargetName(String NewTargetName) {
            this.NewTargetName = NewTargetName;
        }

        public int getTargetType() {
            return TargetType;
        }

        public void setTargetType(int TargetType) {
            this.TargetType = TargetType;
        }

        public List<LinkChListBean> getLinkChList() {
            return LinkChList;
        }

        /**
         * The list is stored by reference, so edits made by the caller after this call are seen
         * here.
         */
        public void setLinkChList(List<LinkChListBean> LinkChList) {
            this.LinkChList = LinkChList;
        }

        /**
         * Links one channel number to an integer similarity value, and one bean is needed for each
         * linked channel.
         */
        public static class LinkChListBean {

            private int Ch;
            private int Similarity;

            public int getCh() {
                return Ch;
            }

            public void setCh(int Ch) {
                this.Ch = Ch;
            }

            public int getSimilarity() {
                return Similarity;
            }

            public void setSimilarity(int Similarity) {
                this.Similarity = Similarity;
            }
        }
    }
}
