/*
 * Plain holder for a device channel's details: channel, device id, name, resolution id, PTZ type
 * and a network interface name. The fields are package-private, so code in the same package can
 * read them without the accessors.
 */
package com.ml.cloudEye4Smart.model;

public class Body {
	/* 通道 */
	int Channel;
	/* 设备ID */
	int DevID;
	/* 设备名字 */
	String DevName;
	/* 分辨率 */
	String ResolutionID;
	/* ptz类型 */
	int PTZType;
	/* 网络口名 */
	String IfNo;
	/**
	 * 获取设备通道
	 */
	public int getChannel() {
		return Channel;
	}

	/**
	 * 获取设备id
	 */
	public int getDevID() {
		return DevID;
	}

	/**
	 * 获取ptz类型
	 */
	public int getPTZType() {
		return PTZType;
	}

	/**
	 * 获取设备名
	 */
	public String getDevName() {
		return DevName;
	}

	/**
	 * 返回分辨率ID
	 */
	public String getResolutionID() {
		return ResolutionID;
	}

	public void setDevID(int DevID) {
		this.DevID = DevID;
	}

	public void setPTZType(int PTZType) {
		this.PTZType = PTZType;
	}

	public void setDevName(String DevName) {
		this.DevName = DevName;
	}

	public void setResolutionID(String ResolutionID) {
		this.ResolutionID = ResolutionID;
	}

	public void setChannel(int Channel) {
		this.Channel = Channel;
	}

	/**
	 * The IfName accessors read and write the IfNo field.
	 */
	public String getIfName(){
		return IfNo;
	}
	public void setIfName(String name){
		this.IfNo = name;
	}
}
