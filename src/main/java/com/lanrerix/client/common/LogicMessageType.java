/*
 * Defines the integer codes that logic classes use to report results, with one nested interface
 * per area. Each area adds small offsets to its own BASE, and the bases differ in their top hex
 * digit, 0x1 to 0x6, so codes never collide across areas as long as every offset stays below
 * 0x10000000. For example, UserMessage.LOGIN_SUCCESS is 0x10000001 and ContactMessage.LOAD_SUCCESS
 * is 0x20000001. Interface fields are implicitly public static final, so these codes work as
 * switch case labels.
 */
package com.lanrerix.client.common;

public class LogicMessageType {

	public interface ContactMessage {
		/**
		 * Offsets 1 to 10 are contiguous, so the next code here is BASE + 11.
		 */
		int BASE = 0x20000000;
		int LOAD_SUCCESS = BASE + 1;
		int LOAD_ERROR = BASE + 2;
		int LOAD_LETTERMAP = BASE + 3;
		int LOAD_CALLLOG_SUCCESS = BASE +4;
		int CALL_STATE_RINGING =BASE +5;
		int CALL_STATE_OFFHOOK =BASE +6;
		int CALL_STATE_IDLE = BASE +7;
		int CALL_STATE_END = BASE +8;
		int CALL_SIP_HUIBO = BASE +9;
		int KEYBOARD_AD_LAYOUT = BASE +10;
	}

	public interface SettingMessage {
		int BASE = 0x40000000;
		/**
		 * Success and error alternate from offset 1, odd for success and even for error, up to 6.
		 */
		int MESSAGE_SETTING_SUCCESS = BASE + 1;
		int MESSAGE_SETTING_ERROR = BASE + 2;
		int REQUEST_AD_SUCCESS = BASE + 3;
		int REQUEST_AD_ERROR = BASE + 4;
		int COUNT_AD_SUCCESS = BASE + 5;
		int COUNT_AD__ERROR = BASE + 6;
	}
	public interface MsgMessage {
		/**
		 * A new area needs an unused top digit. 0x70000000 is the last base that stays a positive
		 * int, because 0x80000000 overflows to a negative value.
		 */
		int BASE = 0x60000000;
		int REQUEST_SUCCESS = BASE + 1;
		int REQUEST_ERROR = BASE + 2;
		/**
		 * MESSAGE_READ at 3 breaks the success/error pattern, so the READMESSAGE pair starts at 4.
		 */
		int MESSAGE_READ = BASE + 3;
		int READMESSAGE_SUCCESS = BASE + 4;
		int READMESSAGE_ERROR = BASE + 5;
	}

	/**
	 * Offsets here are not in declaration order. Pick the next one from the highest value in use
	 * (69, so BASE + 70), not from the last line. Offsets 39 and 40 are unused.
	 */
	public interface UserMessage {
		int BASE = 0x10000000;
		int LOGIN_SUCCESS = BASE + 1;
		int LOGIN_SUCCESS_FRIST = BASE + 2;
		int LOGIN_ERROR = BASE + 3;
		int REGISTER_SUCCESS = BASE + 4;
		int REGISTER_USER_EXIST = BASE + 5;
		int REGISTER_ERROR = BASE + 6;	
		int CHANGE_PSW_SUCCESS = BASE + 7;
		int CHANGE_PSW_ERROR = BASE + 8;
		int RESET_PSW_SUCCESS = BASE + 9;
		int RESET_PSW_ERROR = BASE + 10;
		int QUERY_BALANCE_SUCCESS = BASE + 11;
		int QUERY_BALANCE_ERROR = BASE + 12;
		int CHONGZHI_SUCCESS = BASE + 13;
		int CHONGZHI_ERROR = BASE + 14;
		int CHONGZHI_LIST_SUCCESS = BASE + 15;
		int CHONGZHI_LIST_ERROR = BASE + 16;
		int SUBMIT_CALLBACK_SUCCESS = BASE + 17;
		int SUBMIT_CALLBACK_ERROR = BASE + 18;
		int DEL_CALLLOG_SUCCESS = BASE + 19;
		
		int EXIT_LOGIN = BASE + 20;
		int VERIFICATION_PHONE_SUCCESS = BASE + 21;
		int VERIFICATION_PHONE_ERROE = BASE + 22;	
		int SMS_VERIFICATION_SUCCESS = BASE + 23;
		int SMS_VERIFICATION_ERROR = BASE + 24;
		int NEED_SMS_VERIFICATION = BASE + 25;
		int QUERYINFO_SUCCESS = BASE + 26;
		int QUERYINFO_ERROR = BASE + 27;
		int UPDATE_SUCCESS = BASE + 28;
		int UPDATE_ERROR = BASE + 29;
		
		int UPDATE_IMAGE_SUCCESS = BASE + 30;
		int UPDATE_IMAGE_ERROR = BASE + 31;
		/**
		 * FINDPSW_SUCCESS sits at 69, apart from its error code at 32, so the two codes of a pair
		 * are not always adjacent.
		 */
		int FINDPSW_SUCCESS = BASE + 69;
		int FINDPSW_ERROR = BASE + 32;
		int CHANGE_SHOP_PSW_SUCCESS = BASE + 33;
		int CHANGE_SHOP_PSW_ERROR = BASE + 34;
		/**
		 * Here the error code (36) is one above its success code (35), the reverse of most pairs.
		 */
		int ADMIN_LOGIN_ERROR = BASE + 36;
		int ADMIN_LOGIN_SUCCESS = BASE + 35;
		
