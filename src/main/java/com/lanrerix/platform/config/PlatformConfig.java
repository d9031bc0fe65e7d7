/*
 * Keeps app settings in a private SharedPreferences file and mirrors them in a static in-memory
 * BaseItem cache. init must run first: it binds the context, writes the first-run default for the
 * guide-page flag, copies every stored entry into the cache and creates a Handler. The typed
 * getters read only that cache. setValue and remove update the cache and the file together, while
 * hasValue asks the file. The string constants are the key names used with these methods; IMSI, MU
 * and the platform fields are plain mutable statics filled by callers.
 */
package com.lanrerix.platform.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.utils.LogUtil;

import java.util.Map;

/**
 * 平台配置文件类
 */
public class PlatformConfig {

    private static final String TAG = "Config";

     /**
      * Name of the preferences file opened in getSharedPreferences; changing it makes previously
      * saved settings invisible.
      */
     private static final String PLATFORM_CONFIG = "platform_config";
     
     // 客户端版本号
    	public static final String USER_APP_VER = "user_App_ver";

    	/****************************************登陆系统********************************************/
    //用户登录帐号 
   	public final static String USER_ACCOUNT = "user_account";
    //用户帐号密码
    	public final static String USER_PASSWORD = "user_password";
    	
    /******************************************手机号码*********************************************/
    	public final static String USER_PHONENO = "user_phoneno";
    	/******************************************电话*********************************************/
    	public final static String USER_TEL = "user_tel";
    	
    /******************************************用户网站*********************************************/
    	public final static String USER_WWWSITE = "user_wwwsite";

    /******************************************分享到sina微博Key*********************************************/
    	public final static String USER_SINAWB_KEY = "user_sinawb_key";
    /******************************************分享到sina微博内容*********************************************/
    	public final static String USER_SINAWB_CONTENT = "user_sinawb_content";
    	
    /******************************************分享到微信内容*********************************************/
    	public final static String USER_WEIXIN_CONTENT = "user_weixin_content";
    	
    	public final static String USER_WEIXIN_FRIEND_CONTENT = "user_weixin_friend_content";

    /******************************************分享到微信Key*********************************************/
    	public final static String USER_WEIXINKEY = "user_weixinkey";
    /******************************************广告下载版本号*********************************************/
    public final static String USER_ADS_VER = "user_ads_ver";

    /******************************************分享信息内容*********************************************/
    public final static String USER_SMS_CONTENT = "user_sms_content";
    
    
    /******************************************服务端地址*********************************************/
    	public static final String SERVICES_URL = "services_url";
    	public static final String SERVICES_URL_AD_ADMIN = "services_url_ad_admin";
    	public static final String SERVICES_URL_SHOP = "services_url_shop";

    /******************************************SIP服务地址*********************************************/
    	public final static String USER_SIP_IP = "user_sip_ip";

    /******************************************SIP服务端口号*********************************************/
    	public final static String USER_SIP_PORT = "user_sip_port";

    /******************************************SIP账号*********************************************/
    	public final static String USER_SIP_ACCOUNT = "user_sip_account";

    /******************************************SIP账号密码*********************************************/
    	public final static String USER_SIP_PASSWORD = "user_sip_password";
    	
    	/******************************************SIP中隐藏区号*********************************************/
    	public final static String USER_HIDECALLPREX = "user_hidecallprex";
    	
    	/******************************************SIP中显示号码的区号*****************************************/
    	public final static String USER_SHOWCALLPREX = "user_showcallprex";
    	

    /******************************************跑马灯*********************************************/
    	public final static String USER_MARQUEE = "user_marquee";
    	
    /*********************************************是否显示引导页*************************************************/
    public static final String FLAG_SHOW_GUIDEPAGE = "flag_show_guidepage";

    /*********************************************是否隐藏固定区号*************************************************/
    public static final String FLAG_HIDE_CALL_NUMBER = "flag_hide_call_number";

    /**********************************************是否启动自动接听*************************************************/
    public static final String FLAG_AUTO_ANSWER = "flag_auto_answer";

    /**********************************************是否启动提前拨号*************************************************/
    public static final String FLAG_ADVANCE_CALL = "flag_advance_call";

    /**********************************************是否启动拨打方式直拨或回拨*************************************************/
    public static final String FLAG_CALL_DIRECT_OR_BACK = "flag_call_direct_or_back";
    
    /**********************************************是否启用系统键盘*************************************************/
    public static final String FLAG_SYSTEM_KEYBOARD = "flag_system_keyboard";
    
    /**********************************************是否拨号声音*************************************************/
    public static final String FLAG_DIAL_TONE = "flag_dial_tone";

	// IMSI
	public static String IMSI;
	
	// 手机厂商
	public static String MU;

 

    /**********************************************支付宝*******************************************************/
    public static final String USER_ALIPAYPARTNER = "user_alipaypartner";
    public static final String USER_ALIPAYRSAPRIVATE = "user_alipayrsaprivate";
    public static final String USER_ALIPAYRSAPUBLIC = "user_alipayrsapublic";
    public static final String USER_ALIPAYSELLER = "user_alipayseller";
    
