/*
 * Sets up the whole process when Android creates the application object, and undoes part of it on
 * terminate. onCreate runs a fixed sequence: it copies server URLs and ids from ClientConfig into
 * PlatformConfig, registers one logic implementation per interface in LogicFactory, seeds default
 * settings, creates the storage folders, preloads sounds, starts watching contacts and the call
 * log, and finally starts the JPush SDK. The static instance lets code without a Context reach
 * this object.
 */
package com.lanrerix.client;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.Types.CallType;
import com.lanrerix.client.component.Observer.CallLogObserver;
import com.lanrerix.client.component.Observer.ContactObserver;
import com.lanrerix.client.component.sound.SoundManager;
import com.lanrerix.client.logic.ContactLogic;
import com.lanrerix.client.logic.MarketLogic;
import com.lanrerix.client.logic.MessageLogic;
import com.lanrerix.client.logic.SettingLogic;
import com.lanrerix.client.logic.TimerTaskLogic;
import com.lanrerix.client.logic.UserLogic;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.logic.i.ITimerTaskLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.BaseApplication;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.utils.FileUtil;

import org.linphone.LinphoneService;

public class ClientApplication extends BaseApplication {

	/**
	 * Set in onCreate, so getInstance returns null if it is called before the application object
	 * is created.
	 */
	private static ClientApplication instance;
	
	/**
	 * Kept as fields so unregisterListener can hand the same observer objects back to the
	 * ContentResolver.
	 */
	private ContactObserver contactObserver;
	private CallLogObserver callLogObserver;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// initServices runs before initLogic, so the URLs and ids are already in PlatformConfig
		// when each logic object is constructed; initDirAndPath sets the image cache path before
		// anything later in startup loads images.
		initServices();
		initLogic();
		setDefaultConfig();
		initDirAndPath();
		initSound();
		initListener();
		JPushInterface.setDebugMode(true);// 在js sdk使用
		JPushInterface.init(this);// 初始化js sdk
	}
	
	public static ClientApplication getInstance(){
		return instance;
	}
	
	private void initServices() {
		PlatformConfig.setValue("services_url", ClientConfig.ServerUrl);
		PlatformConfig.setValue("services_url_ad_admin", ClientConfig.ServerAdAdminUrl);
		PlatformConfig.setValue("services_url_shop", ClientConfig.ServerShopUrl);
		PlatformConfig.setValue("client_mcid", ClientConfig.Mcid);
		PlatformConfig.setValue("client_market_appid", ClientConfig.Market_Appid);
	}
	
	/**
	 * Each logic object gets the application Context rather than an Activity. Each is registered
	 * under its interface, so lookups go through IContactLogic.class and the like rather than the
	 * concrete class.
	 */
	private void initLogic(){
		//contact
		LogicFactory.registerLogic(IContactLogic.class, new ContactLogic(getApplicationContext()));
		//user
		LogicFactory.registerLogic(IUserLogic.class, new UserLogic(getApplicationContext()));
		//setting
		LogicFactory.registerLogic(ISettingLogic.class, new SettingLogic(getApplicationContext()));
		//message
		LogicFactory.registerLogic(IMessageLogic.class, new MessageLogic(getApplicationContext()));
		//timer task
		LogicFactory.registerLogic(ITimerTaskLogic.class, new TimerTaskLogic(getApplicationContext()));
		//shop
		LogicFactory.registerLogic(IMarketLogic.class, new MarketLogic(getApplicationContext()));
	}
	
	/**
	 * Writes a default only when the key has no value yet, so a value already stored is kept. For
	 * example, a fresh install gets callback mode (CallType.callback, 1) for
	 * flag_call_direct_or_back, while a stored call mode (2) stays as it is.
	 */
	private void setDefaultConfig(){
		if(!PlatformConfig.hasValue("flag_auto_answer")) PlatformConfig.setValue("flag_auto_answer", true);
		if(!PlatformConfig.hasValue("flag_call_direct_or_back")) PlatformConfig.setValue("flag_call_direct_or_back", CallType.callback);
		if(!PlatformConfig.hasValue("flag_dial_tone")) PlatformConfig.setValue("flag_dial_tone", true);
		if(!PlatformConfig.hasValue("flag_hide_call_number")) PlatformConfig.setValue("flag_hide_call_number", true);
	}
	
	private void initDirAndPath() {
		// Folders are created parent first: ClientDir, then Cache, then its image and adminAd
		// children, so each nested path has its parent in place.
		FileUtil.createDirIfNotExist(ClientConfig.Path.ClientDir);
		//必须加这个nomedia文件，不然android的gallery会扫描到
		FileUtil.createFileIfNotExist(ClientConfig.Path.NoMediaPath);
		FileUtil.createDirIfNotExist(ClientConfig.Path.ClientCacheDir);
		FileUtil.createDirIfNotExist(ClientConfig.Path.ClientCacheImageDir);
		FileUtil.createDirIfNotExist(ClientConfig.Path.ClientCacheAdDir);
		FileUtil.createDirIfNotExist(ClientConfig.Path.ClientDownloadDir);
		// The cache path handed to the image loader ends with a separator, and the folder already
		// exists by this point.
		ImageLoaderManager.getIntance().setCachePath(ClientConfig.Path.ClientCacheImageDir);
	}
	
	private void initSound(){
		SoundManager.getInstance().loadAll(getApplicationContext());
	}
	
	private void initListener(){
		// With a null Handler, change callbacks are not posted to the main thread; passing false
		// to registerContentObserver limits notifications to each exact URI rather than its
		// descendants.
		contactObserver = new ContactObserver(null);
		callLogObserver = new CallLogObserver(null);
		getContentResolver().registerContentObserver(ContactObserver.CONTENT_URI, false, contactObserver);
		getContentResolver().registerContentObserver(CallLogObserver.CONTENT_URI, false, callLogObserver);
	}
	
	private void unregisterListener(){
		// The null checks let this run even if initListener never did.
		if(contactObserver != null) getContentResolver().unregisterContentObserver(contactObserver);
		if(callLogObserver != null) getContentResolver().unregisterContentObserver(callLogObserver);
	}
	
	@Override
	public void onTerminate() {
		// Observers are released first, then the Linphone service is stopped by its explicit
		// class, and the base class tears down last. Android calls onTerminate only in emulated
		// process environments, not when a device kills the process.
		unregisterListener();
		stopService(new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class));
		super.onTerminate();
	}
	/**
	 * 获取当前应用的版本
	 */
	public String getVersionName() {
		// Looks up this app's own package with no extra flags and returns the versionName declared
		// in its manifest.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}
	
}
