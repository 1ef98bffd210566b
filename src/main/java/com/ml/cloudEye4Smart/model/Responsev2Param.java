/*
 * Gson target for the answer text. Only Header is mapped, and its fields keep capitalised names so
 * that they match the JSON keys Cmd, SeqNo and Result.
 */
package com.ml.cloudEye4Smart.model;

/**
 * Header of every GetResponse answer (Gson).
 */

public class Responsev2Param {

    private HeaderBean Header;

    public HeaderBean getHeader() {
        return Header;
    }

    public static class HeaderBean {

        private int Cmd;
        private int SeqNo;
        private int Result;

        public int getCmd() {
            return Cmd;
        }

        public int getSeqNo() {
            return SeqNo;
        }

        public int getResult() {
            return Result;
        }
    }
}
