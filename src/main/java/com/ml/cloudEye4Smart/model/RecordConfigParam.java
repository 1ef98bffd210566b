/*
 * Receives a channel's record config as parsed JSON: mode, pre-record and record times and the
 * weekly schedule, all read through getters.
 */
package com.ml.cloudEye4Smart.model;

import java.util.List;

/**
 * Record config answer (Gson, also the "RecordConfig" extra); RecordSched = [7 days, Monday first][slots][bh,bm,eh,em].
 */

public class RecordConfigParam {

    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public static class BodyBean {

        private int Channel;
        private int RecordMode;
        private int PreRecordTime;
        private int RecordTime;
        /**
         * For example, RecordSched.get(0).get(1) = [8,0,17,30] is Monday's second slot, running
         * from 08:00 to 17:30.
         */
        private List<List<List<Integer>>> RecordSched;

        public int getChannel() {
            return Channel;
        }

        public int getRecordMode() {
            return RecordMode;
        }

        public int getPreRecordTime() {
            return PreRecordTime;
        }

        public int getRecordTime() {
            return RecordTime;
        }

        public List<List<List<Integer>>> getRecordSched() {
            return RecordSched;
        }

        /**
         * The Body's only setter, so the schedule can be swapped while the other fields keep their
         * parsed values.
         */
        public void setRecordSched(List<List<List<Integer>>> RecordSched) {
            this.RecordSched = RecordSched;
        }
    }
}
