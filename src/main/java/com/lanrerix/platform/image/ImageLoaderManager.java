/*
 * Loads images off the UI thread. display queues load on a three-thread pool. load returns the
 * bitmap from a cached file, downloading it first when the file is absent. The result is then
 * posted through a main-looper Handler to a listener or to the ImageView. The single instance from
 * getIntance holds the pool, the handler and the cache directory, so setCachePath must run before
 * the first display.
 */
package com.lanrerix.platform.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lanrerix.platform.utils.LogUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：在后台线程把http图片下载到缓存目录（已缓存的直接读取），再在主线程显示或回调
 */
public class ImageLoaderManager {

	private static final String TAG = "ImageLoaderManager";
	private static final int TIME_OUT = 10000;
	private static ImageLoaderManager instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String cachePath;

	public static synchronized ImageLoaderManager getIntance() {
		if (instance == null) {
			instance = new ImageLoaderManager();
		}
		return instance;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public void display(Object operation, String url, ImageView imageView) {
		display(operation, url, imageView, null);
	}

	/**
	 * 有listener时把结果交给它，否则加载成功后设到imageView上
	 */
	public void display(final Object operation, final String url, final ImageView imageView, final ImageLoaderListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A listener gets every result, including null on failure; without one, a
						// null bitmap leaves the ImageView as it was.
						if (listener != null) {
							listener.onLoadFinish(operation, imageView, bitmap);
						} else if (bitmap != null && imageView != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		if (!StringUtil.isHttpUrl(url)) return null;
		// The cache name is the hex hashCode, then '_', then the length: a 20-character url whose
		// hashCode is 255 maps to ff_20, and a negative hash prints as eight hex digits.
		File file = new File(cachePath, Integer.toHexString(url.hashCode()) + "_" + url.length());
		try {
			if (!file.exists()) {
				HttpURLConnection connect = (HttpURLConnection) new URL(url.trim()).openConnection();
				connect.setConnectTimeout(TIME_OUT);
				connect.setReadTimeout(TIME_OUT);
				// Suffixing the thread id keeps two pool threads fetching the same url from
				// writing one temp file. The cache file appears only by rename after the write has
				// finished.
				File temp = new File(file.getPath() + "." + Thread.currentThread().getId());
				try {
					if (connect.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
					InputStream is = connect.getInputStream();
					try (OutputStream os = new FileOutputStream(temp)) {
						byte[] buff = new byte[4096];
						int length;
						while ((length = is.read(buff)) != -1) {
							os.write(buff, 0, length);
						}
					}
				} finally {
					connect.disconnect();
				}
				if (!temp.renameTo(file)) return null;
			}
			InputStream in = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// An undecodable file is deleted so that the next call for that url downloads it
			// again.
			if (bitmap == null) file.delete();
			return bitmap;
		} catch (Exception e) {
			LogUtil.e(TAG, "load error:" + url, e);
			return null;
		}
	}
}
