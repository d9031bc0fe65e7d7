package com.lanrerix.platform.request.balance.data;

import java.util.ArrayList;

/**
 * 一种充值方式及其金额
 */
public class PayListItem {
	public int type;		//6支付宝 36银联 1移动 2联通 3卡 4电信
	public String title;
	public int iconRes;
	public ArrayList<PayItem> payItemList;	//无金额项时为null，直接进入充值卡界面
}
