/*
 * Describes one device's alarm push rule as a Gson object. Body carries a subscribe flag, three
 * single int flags and one list per alarm kind, each list made of [number, flag] pairs. A caller
 * reads Body, changes flags or pairs through getters and setters, and the same object can be
 * written back out as JSON.
 */
package com.ml.cloudEye4Smart.model;

import java.util.List;

/**
 * Alarm push rule of one device (Gson); each list holds [number, flag 1 on/0 off] pairs.
 */

public class PushAlarmRuleParam {

    /**
     * Null when the JSON has no Body; getBody then returns null, so callers need a check before
     * reading any flag.
     */
    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    public static class BodyBean {

        /**
         * SubscribeFlag has a setter but no getter, so it can be written into outgoing JSON but
         * not read from a parsed rule through this class.
         */
        private int SubscribeFlag;
        /**
         * Illegeaccess, NetDisconnect and IPconflict are single ints rather than pair lists, so
         * each holds one flag for the whole device instead of one per numbered entry.
         */
        private int Illegeaccess;
        private int NetDisconnect;
        private int IPconflict;
        /**
         * Each inner list is read as [number, flag]; for example [[0,1],[1,0]] means entry 0 on
         * and entry 1 off.
         */
        private List<List<Integer>> VideoMotion;
        private List<List<Integer>> VideoLost;
        private List<List<Integer>> VideoMask;
        private List<List<Integer>> AlarmIn;
        private List<List<Integer>> DiskFull;
        private List<List<Integer>> DiskError;
        /**
         * Field names, including spellings such as BodyInDuction and Diagonse, serve as the JSON
         * keys under Gson's default naming; renaming them would stop those keys being read or
         * written.
         */
        private List<List<Integer>> BodyInDuction;
        private List<List<Integer>> MediaDisconnect;
        private List<List<Integer>> CountWire;
        private List<List<Integer>> DetectWire;
        private List<List<Integer>> DetectRegion;
        private List<List<Integer>> ObjectRegion;
        private List<List<Integer>> SoundAlarm;
        private List<List<Integer>> PlatedetectAlarm;
        private List<List<Integer>> FacedetectAlarm;
        private List<List<Integer>> FireDetectAlarm;
        private List<List<Integer>> VideoDiagonseColor;
        private List<List<Integer>> VideoDiagonseBright;
        private List<List<Integer>> VideoDiagonseBlur;
        private List<List<Integer>> VideoDiagonseDark;
        private List<List<Integer>> VideoDiagonseVILost;
        /**
         * A list left null is skipped by Gson's default serialiser, so the outgoing JSON omits
         * that alarm kind entirely instead of sending an empty list.
         */
        private List<List<Integer>> MotionDetect;
        private List<List<Integer>> TempHigh;
        private List<List<Integer>> TempLow;
        private List<List<Integer>> Retrograde;
        private List<List<Integer>> Absent;

        /**
         * Its value is whatever the caller last set, or 0 when nothing was set.
         */
        public void setSubscribeFlag(int SubscribeFlag) {
            this.SubscribeFlag = SubscribeFlag;
        }

        public int getIllegeaccess() {
            return Illegeaccess;
        }

        public void setIllegeaccess(int Illegeaccess) {
            this.Illegeaccess = Illegeaccess;
        }

        public int getNetDisconnect() {
            return NetDisconnect;
        }

        public void setNetDisconnect(int NetDisconnect) {
            this.NetDisconnect = NetDisconnect;
        }

        public int getIPconflict() {
            return IPconflict;
        }

        public void setIPconflict(int IPconflict) {
            this.IPconflict = IPconflict;
        }

        /**
         * Getters return the stored list itself, so changing an inner pair edits this rule
         * directly without calling the setter.
         */
        public List<List<Integer>> getVideoMotion() {
            return VideoMotion;
        }

        /**
         * Setters keep the caller's list by reference; later changes to that list also change this
         * rule.
         */
        public void setVideoMotion(List<List<Integer>> VideoMotion) {
            this.VideoMotion = VideoMotion;
        }

        public List<List<Integer>> getVideoLost() {
            return VideoLost;
        }

        public void setVideoLost(List<List<Integer>> VideoLost) {
            this.VideoLost = VideoLost;
        }

        public List<List<Integer>> getVideoMask() {
            return VideoMask;
        }

        public void setVideoMask(List<List<Integer>> VideoMask) {
            this.VideoMask = VideoMask;
        }

        public List<List<Integer>> getAlarmIn() {
            return AlarmIn;
        }

        public void setAlarmIn(List<List<Integer>> AlarmIn) {
            this.AlarmIn = AlarmIn;
        }

        public List<List<Integer>> getDiskFull() {
            return DiskFull;
        }

        public void setDiskFull(List<List<Integer>> DiskFull) {
            this.DiskFull = DiskFull;
        }

        public List<List<Integer>> getDiskError() {
            return DiskError;
        }

        public void setDiskError(List<List<Integer>> DiskError) {
            this.DiskError = DiskError;
        }

        public List<List<Integer>> getBodyInDuction() {
            return BodyInDuction;
        }

        public void setBodyInDuction(List<List<Integer>> BodyInDuction) {
            this.BodyInDuction = BodyInDuction;
        }

        public List<List<Integer>> getMediaDisconnect() {
            return MediaDisconnect;
        }

        public void setMediaDisconnect(List<List<Integer>> MediaDisconnect) {
            this.MediaDisconnect = MediaDisconnect;
        }

        public List<List<Integer>> getCountWire() {
            return CountWire;
        }

        public void setCountWire(List<List<Integer>> CountWire) {
            this.CountWire = CountWire;
        }

        public List<List<Integer>> getDetectWire() {
            return DetectWire;
        }

        public void setDetectWire(List<List<Integer>> DetectWire) {
            this.DetectWire = DetectWire;
        }

        public List<List<Integer>> getDetectRegion() {
            return DetectRegion;
        }

        public void setDetectRegion(List<List<Integer>> DetectRegion) {
            this.DetectRegion = DetectRegion;
        }

        public List<List<Integer>> getObjectRegion() {
            return ObjectRegion;
        }

        public void setObjectRegion(List<List<Integer>> ObjectRegion) {
            this.ObjectRegion = ObjectRegion;
        }

        public List<List<Integer>> getSoundAlarm() {
            return SoundAlarm;
        }

        public void setSoundAlarm(List<List<Integer>> SoundAlarm) {
            this.SoundAlarm = SoundAlarm;
        }

        public List<List<Integer>> getPlatedetectAlarm() {
            return PlatedetectAlarm;
        }

        public void setPlatedetectAlarm(List<List<Integer>> PlatedetectAlarm) {
            this.PlatedetectAlarm = PlatedetectAlarm;
        }

        public List<List<Integer>> getFacedetectAlarm() {
            return FacedetectAlarm;
        }

        public void setFacedetectAlarm(List<List<Integer>> FacedetectAlarm) {
            this.FacedetectAlarm = FacedetectAlarm;
        }

        /**
         * Inner lists are not validated here; calling get(1) on a pair with one element throws
         * IndexOutOfBoundsException.
         */
        public List<List<Integer>> getFireDetectAlarm() {
            return FireDetectAlarm;
        }

        public void setFireDetectAlarm(List<List<Integer>> FireDetectAlarm) {
            this.FireDetectAlarm = FireDetectAlarm;
        }

        public List<List<Integer>> getVideoDiagonseColor() {
            return VideoDiagonseColor;
        }

        public void setVideoDiagonseColor(List<List<Integer>> VideoDiagonseColor) {
            this.VideoDiagonseColor = VideoDiagonseColor;
        }

        public List<List<Integer>> getVideoDiagonseBright() {
            return VideoDiagonseBright;
        }

        public void setVideoDiagonseBright(List<List<Integer>> VideoDiagonseBright) {
            this.VideoDiagonseBright = VideoDiagonseBright;
        }

        public List<List<Integer>> getVideoDiagonseBlur() {
            return VideoDiagonseBlur;
        }

        public void setVideoDiagonseBlur(List<List<Integer>> VideoDiagonseBlur) {
            this.VideoDiagonseBlur = VideoDiagonseBlur;
        }

        public List<List<Integer>> getVideoDiagonseDark() {
            return VideoDiagonseDark;
        }

        public void setVideoDiagonseDark(List<List<Integer>> VideoDiagonseDark) {
            this.VideoDiagonseDark = VideoDiagonseDark;
        }

        /**
         * The VideoDiagonse lists follow the same [number, flag] layout as the other lists.
         */
        public List<List<Integer>> getVideoDiagonseVILost() {
            return VideoDiagonseVILost;
        }

        public void setVideoDiagonseVILost(List<List<Integer>> VideoDiagonseVILost) {
            this.VideoDiagonseVILost = VideoDiagonseVILost;
        }

        /**
         * MotionDetect is a separate key from VideoMotion; each is kept and set on its own, so
         * changing one leaves the other as it was.
         */
        public List<List<Integer>> getMotionDetect() {
            return MotionDetect;
        }

        public void setMotionDetect(List<List<Integer>> MotionDetect) {
            this.MotionDetect = MotionDetect;
        }

        /**
         * TempHigh and TempLow are independent lists; nothing here keeps them consistent with each
         * other.
         */
        public List<List<Integer>> getTempHigh() {
            return TempHigh;
        }

        public void setTempHigh(List<List<Integer>> TempHigh) {
            this.TempHigh = TempHigh;
        }

        public List<List<Integer>> getTempLow() {
            return TempLow;
        }

        public void setTempLow(List<List<Integer>> TempLow) {
            this.TempLow = TempLow;
        }

        public List<List<Integer>> getRetrograde() {
            return Retrograde;
        }

        public void setRetrograde(List<List<Integer>> Retrograde) {
            this.Retrograde = Retrograde;
        }

        /**
         * Absent is the last list; a new alarm kind needs a field named after its JSON key plus a
         * getter and setter like these.
         */
        public List<List<Integer>> getAbsent() {
            return Absent;
        }

        public void setAbsent(List<List<Integer>> Absent) {
            this.Absent = Absent;
        }
    }
}
