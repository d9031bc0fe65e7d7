/*
 * Sends one file to a URL as a multipart/form-data POST over HttpURLConnection, then reads the
 * reply as text. The form values travel as custom request headers taken from setHead, while the
 * body holds only the file part and the closing boundary. upload must run before getResponseMsg,
 * because it opens the connection field and records sendStatus. getResponseMsg reads the body only
 * when that status is 0, and it disconnects whenever a connection exists.
 */
package com.lanrerix.platform.request.admin.upload;

import android.content.Context;
import android.util.Log;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.LogUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.platform.utils.ZipUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

public class uploadEngine {
	public final static String POST  = "POST";
	public final static String UPLOADFILE  = "UPLOADFILE";
	protected static final String ACTIVITY_TAG = "uploadEngine";
	public static final String HTTP = "http://";
	
	/**
	 * Used only as the connect timeout; no read timeout is set, so reading the reply waits as long
	 * as the connection's default allows.
	 */
	public final static int MAX_TIME_OUT_TIME = 5000; //连接超时最大时间为5秒
	public final static int MAX_TIME_OUT_COUNT = 3; //链接超时最大次数
	
	private  File uploadFile;

	private String requestURL;
	private int icon;
	
	private boolean timeOutFlag;
	private int timeOutCount;
	/**
	 * Result codes: -5 for the initial state, a malformed URL or any other exception; -2 for a
	 * socket timeout; -3 for an I/O error; 0 for success.
	 */
	private int sendStatus;
	
	private int openType;
	private int location;
	private String appid;
	private String openUrl;
	private String iconname;
	private String advertid;
	private String adminaccount;
	private String adminpassword;
	
	private String iAdminAccount;
	private String iAdminPassword;
	
	private HttpURLConnection connect;
	/**
	 * The same boundary appears in the Content-Type header and in every part delimiter below, each
	 * prefixed with two dashes as multipart requires.
	 */
	private String boundary = "-----------------------------7da2e536604c8";
	Context context;
	
	private String postContent;
	
	public uploadEngine(Context context, String filepath, String requestURL){
		this.context = context;
		this.requestURL = requestURL;
		
		 timeOutFlag = true;
		 timeOutCount = 0;
		 sendStatus = -5;
		 
		 // The File is built even for an empty path; the path check in upload then decides whether
		 // a file part is written.
		 uploadFile = new File(filepath);
	}
	
	/**
	 * The values are only stored here; upload sends them later as request headers, so call this
	 * before upload.
	 */
	public void setHead (int opentype,int location,int iconid,String openUrl,String iconname,String advertid,String adminaccount,String adminpassword){
		openType = opentype;
		this.location = location;
		this.openUrl = openUrl;
		this.advertid = advertid;
		this.appid = appid;
		this.iconname = iconname;
		this.adminaccount = adminaccount;
		this.adminpassword = adminpassword;  
		this.icon = iconid;
	}
	public void setAdmin (String account,String password) {
		iAdminAccount = account;
		iAdminPassword = password;
	}
	
