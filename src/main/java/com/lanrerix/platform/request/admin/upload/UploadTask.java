/*
 * Runs one file upload off the UI thread and hands the server's reply to an observer. The
 * constructor only stores the file path, URL and form values. doInBackground builds an
 * uploadEngine from them, calls setHead and upload, and then reads the reply text. onPostExecute
 * passes that string to taskObserver.postExecute on the main thread.
 */
package com.lanrerix.platform.request.admin.upload;

import android.content.Context;
import android.os.AsyncTask;

public class UploadTask  extends AsyncTask<String, Integer, String> {

		String filepath;
		Context context;
		String requestURL;
		private String iconname;
		private int openType;
		private int location;
		private int icon;
		private String appid;
		private String openUrl;
		private String advertid;
		private String adminaccount;
		private String adminpassword;
		
		private String iAdminAccount;
		private String iAdminPassword;
		RequestTaskInterface taskObserver;
		
		private String postContent;
		
		/**
		 * Nothing is sent here; the upload starts only when the task is executed.
		 */
		public UploadTask(Context context , RequestTaskInterface observer,String filepath, String  requestURL ,int opentype,int location,int iconid,String openUrl,String iconname,String advertid,String adminaccount,String adminpassword){
			this.context = context;
			this.taskObserver = observer;
			this.filepath = filepath;
			this.requestURL = requestURL;
			this.openType = opentype;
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
		
		@Override
		protected String doInBackground(String... params) {
			uploadEngine ue = new uploadEngine(context, filepath , requestURL);
			ue.setHead(openType,location,icon,openUrl,iconname,advertid,adminaccount,adminpassword);
			ue.upload();
			// getResponseMsg returns an empty string unless upload ended with status 0 and the
			// reply could be read, so the observer gets "" on any failure.
			return ue.getResponseMsg();
		}
		
		 @Override
		 protected void onPostExecute(String result) {
			 // taskObserver is stored without a null check; a null observer throws here on the
			 // main thread.
			 taskObserver.postExecute(result);
		 }
	}