    public static final String USER_IMAGE_URL = "user_image_url";
    
    /**********************************************客户端接入市场*******************************************************/	
	public static final String CLIENT_MCID = "client_mcid";
	public static final String CLIENT_MARKET_APPID = "client_market_appid";
	
	/**
	 * Unlike the key constants, these three hold values themselves, are not final, and are never
	 * written to the preferences file by this class.
	 */
	public static String PLATFORM = "Android";
	public static String API_VERSION = "2.0";
	public static String SESSIONID = "";

    /**
     * Opened lazily by getSharedPreferences; stays null until init has supplied a context.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * In-memory copy of the settings that every getter reads; init fills it and setValue keeps it
     * in step.
     */
    private static BaseItem configs = new BaseItem();

    private static Context mContext;

    /**
     * Created in init on the calling thread, so it posts to that thread's Looper; when init runs
     * from Application.onCreate, that is the main thread. It is null before init.
     */
    private static Handler hanlder;

    /**
     * Order matters here. The context must be stored before getSharedPreferences can open the
     * file, and the default is written before getAll so the snapshot already includes it. If the
     * file cannot be opened, the cache stays empty but the Handler is still created.
     */
    public static void init(final Context context) {
        mContext = context;
        getSharedPreferences();
        if (null != mSharedPreferences) {
            initDefaultValue();
            try {
                @SuppressWarnings("unchecked")
                Map<String, String> maps = (Map<String, String>) mSharedPreferences.getAll();
                for (Map.Entry<String, String> properites : maps.entrySet()) {
                    configs.put(properites.getKey(), properites.getValue());
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "init error:", e);
            }

        }

        hanlder = new Handler();
    }

    private static void initDefaultValue() {
        // Only the first run sets the guide-page flag to true; a stored false from a later run is
        // kept.
        if (!mSharedPreferences.contains(FLAG_SHOW_GUIDEPAGE)) {
            setValue(FLAG_SHOW_GUIDEPAGE, true);
        }
    }

    /**
     * Synchronized so that concurrent first calls open the file once; later calls return the held
     * instance. With no context it logs and returns null, which callers must tolerate.
     */
    private static synchronized SharedPreferences getSharedPreferences() {
        if (null == mSharedPreferences) {
            if (null != mContext) {
                mSharedPreferences = mContext.getSharedPreferences(PLATFORM_CONFIG, Context.MODE_PRIVATE);
            } else {
                LogUtil.e(TAG, "getSharedPreferences error:mContext is null");
            }
        }
        return mSharedPreferences;
    }

    public static boolean hasValue(String key) {
        boolean rst = false;
        // Checks the preferences file, not the cache, and answers false before init has opened it.
        if (null != mSharedPreferences) {
            rst = mSharedPreferences.contains(key);
        }
        return rst;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * All getters delegate to the cache, so they see nothing before init and reflect setValue at
     * once, even if the file write fails; missing-key and conversion behaviour belong to BaseItem.
     */
    public static String getString(String key) {
        return configs.getString(key);
    }

    public static String getString(String key, String defaultv) {
        return configs.getString(key, defaultv);
    }

    public static int getInt(String key) {
        return configs.getInt(key);
    }

    public static int getInt(String key, int defaultv) {
        return configs.getInt(key, defaultv);
    }

    public static float getFloat(String key) {
        return configs.getFloat(key);
    }

    public static float getFloat(String key, float defaultv) {
        return configs.getFloat(key, defaultv);
    }

    public static double getDouble(String key) {
        return configs.getDouble(key);
    }

    public static double getDouble(String key, double defaultv) {
        return configs.getDouble(key, defaultv);
    }

    public static long getLong(String key) {
        return configs.getLong(key);
    }

    public static long getLong(String key, long defaultv) {
        return configs.getLong(key, defaultv);
    }

    public static boolean getBoolean(String key) {
        return configs.getBoolean(key);
    }

    public static boolean getBoolean(String key, boolean defaultv) {
        return configs.getBoolean(key, defaultv);
    }

    public static void remove(String key) {
        // A null value makes setValue drop the key from the file and put null into the cache.
        setValue(key, null);
    }

    public final static Handler getHandler() {
        return hanlder;
    }

    /**
     * The cache is updated before the write is attempted. If the file is unavailable, the
     * exception is caught and logged, and the new value lives only in memory until the process
     * ends.
     */
    public static void setValue(String key, Object value) {
        configs.put(key, value);
        try {
            SharedPreferences mSharedPreferences = getSharedPreferences();
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            if (null == value) {
                edit.remove(key);
            } else if (value instanceof String || value instanceof Double) {
                // SharedPreferences has no double type, so a Double is stored as its string; for
                // example, 1.5 is saved as "1.5".
                edit.putString(key, value.toString());
            } else if (value instanceof Integer) {
                edit.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                edit.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                edit.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, (Boolean) value);
            }
            // Types not matched above are cached, but nothing is written for them. commit saves
            // synchronously on the calling thread, and its result is not checked.
            edit.commit();
        } catch (Exception e) {
            LogUtil.e(TAG, "setValue error:", e);
        }
    }
}
