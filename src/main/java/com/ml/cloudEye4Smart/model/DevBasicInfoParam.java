/*
 * Receives a device's basic info as parsed JSON: Gson fills the nested Body, and callers read the
 * name, type and software version from it through getters.
 */
package com.ml.cloudEye4Smart.model;

/**
 * Device basic info answer (Gson, the "DevBasicInfo" extra).
 */

public class DevBasicInfoParam {

    /**
     * Stays null when the JSON has no Body key, so a caller must check getBody before using it.
     */
    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public static class BodyBean {

        /**
         * Capitalised field names act as the JSON keys under Gson's default naming, so renaming
         * them stops those keys being read.
         */
        private String DVRName;
        private int DevType;
        private String SoftwareVersion;
        private String VersionDescription;

        public String getDVRName() {
            return DVRName;
        }

        public int getDevType() {
            return DevType;
        }

        public String getSoftwareVersion() {
            return SoftwareVersion;
        }

        public String getVersionDescription() {
            return VersionDescription;
        }
    }
}
