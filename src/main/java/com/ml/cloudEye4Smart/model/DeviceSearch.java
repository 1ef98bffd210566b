/*
 * Represents one LAN-search hit as a mutable bean Gson can read and write: uid, address, port and
 * credentials, plus a selection flag a caller can toggle.
 */
package com.ml.cloudEye4Smart.model;

/**
 * One device found by the LAN search (Gson, the "localnet" result extra).
 */

public class DeviceSearch {

    /**
     * The selection flag lives on the same object as the found data, so it is serialised with it;
     * it starts false.
     */
    private boolean Select;
    private String Uid;
    private String Ip;
    /**
     * Port is held as text, so it must be parsed before being used as a number.
     */
    private String Port;
    private String Username;
    private String Password;

    public boolean isSelect() {
        return Select;
    }

    public void setSelect(boolean Select) {
        this.Select = Select;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String Uid) {
        this.Uid = Uid;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String Ip) {
        this.Ip = Ip;
    }

    public String getPort() {
        return Port;
    }

    public void setPort(String Port) {
        this.Port = Port;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }
}
