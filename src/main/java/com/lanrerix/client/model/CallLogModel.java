/*
 * Holds one call-log entry. Number, name and call type are fixed by the constructor; start time
 * and duration are set afterwards through their setters and stay 0 until then.
 */
package com.lanrerix.client.model;

/**
 * 通话记录模型类
 */
public class CallLogModel {

	/**
	 * There are no setters for number or name, so they cannot change after construction.
	 */
	private String number;
	private String name;
	/**
	 * 通话开始时间，毫秒
	 */
	private long date;
	/**
	 * 通话时长，毫秒
	 */
	private int duration;
	/**
	 * 通话类型（CallLog.Calls.TYPE）
	 */
	private int type;

	public CallLogModel(String number, String name, int type) {
		this.number = number;
		this.name = name;
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getType() {
		return type;
	}
}
