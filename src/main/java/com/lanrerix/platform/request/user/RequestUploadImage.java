/*
 * Uploads a head image file through uploadEngine instead of the usual request path. The XML reply
 * is then parsed into a UserImage, whose file field holds the saved address.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.admin.upload.uploadEngine;
import com.lanrerix.platform.request.user.data.UserImage;

import org.xmlpull.v1.XmlPullParser;

/**
 * 上传头像：文件以multipart发出（uploadEngine，号码在msisdn头里），应答给出保存后的地址
 */
public class RequestUploadImage extends XmlRequest<UserImage> {
	/**
	 * Path of the local image to upload. It is read on the worker thread when send runs.
	 */
	public String file;
	/**
	 * Kept here so the worker thread can report back through it.
	 */
	private final IReturnCallback<UserImage> callBack;

	public RequestUploadImage(IReturnCallback<UserImage> callBack) {
		super(callBack);
		this.callBack = callBack;
	}

	/**
	 * Each call runs the whole upload on a new thread, so the callback fires on that thread and
	 * not on the caller's.
	 */
	@Override
	public void send() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserImage result = getResultObj();
				// The upload URL is the config value stored under getServerKey, followed by the
				// type URL.
				uploadEngine engine = new uploadEngine(PlatformConfig.getContext(), file,
						PlatformConfig.getString(getServerKey()) + getTypeURL());
				engine.setHead(0, 0, 0, "", "", "", "", "");
				// An upload return value of 0 counts as success.
				boolean success = engine.upload() == 0;
				final String body = engine.getResponseMsg();
				// The body is parsed even when the upload failed, so the result may hold the code
				// or msg of an error reply.
				parseData(result, new IResponseItem() {
					@Override
					public Object getResultData() {
						return body;
					}
				});
				// Success needs both a zero return from upload and a non-empty body.
				callBack.onReturn(success && body.length() > 0, result);
			}
		}).start();
	}

	@Override
	protected UserImage getResultObj() {
		return new UserImage();
	}

	/**
	 * Left empty because send goes around the request object, so nothing is added to it.
	 */
	@Override
	protected void buildParams() {
	}

	@Override
	protected void parseTag(UserImage result, String tag, XmlPullParser parser) throws Exception {
		if ("code".equals(tag)) {
			result.retcode = Integer.parseInt(parser.nextText());
		} else if ("msg".equals(tag)) {
			result.msg = parser.nextText();
		} else if ("file".equals(tag)) {
			result.file = parser.nextText();
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/uploadhead.do";
	}
}