		int REQUEST_TYPELIST_SUCCESS = BASE + 37;
		int REQUEST_TYPELIST_ERROR = BASE + 38;
		
		int CHONGZHI_REQUESTAD_SUCCESS = BASE + 41;
		int CHONGZHI_REQUESTAD_ERROR = BASE + 42;
		int GETRECHARGE_HISTORY_SUCCESS = BASE + 45;
		int GETRECHARGE_HISTORY_ERROR = BASE + 46;
		
		int GETCALLLIST_HISTORY_SUCCESS = BASE + 43;
		int GETCALLLIST_HISTORY_ERROR = BASE + 44;
		int SENDOPINION_SUCCESS = BASE + 47;
		int SENDOPINION_ERROR = BASE + 48;
		
		int UPLOAD_AD_SUCCESS = BASE + 49;
		int UPLOAD_AD_ERROR = BASE + 50;
		int SIGN_IN_SUCCESS = BASE + 55;
		int SIGN_IN_ERROR = BASE + 56;
		
		int DELETE_AD_SUCCESS = BASE + 53;
		int DELETE_AD_ERROR = BASE + 54;
		int UPDATE_AD_SUCCESS = BASE + 51;
		int UPDATE_AD_ERROR = BASE + 52;
		
		int USER_SHARE_SUCCESS = BASE + 57;
		int USER_SHARE_ERROR = BASE + 58;
		/**
		 * WEIXIN_SHARE_SUCCESS has no matching error code.
		 */
		int WEIXIN_SHARE_SUCCESS = BASE + 59;
		
		int JIFEN_DUIHUAN_SUCCESS = BASE + 60;
		int JIFEN_DUIHUAN_ERROR = BASE + 61;
		
		int QUICK_CZ_SUCCESS = BASE + 62;
		int QUICK_CZ_ERROR = BASE + 63;
		/**
		 * QUICK_CZ has a third outcome, EXIST, at 64, next to its success and error codes.
		 */
		int QUICK_CZ_EXIST = BASE + 64;
		
		int UNIONPAY_SUCCESS = BASE + 65;
		int UNIONPAY_ERROR = BASE + 66;
		
		int PHONE2CITY_SUCCESS = BASE + 67;
		int PHONE2CITY_ERROR = BASE + 68;
	}
	
	public interface TaskMessage {
		int BASE = 0x30000000;
		/**
		 * Offsets 1 to 3 name task events rather than success/error results.
		 */
		int VIEWPAGER_SCROLL = BASE + 1;
		int CALLTIME_COUNT = BASE + 2;
		int SCAN_RESULT = BASE + 3;
	}
	public interface MarketMessage {		
		/**
		 * Codes come in success/error pairs at odd/even offsets from 1 to 20;
		 * REQUEST_NEED_REG_SHOP at 21 is a separate outcome with no pair.
		 */
		int BASE = 0x50000000;
		/**广告*/
		int REQUEST_TOPAD_SUCCESS = BASE + 1;		
		int REQUEST_TOPAD_ERROR = BASE + 2;
		/**大分类*/
		int REQUEST_TOPCLASSIFY_SUCCESS = BASE + 3;		
		int REQUEST_TOPCLASSIFY_ERROR = BASE + 4;
		/**喜欢*/
		int REQUEST_LIKE_SUCCESS = BASE + 5;		
		int REQUEST_LIKE_ERROR = BASE + 6;
		/**产品详情*/
		int REQUEST_PRODUCT_DETAIL_SUCCESS =  BASE + 7;		
		int REQUEST_PRODUCT_DETAIL_ERROR =  BASE + 8;
		/**产品列表*/
		int REQUEST_PRODUCT_LIST_SUCCESS = BASE + 9;		
		int REQUEST_PRODUCT_LIST_ERROR = BASE + 10;
		/**登陆结果*/
		int REQUEST_LOGIN_MARKET_SUCCESS = BASE + 11;		
		int REQUEST_LOGIN_MARKET_ERROR = BASE + 12;
		/**生成订单结果*/
		int REQUEST_CREATE_ORDER_SUCCESS = BASE + 13;		
		int REQUEST_CREATE_ORDER_ERROR = BASE + 14;
		/**注册店铺结果*/
		int REQUEST_REG_SHOP_SUCCESS = BASE + 15;		
		int REQUEST_REG_SHOP_ERROR = BASE + 16;
		/**订单列表*/
		int REQUEST_GET_MYORDERLIST_SUCCESS = BASE + 17;		
		int REQUEST_GET_MYORDERLIST_ERROR = BASE + 18;
		/**订单详情*/
		int REQUEST_ORDERDEATIL_SUCCESS = BASE + 19;		
		int REQUEST_ORDERDEATIL_ERROR = BASE + 20;
		/**需要注册店铺*/
		int REQUEST_NEED_REG_SHOP = BASE + 21;
	}
}
