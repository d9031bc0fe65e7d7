/*
 * Inflates a gzip byte array fully into memory and returns the bytes. When the stream can't be
 * read, it logs the exception and returns an empty array.
 */
package com.lanrerix.platform.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 压缩数据处理
 */
public class ZipUtil {

	/**
	 * 解压gzip数据，数据不完整或不是gzip时返回空数组
	 */
	public static byte[] readCompressObject_java(byte[] data) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
			byte[] buff = new byte[1024];
			int length;
			// Reads in 1024-byte chunks until end of stream. A truncated stream or a bad header
			// raises an IOException subclass and lands in the catch.
			while ((length = in.read(buff)) != -1) {
				bos.write(buff, 0, length);
			}
		} catch (IOException e) {
			LogUtil.e("ZipUtil", "readCompressObject_java error:", e);
			return new byte[0];
		}
		// An empty array therefore means either a read failure or gzip data that holds no bytes.
		return bos.toByteArray();
	}
}
