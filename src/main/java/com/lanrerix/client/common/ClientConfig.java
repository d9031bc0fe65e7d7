/*
 * Holds the build-time switches, server addresses, ids and storage layout used across the client.
 * The feature switches are static final constants, so the compiler inlines them into the code that
 * reads them, and changing one requires recompiling that code. The non-final statics are
 * process-wide shared state that resets on restart.
 */
package com.lanrerix.client.common;

import android.os.Environment;

import java.io.File;

public class ClientConfig {
	
	//需要用到注册功能的模块开关
	public static final boolean CLIENT_MODE_SIGNIN = false;		//注册
	public static final boolean CLIENT_MODE_SIP = true;			//sip
	public static final boolean CLIENT_MODE_CALLWAIT_RING = true;	//等待接通铃声
	public static final boolean CLIENT_MODE_CHOOSE_SOFT = true;		//软件选择界面
	public static final boolean CLIENT_MODE_CHAYE_MENU = true;		//插页菜单
	public static final boolean CLIENT_MODE_ADMIN_AD = true;		//广告管理
	public static final boolean CLIENT_MODE_WEBSITE = true;			//营销网点
	
	public static final boolean CLIENT_MODE_CHARGE_RECORD = false;	//充值记录
	public static final boolean CLIENT_MODE_CALL_RECORD = false;	//通话记录
	public static final boolean CLIENT_MODE_FEEDBACK = false;		//意见反馈

	public static final boolean CLIENT_MODE_LOCAL_CHARGE = false;	//本地话费教程
	public static final boolean CLIENT_MODE_LOCAL_SHARE = true;		//本地分享
	
	public static final boolean CLIENT_MODE_MARKET = false;//对接商城

	public static final boolean YuyueAdd = false;
	public static final String YuyueHaoma = "";
	public static String AdminAccount;
	public static String AdminPassword;
	public static final String mMode = "00";
	
	public static final String Mcid = "8305";
	public static final String Market_Appid = "1000";//商城
	
	public static final String GuangWang = "";//广网名称
	
	/**
	 * ClientApplication copies these URLs into PlatformConfig at startup. Each ends in a slash, so
	 * relative paths such as AlipayNotifyPath append directly.
	 */
	public static final String ServerUrl = "http://api.example:8888/";
	public static final String ServerAdAdminUrl = "http://ads.example:8011/api/";
	public static final String ServerShopUrl = "http://store.example:8081/";
	
	/**
	 * 支付宝支付回调Api相对路径
	 */
	public final static String AlipayNotifyPath = "lanrerix/notify_url.jsp";
	public final static int AlipaySeriesType = 2;
	
	public static final String WeiXinAppID = "";
	/**
	 * This and the other non-final fields start at 0, empty or false, and any code in the process
	 * can change them.
	 */
	public static int KeyboardAdHeight = 0;
	
	public static String DELETEID = "";
	
	public static boolean TIME_IN_SYSCALL;
	public static boolean TIME_IN_CALLBACK;
	
	public static class Path {
		/**
		 * Resolved once, when Path is first loaded, so every path below stays fixed for the life
		 * of the process.
		 */
		public final static String SDCardDir = Environment
				.getExternalStorageDirectory().getAbsolutePath();

		/**
		 * The leading dot hides .lanrerix from normal file listings.
		 */
		public final static String ClientDir = SDCardDir + File.separator + ".lanrerix" + File.separator + "lanrerixClient";
		//必须加这个nomedia文件，不然android的gallery会扫描到
		public final static String NoMediaPath = ClientDir + File.separator + ".nomedia";
		public final static String ClientCacheDir = ClientDir + File.separator + "Cache";
		/**
		 * For a storage root R this gives R/.lanrerix/lanrerixClient/Cache/image/. The image and
		 * adminAd paths end with a separator, while Cache and Download do not, so file names
		 * appended to the latter need one.
		 */
		public final static String ClientCacheImageDir = ClientCacheDir + File.separator + "image" + File.separator;
		public final static String ClientCacheAdDir = ClientCacheDir + File.separator + "adminAd" + File.separator;
		public final static String ClientDownloadDir = ClientDir + File.separator + "Download";
		public final static String UserCameraPicPath = ClientCacheDir + File.separator + "camera.jpg" ;
		public final static String UserClipPicPath = ClientCacheDir + File.separator + "head.jpg" ;
	}
	
}
