package com.lanrerix.client.logic.i;

import com.lanrerix.platform.base.logic.IBaseLogic;

/**
 * Market and shop requests. Every method returns void, so no result comes back through a return
 * value. The list offset is passed as a String.
 */
public interface IMarketLogic extends IBaseLogic{

    /**
     * description ：登陆
     */
    void requestLoginMarket(String userId, String password);

    /**
     * description ：申请账号
     */
    void requestRegShop(String account, String password, String companyName);

    /**
     * description ：查询广告(顶部的)
     */
    void requestAdTop();

    /**
     * description ：查询顶层分类
     */
    void requestClassifyTop();

    /**
     * description ：查询子类
     */
    void requestSubClassify(String id);

    /**
     * description ：查询所有的分类
     */
    void requestAllClassify();

    /**
     * description ：查询产品列表
     */
    void requestList(String typeId, String offset);

    /**
     * description ：我喜欢的商品
     */
    void requestLike();

    /**
     * description ：搜索
     */
    void search(String key);
    
    /**
     * description ：获取产品明细
     */
    void requestDetail(String id);
    
    /**
     * description ：创建订单
     */
    void requestCreateOrder(long id,  long size);
    
    /**
     * description ：订单明细
     */
    void requestOrderDetail(long id);
    
    /**
     * description ：查询我的所有订单
     */
    void requestGetMyOrderList();
}
