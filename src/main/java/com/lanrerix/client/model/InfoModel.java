/*
 * Holds one info record: its text content and its version string.
 */
package com.lanrerix.client.model;

/**
 * 信息模型，存放在info表中（按类型一条）
 */
public class InfoModel {
	public String content;
	public String version;
}
