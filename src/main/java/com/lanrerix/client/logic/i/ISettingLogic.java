/*
 * Declares settings calls: reading or requesting info of a type, requesting ads, counting an ad by
 * type and number, and checking for an update against a version string.
 */
package com.lanrerix.client.logic.i;

import com.lanrerix.client.model.InfoModel;
import com.lanrerix.platform.base.logic.IBaseLogic;

public interface ISettingLogic extends IBaseLogic{
    /**
     * description ：获取信息
     */
    InfoModel getInfo(int type);
    
    /**
     * description ：获取信息
     */
    void requestInfo(int type);

    /**
     * description ：获取广告
     */
    void requestAd();

    /**
     * description ：点击反钱
     */
    void countAd(int type, int advertnum);
    
  //检查更新
    public void checkUpdate(String currentVersion);
}
