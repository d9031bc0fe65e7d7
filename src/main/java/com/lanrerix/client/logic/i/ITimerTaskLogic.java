/*
 * Fixes each timer's task type and tick interval in milliseconds, 5000 for the view pager and 1000
 * for call time; TimerThread switches on the type to pick the message it sends.
 */
package com.lanrerix.client.logic.i;

import com.lanrerix.platform.base.logic.IBaseLogic;

public interface ITimerTaskLogic extends IBaseLogic{

    /**
     * TASKTYPE_VIEWPAGER - 启动广告板轮播定时器  
     */
    int TASKTYPE_VIEWPAGER = 1;
    
    /**
     * INTERVAL_VIEWPAGER - 广告板轮播时间间隔  
     */
    long INTERVAL_VIEWPAGER = 1000 * 5;
    
    /**
     * TASKTYPE_CALLTIME - 启动通话定时器  
     */
    int TASKTYPE_CALLTIME = 2;
    
    /**
     * INTERVAL_CALLTIME - 通话定时器点动时间间隔  
     */
    long INTERVAL_CALLTIME = 1000;
    
    void startViewPagerTask();

    void cancelViewPagerTask();

    void startCallTimeTask();

    void canceCallTimeTask();

}
