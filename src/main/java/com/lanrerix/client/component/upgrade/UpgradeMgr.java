/*
 * Downloads an upgrade package on a background thread into ClientConfig's download directory.
 * Progress, completion and failure are reported to an IUpgradeListener through a main-looper
 * Handler. startDownload sets the target path before the thread starts, so getFileName returns it
 * at once, before the download finishes. The singleton keeps only the latest path.
 */
package com.lanrerix.client.component.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.platform.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级包下载：下载到客户端的Download目录，在主线程报告进度
 */
public class UpgradeMgr {

	private static UpgradeMgr instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String fileName;

	public static synchronized UpgradeMgr getInstance(Context context) {
		if (instance == null) instance = new UpgradeMgr();
		return instance;
	}

	/**
	 * 当前（最近一次）下载文件的完整路径
	 */
	public String getFileName() {
		return fileName;
	}

	public void startDownload(final String url, final IUpgradeListener listener) {
		// Uses the text after the last slash as the file name: ".../files/v2.apk" gives "v2.apk".
		// A URL ending in "/" gives an empty name and falls back to "update.apk".
		String name = url.substring(url.lastIndexOf('/') + 1);
		fileName = ClientConfig.Path.ClientDownloadDir + File.separator + (name.length() == 0 ? "update.apk" : name);
		// Copied into a final local so this thread writes to its own path even if a later
		// startDownload changes fileName.
		final String path = fileName;
		new Thread() {
			@Override
			public void run() {
				// Stays -1 when the failure comes before a response code is read; that is the
				// value onError receives for network errors.
				int code = -1;
				try {
					FileUtil.createDirIfNotExist(ClientConfig.Path.ClientDownloadDir);
					HttpURLConnection connect = (HttpURLConnection) new URL(url).openConnection();
					connect.setConnectTimeout(10000);
					connect.setReadTimeout(10000);
					code = connect.getResponseCode();
					// A non-200 status is raised as an exception, so it reaches the same onError
					// path with that status as the error code.
					if (code != HttpURLConnection.HTTP_OK) {
						connect.disconnect();
						throw new java.io.IOException("http " + code);
					}
					// -1 when the server sends no length, and listeners receive that -1 as total.
					final long total = connect.getContentLength();
					byte[] buff = new byte[8192];
					long current = 0;
					int length;
					try (InputStream is = connect.getInputStream(); OutputStream os = new FileOutputStream(path)) {
						while ((length = is.read(buff)) != -1) {
							os.write(buff, 0, length);
							current += length;
							final long done = current;
							// One post per buffer read. done is copied for each read so every
							// callback reports its own byte count.
							handler.post(new Runnable() {
								public void run() {
									listener.onProcess(done, total);
								}
							});
						}
					} finally {
						connect.disconnect();
					}
					handler.post(new Runnable() {
						public void run() {
							// alreadyExist is always false here; this class does not check for an
							// existing file.
							listener.onResult(path, false);
						}
					});
				} catch (final Exception e) {
					// If the status was 200 but reading or writing failed, the error code is 200,
					// not -1.
					final int error = code;
					handler.post(new Runnable() {
						public void run() {
							listener.onError(error, e);
						}
					});
				}
			}
		}.start();
	}
}
