/*
 * Runs one form POST per request object. send builds the parameters on the caller's thread. On a
 * shared cached pool it then creates the empty result and posts the form to getTypeURL() appended
 * to the string PlatformConfig.getString returns for getServerKey(). The reply text goes to
 * parseData, and the callback runs last, on that pool thread. Subclasses supply the result object,
 * parameters, path and parsing; an exception anywhere in the try block makes success false.
 */
package com.lanrerix.platform.request;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.net.request.RequestItem;
import com.lanrerix.platform.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求基类：子类填参数、给出路径并解析应答；send在后台线程以表单POST发出
 */
public abstract class BaseRequest<T> {

	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final int TIME_OUT = 10000;

	protected final String TAG = getClass().getSimpleName();

	protected RequestItem request = new RequestItem();

	private IReturnCallback<T> callBack;

	public BaseRequest(IReturnCallback<T> callBack) {
		this.callBack = callBack;
	}

	protected abstract T getResultObj();

	protected abstract void buildParams();

	protected abstract void parseData(T result, IResponseItem response);

	protected abstract String getTypeURL();

	/**
	 * 服务端地址的配置项，商城与广告管理的请求改写它
	 */
	protected String getServerKey() {
		return PlatformConfig.SERVICES_URL;
	}

	public void send() {
		// Runs before the task is queued, so fields read by buildParams must be set before send. A
		// second send re-adds them to the same map, replacing values under equal keys.
		buildParams();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				T result = getResultObj();
				boolean success = false;
				try {
					// Base and path are concatenated as is, with no separator inserted between
					// them.
					final String body = post(PlatformConfig.getString(getServerKey()) + getTypeURL());
					parseData(result, new IResponseItem() {
						@Override
						public Object getResultData() {
							return body;
						}
					});
					success = true;
				} catch (Exception e) {
					LogUtil.e(TAG, "request error:", e);
				}
				// Runs on the pool thread, not the main thread; on failure result is still the
				// fresh object from getResultObj.
				if (callBack != null) callBack.onReturn(success, result);
			}
		});
	}

	private String post(String url) throws Exception {
		StringBuilder form = new StringBuilder();
		// Builds key=value pairs joined by '&'. For msisdn 123 and mcid null the body is
		// msisdn=123&mcid=, since a null value leaves the value empty.
		for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(param.getKey(), request.getEncode())).append('=');
			if (param.getValue() != null) form.append(URLEncoder.encode(String.valueOf(param.getValue()), request.getEncode()));
		}
		HttpURLConnection connect = (HttpURLConnection) new URL(url).openConnection();
		try {
			connect.setConnectTimeout(TIME_OUT);
			connect.setReadTimeout(TIME_OUT);
			connect.setRequestMethod("POST");
			connect.setDoOutput(true);
			connect.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + request.getEncode());
			try (OutputStream os = connect.getOutputStream()) {
				os.write(form.toString().getBytes(request.getEncode()));
			}
			// Any status other than 200 throws, which send catches and reports as success false.
			if (connect.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("http " + connect.getResponseCode());
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int length;
			try (InputStream is = connect.getInputStream()) {
				while ((length = is.read(buff)) != -1) {
					bos.write(buff, 0, length);
				}
			}
			return new String(bos.toByteArray(), request.getEncode());
		} finally {
			connect.disconnect();
		}
	}
}
