package com.ml.cloudEye4Smart.model;

/**
 * LAN search reply of one device (Gson); Password is encoded (AppUtil.decodePwd).
 */

public class IP4Dev {

    private String RemoteIP;
    private String DirectPort;
    private String UserName;
    private String Password;

    public String getRemoteIP() {
        return RemoteIP;
    }

    public String getDirectPort() {
        return DirectPort;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPassword() {
        return Password;
    }
}
