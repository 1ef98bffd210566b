/*
 * Request serialised by Gson. The caller fills a HeaderBean with the command number and a BodyBean
 * with the channel and four picture values, then sets both on SetColor.
 */
package com.ml.cloudEye4Smart.model;

/**
 * Set-colour request (Gson, Cmd 25).
 */

public class SetColor {

    /**
     * The capitalised field names become the JSON keys Header and Body, so renaming a field
     * changes the text that is sent.
     */
    private HeaderBean Header;
    private BodyBean Body;

    public void setHeader(HeaderBean Header) {
        this.Header = Header;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    public static class HeaderBean {

        private int Cmd;

        public void setCmd(int Cmd) {
            this.Cmd = Cmd;
        }
    }

    public static class BodyBean {

        /**
         * No range is checked, so each value goes out as given.
         */
        private int Channel;
        private int Brightness;
        private int Contrast;
        private int Saturation;
        private int Hue;

        public void setChannel(int Channel) {
            this.Channel = Channel;
        }

        public void setBrightness(int Brightness) {
            this.Brightness = Brightness;
        }

        public void setContrast(int Contrast) {
            this.Contrast = Contrast;
        }

        public void setSaturation(int Saturation) {
            this.Saturation = Saturation;
        }

        public void setHue(int Hue) {
            this.Hue = Hue;
        }
    }
}