	public int upload(){

		
		try {
			// A malformed URL string throws here and gives status -5. A URL whose connection is
			// not an HttpURLConnection fails the cast and falls into the generic catch, also -5.
			URL url = new URL(requestURL);
			connect = (HttpURLConnection) url.openConnection();
			connect.setRequestMethod(POST);
			connect.setConnectTimeout(MAX_TIME_OUT_TIME);// 设置连接超时为5秒
			
			connect.setRequestProperty("connection", "keep-alive");
			connect.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + boundary);
			
			connect.setRequestProperty("msisdn", PlatformConfig.getString("user_phoneno"));
			// iconname is passed through StringUtil.chinaToUnicode before it becomes a header; the
			// other string headers go out as given.
			connect.setRequestProperty("iconname", StringUtil.chinaToUnicode(iconname));
			connect.setRequestProperty("opentype", String.valueOf(openType));
			connect.setRequestProperty("position", String.valueOf(location));
			connect.setRequestProperty("icon",  String.valueOf(icon));
			connect.setRequestProperty("openurl", openUrl);
			connect.setRequestProperty("advert",advertid);
			connect.setRequestProperty("adminaccount",adminaccount);
			connect.setRequestProperty("adminpassword",adminpassword);
			connect.setDoInput(true);
			connect.setDoOutput(true);
			connect.setUseCaches(false);
			
			// Each pass either writes the whole body and clears timeOutFlag, or returns -2 on a
			// SocketTimeoutException. Any other exception escapes to the outer catches.
			while (timeOutFlag) {
				timeOutCount++;
				try {
					connect.connect();
					Log.e(ACTIVITY_TAG, " connect="+connect);
					DataOutputStream os = new DataOutputStream(connect.getOutputStream());
					try {
						// A File built from a String always has a non-null path, so the file part
						// is skipped only for an empty path; in that case the body is just the
						// closing boundary.
						if (uploadFile.getPath() != null && !uploadFile.getPath().equals("")) {
							writeFileParams(uploadFile, os);
						}
						
						StringBuffer endMsg = new StringBuffer();
						// The closing delimiter is the boundary followed by two dashes, which
						// marks the end of the multipart body.
						endMsg.append("--" + boundary + "--\r\n");
						endMsg.append("\r\n");
						os.write(endMsg.toString().getBytes());
						os.flush();
					} finally {
						os.close();
					}
					// Reaching this line means the body was written and closed; the server's reply
					// is not read until getResponseMsg.
					timeOutFlag = false;
				} catch (SocketTimeoutException e) {
					sendStatus = -2;
					return sendStatus;
				}
			}
			sendStatus = 0;
			Log.e(ACTIVITY_TAG, "sendStatussendStatussendStatus="+sendStatus);
			return sendStatus;
		} catch (MalformedURLException e) {
			sendStatus = -5;
			Log.e(ACTIVITY_TAG, "MalformedURLException");
		} catch (IOException e) {
			// This covers refused connections, a missing upload file (FileNotFoundException from
			// writeFileParams) and write failures, all giving -3.
			sendStatus = -3;
			Log.e(ACTIVITY_TAG, "IOException=");
			e.printStackTrace();
		} catch (Exception e) {
			sendStatus = -5;
			Log.e(ACTIVITY_TAG, "Exception");
		}
		 // Reached only after a caught exception; sendStatus holds the code set in that catch.
		 return sendStatus;
	}
	

	/**
	 * 上传文件参数到服务端
	 * 
	 * @param file
	 * @param outStream
	 * @throws Exception
	 */
	private void writeFileParams(File file, OutputStream outStream) throws Exception {
		 // The file part's field name is fixed as pic. The file name is URL-encoded in UTF-8, so
		 // "a b.png" is sent as "a+b.png".
		 String name = "pic";
		 String chartset = "UTF-8";
		 
		 DataInputStream in = new DataInputStream(new FileInputStream(file));
		 
		 StringBuffer buffer = new StringBuffer();
		 buffer.append("--" + boundary + "\r\n");
		 buffer.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + URLEncoder.encode(file.getName(), chartset) + "\"\r\n");
		 buffer.append("Content-Type: application/octet-stream\r\n");
		 buffer.append("\r\n");
		 try {
			 outStream.write(buffer.toString().getBytes());
			 // Copies the file in 1 KB chunks. The trailing CRLF separates the data from the next
			 // boundary line.
			 byte[] bufferOut = new byte[1024];
			 int bytes = 0;
			 
			 while ((bytes = in.read(bufferOut)) != -1) {
				 outStream.write(bufferOut, 0, bytes);
			 }
			 outStream.write("\r\n".getBytes());
		 } finally {
			 in.close();
		 }
	}
	 
	/**
	 * 获取响应字串
	 * 
	 * @return
	 */
	public String getResponseMsg() {
		// The result stays an empty string when upload did not succeed or when reading fails.
		String result = "";
		if (sendStatus == 0 && connect != null) {
			InputStream is = null;
			try {
				is = connect.getInputStream();
				String encodingType = connect.getContentEncoding(); // 获取内容编码
				String contentType = connect.getContentType(); // 获取内容类型
				// Only the exact value gzip matches. The whole body is buffered in 512-byte reads
				// and decompressed by ZipUtil.readCompressObject_java, and those bytes become a
				// String in the default charset.
				if ("gzip".equals(encodingType)) { // 若是gzip编码的内容则需要先解压缩
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buff = new byte[512];
					int length = 0;
					length = is.read(buff, 0, buff.length);
					while (length != -1) {
						bos.write(buff, 0, length);
						length = is.read(buff, 0, buff.length);
					}
					byte[] data = bos.toByteArray();
					bos.close();
					is.close();
					result = new String(ZipUtil.readCompressObject_java(data)); // 解压缩
				} else if (contentType != null && contentType.equals("text/html; charset=gbk")) {
					BufferedReader br = new BufferedReader(new InputStreamReader(is, "GBK"));
					StringBuffer buffer = new StringBuffer();
					String temp = null;
					while ((temp = br.readLine()) != null) {
						buffer.append(temp);
					}
					result = buffer.toString();
					br.close();
				} else {
					// Each byte is stored as a char from 0 to 255, then re-encoded as ISO-8859-1
					// to recover the original bytes and decoded as UTF-8. For example, bytes E4 BD
					// A0 become chars 228, 189 and 160 and then decode to one character.
					int data = is.read();
					StringBuffer buffer = new StringBuffer();
					while (data != -1) {
						buffer.append((char) data);
						data = is.read();
					}
					is.close();
					result = new String(buffer.toString().getBytes("ISO-8859-1"), "UTF-8");
				}
			} catch (IOException e) {
				// 读取失败时返回空串
			} finally {
				// The connection is released whether reading succeeded or not.
				connect.disconnect();
			}
		} else if (connect != null) {
			connect.disconnect();
		}
		LogUtil.d(ACTIVITY_TAG, "getResponseMsg() result="+result);
		return result;
	}
}
