/*
 * Fixed settings for the cloud API client: the app key and secret, whether HTTPS is used, a
 * connection timeout and the server host.
 */
package com.ml.cloudEye4Smart.aliyun;

public class AppConfiguration {

    /**
     *阿里云新建app时填写的appKey & appSecret
     */
    public static final String APP_KEY = "";
    public static final String APP_SECRET = "";


    /**
     * HTTPS加密
     */
    public static final boolean IS_HTTPS = false;
    /**
     * 连接超时
     */
    public static final int APP_CONNECTION_TIMEOUT = 5;


    /**
     * 服务器地址
     */
    public static final String APP_HOST = "";


}
