/*
 * Extends the ad item with a resource id and an Android intent; one constructor builds it from an
 * existing item.
 */
package com.lanrerix.client.model;

import android.content.Intent;

import com.lanrerix.platform.request.ad.data.AdItem;

/**
 * <p>
 * 广告动画模型
 * 
 */
public class AdModel extends AdItem {
    /**
     * 资源id
     */
    public int resId;
    /**
     * 意图
     */
    public Intent intent;

    public AdModel() {
    }

    /**
     * Assigns thirteen fields, sharing object values with item; resId and intent stay 0 and null,
     * and a null item throws NullPointerException.
     */
    public AdModel(AdItem item) {
        this.detail = item.detail;
        this.detailurl = item.detailurl;
        this.icon = item.icon;
        this.id = item.id;
        this.opentype = item.opentype;
        this.title = item.title;
        this.type = item.type;
        this.url = item.url;
        this.imgurl = item.imgurl;
        this.stype = item.stype;
        this.atype = item.atype;
        this.score = item.score;
        this.unit = item.unit;
    }
}
