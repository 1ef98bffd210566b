/*
 * Receives the get-colour answer: Gson fills Body, and callers read the four picture values from
 * it.
 */
package com.ml.cloudEye4Smart.model;

/**
 * Get-colour answer (Gson); only Body is read.
 */

public class GetColorRes {

    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public static class BodyBean {

        /**
         * Each value stays 0 when its key is missing from the JSON, so a 0 can't tell a missing
         * value from a real zero.
         */
        private int Brightness;
        private int Contrast;
        private int Saturation;
        private int Hue;

        public int getBrightness() {
            return Brightness;
        }

        public int getContrast() {
            return Contrast;
        }

        public int getSaturation() {
            return Saturation;
        }

        public int getHue() {
            return Hue;
        }
    }
}
