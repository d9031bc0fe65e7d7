/*
 * Groups integer codes for call modes, ad slots, message kinds and payment kinds as constants in
 * nested interfaces.
 */
package com.lanrerix.client.common;

public class Types {
	
	public static interface CallType {
		/**
		 * ClientApplication stores callback (1) as the default call mode.
		 */
		public static final int callback = 1;
		public static final int call = 2;
		public static final int intelligent_call = 3;
	}
	
	public static interface AdType {
		
		public static final int LOGO = 1;
		public static final int CONTACT = 2;
		public static final int CHONGZHI = 3;
		public static final int MEMBER =  4;
		public static final int KEYBOARD =  5;
		public static final int CALLWAIT =  6;
		public static final int SIPCALL =  7;		
		/**
		 * APP, at 100, sits apart from the slot codes 1 to 7.
		 */
		public static final int APP =  100;
		
	}
	
	public static interface MsgType {
		/**
		 * Values here are neither contiguous nor in order; PayType likewise skips 5 and jumps to 6
		 * and 36.
		 */
		int EXPENSE = 2;
		int ABOUT = 5;
		int HELP = 4;
		int SYSTEM = 6;		
		int HUODONG = 12;
		int YOUHUI = 7;
		int KEFU = 13;
	}
	
	public static interface PayType{
		int CHINA_MOBILE = 1;
		int CHINA_UNICOM = 2;
		int OWN_KARD = 3;
		int CHINA_TELECOM = 4;
		int ALIPAY = 6;
		int CPU_PAYMENT = 36;
	}


}
