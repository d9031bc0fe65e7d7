/*
 * Plain data holder for one ad entry: public mutable fields and no methods, so any code may read
 * or overwrite them.
 */
package com.lanrerix.platform.request.ad.data;

/**
 * 广告列表 item
 */
public class AdItem {
	public int type;  		//广告type
	public int stype;		//流媒体广告的小类
	public int atype;       //广告的小类
	
	public String id;
	public String advertid;
	public String imgurl;		//显示元素的小图标地址
	public String url;
	public String title;
	
	public String audio; 		//如果是声音广告，需要加载的地址
	public String detailurl; //广告详情地址
	
	public String detail;
	
	public String iconid;		//ICON图标编号
	public String icon;
	public int postypeid;    //浮标位置ID
	public String mcid;
	
	public int opentypeid; 	//广告点击打开方式
	public int opentype;
	/**
	 * Unset numeric fields keep Java defaults, 0 or 0.0.
	 */
	public double score;
	public double unit;
}
