/*
 * Declares the user-side logic calls: registration, login and password changes, recharge and
 * payment, profile and image upload, sign-in and points, ad management, history queries and
 * sharing. Each request method returns void, so callers get no result from the call itself. Only
 * the two getters return values, the WeChat and Weibo SDK handles from the imported libraries.
 */
package com.lanrerix.client.logic.i;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.lanrerix.client.model.UserInfoModel;
import com.lanrerix.platform.base.logic.IBaseLogic;

public interface IUserLogic extends IBaseLogic {

    //注册
    void register(String phone, String password);

    //密码找回
    void findpassword(String phone);

    //更改密码
    void changePassword(String oldpassword, String newpassword);

    //登录
    void login(String phone, String password);

    //充值
    void recharge(int chargeType, String rechargeAmount, String userId, String sign);

    //查询充值列表
    void queryChargeList();

    //更新用户信息
    void UpdateUser(UserInfoModel model);

    //上传图片
    void UploadImage(String file);

    //查询用户信息
    void QueryUserInfo();

    //快捷支付
    void quickPay(String orderNo, String mobile, String amount);

    //签到
    void sign();

    //积分兑换
    void jifenduihuan();

    //获取TN
    void getTN(String transId, String txnAmt);

    //查询号码归属城市
    void phone4City(String phone);

    //其他登录
    void Admin(String username, String password);

    //评论
    void SendOpinion(String comment, int level);

    //删除广告
    void deleteAdvertisement(int adId, String username, String password);

    //上传广告
    void uplodAdvertisement(String title, String content, String infoUrl,
            String infoTitle, String infoImgUrl, int expUser, int clickUser);

    //更新广告
    void updateAdvertisement(String title, String content, String infoUrl,
            String infoTitle, String infoImgUrl, int expUser, int clickUser,
            String adId, String state);
    
    //商家密码修改
    void ChangeShopPsw(String pasd);
    
    //查看余额
    void queryBalance(String mobile);
    
    //类型查看
    void RequestTypeList(String category, boolean showProgress);
    
    //充值历史
    void RequestGetRechargeHistory(int currentPage, String startTime, String endTime);
    
    //通话记录
    void RequestGetCallHistory(int currentPage, String startTime, String endTime);

    //充值广告
    void ChongzhisuccessAd(String adId);
    
    //分享
    void share(int shareType);
    
    /**
     * Unlike the request methods, this returns a value: the IWXAPI handle of the WeChat SDK.
     */
    IWXAPI getWxApi();
    
    /**
     * Returns the Weibo SDK's share API handle.
     */
    IWeiboShareAPI getSinaApi();
    
    /**
     * Takes the phone number, a code, and the password entered twice.
     */
    void validate(String phone, String code, String password, String repassword);
}
