/*
 * At process start, loads the stored platform configuration through PlatformConfig.init, then
 * fills its IMSI and MU static fields from VersionUtil.
 */
package com.lanrerix.platform;

import android.app.Application;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.VersionUtil;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

         //初始化各个config文件
         PlatformConfig.init(getApplicationContext());
        
         //获取IMSI
         PlatformConfig.IMSI = VersionUtil.getDeviceIMSI(getApplicationContext());
         
         //手机厂商
	 	 PlatformConfig.MU= VersionUtil.getMobileManufacturer();
    }
}
