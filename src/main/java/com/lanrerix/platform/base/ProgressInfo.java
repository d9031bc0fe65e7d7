/*
 * A serializable holder with public fields; toString prints both values, for example "current=5
 * total=10".
 */
package com.lanrerix.platform.base;

import java.io.Serializable;

/**
 * 请求的进度信息（已完成/总量）
 */
public class ProgressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public long current;
	public long total;

	@Override
	public String toString() {
		return "current=" + current + " total=" + total;
	}
}
