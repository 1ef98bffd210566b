/*
 * Request holder for changing a device's time settings. The header carries a command code. The
 * body carries the time string, time zone, NTP switch and server, summer-time switch and type,
 * date-mode and week-mode start and stop strings, and an offset. Every value is stored as given,
 * with no parsing or range checks.
 */
package com.ml.cloudEye4Smart.model;

/**
 * 修改系统时间请求参数
 */

public class AlterTimeConfigParam {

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
     * Flags such as EnableNTP and SummerEnable are plain ints, not booleans, so the caller chooses
     * their values.
     */
    public static class BodyBean {

        private String Time;
        private int TimeZone;
        private int EnableNTP;
        private String NTPServer;
        private int SummerEnable;
        private int SummerType;
        /**
         * Date-mode and week-mode start and stop strings are all carried together, and this class
         * does not choose between them.
         */
        private String DateModeStartTime;
        private String DateModeStopTime;
        private String WeekModeStartTime;
        private String WeekModeStopTime;
        /**
         * Stored as an int with no conversion.
         */
        private int OffsetTime;

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public int getTimeZone() {
            return TimeZone;
        }

        public void setTimeZone(int TimeZone) {
            this.TimeZone = TimeZone;
        }

        public int getEnableNTP() {
            return EnableNTP;
        }

        public void setEnableNTP(int EnableNTP) {
            this.EnableNTP = EnableNTP;
        }

        public String getNTPServer() {
            return NTPServer;
        }

        public void setNTPServer(String NTPServer) {
            this.NTPServer = NTPServer;
        }

        public int getSummerEnable() {
            return SummerEnable;
        }

        public void setSummerEnable(int SummerEnable) {
            this.SummerEnable = SummerEnable;
        }

        public int getSummerType() {
            return SummerType;
        }

        public void setSummerType(int SummerType) {
            this.SummerType = SummerType;
        }

        public String getDateModeStartTime() {
            return DateModeStartTime;
        }

        public void setDateModeStartTime(String DateModeStartTime) {
            this.DateModeStartTime = DateModeStartTime;
        }

        public String getDateModeStopTime() {
            return DateModeStopTime;
        }

        public void setDateModeStopTime(String DateModeStopTime) {
            this.DateModeStopTime = DateModeStopTime;
        }

        public String getWeekModeStartTime() {
            return WeekModeStartTime;
        }

        public void setWeekModeStartTime(String WeekModeStartTime) {
            this.WeekModeStartTime = WeekModeStartTime;
        }

        public String getWeekModeStopTime() {
            return WeekModeStopTime;
        }

        public void setWeekModeStopTime(String WeekModeStopTime) {
            this.WeekModeStopTime = WeekModeStopTime;
        }

        public int getOffsetTime() {
            return OffsetTime;
        }

        public void setOffsetTime(int OffsetTime) {
            this.OffsetTime = OffsetTime;
        }
    }
}
