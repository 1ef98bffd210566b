package com.ml.cloudEye4Smart.utils;

/**
 * App constants: language tags, the LAN search port and the storage sub-dirs (under AppUtil.getAppDir()).
 */
public class ConstUtil {
    public static final String LANGUAGE_ZH_CN = "zh-CN";
    public static final String LANGUAGE_ZH_TW = "zh-TW";
    public static final String LANGUAGE_EN_US = "en-US";
    public static final int SEARCH_PORT = 6666;
    public static final String CAPTURE_DIR = "/capture";//抓拍 <devName>_<yyyyMMddHHmmss>.jpg
    public static final String RECORD_DIR = "/record";//录像 <devName>_<yyyyMMddHHmmss>.mp4 + .jpg
}
