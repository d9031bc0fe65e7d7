/*
 * Runs two independent repeating tick threads, one for the view pager and one for the call time
 * counter. Each tick becomes an empty message sent through the inherited sendEmptyMesage. A start
 * method builds a new TimerThread only when none exists or the old one has stopped. The matching
 * cancel method clears the thread's flag and drops the reference, so start can be called again
 * later. The task type held by each thread decides which message id its ticks send.
 */
package com.lanrerix.client.logic;

import android.content.Context;

import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.logic.i.ITimerTaskLogic;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.utils.LogUtil;

public class TimerTaskLogic extends BaseLogic implements ITimerTaskLogic{
    private TimerThread viewPagerThread;
    private TimerThread callTimeThread;

    public TimerTaskLogic(Context context) {
        super(context);
    }

    @Override
    public void startViewPagerTask() {
        // A thread that stopped after an exception reports isRunning false, so it is replaced
        // here; a live one is kept, so repeated start calls never add a second ticker.
        if (viewPagerThread == null || !viewPagerThread.isRunning()){
            viewPagerThread = new TimerThread(System.currentTimeMillis(), INTERVAL_VIEWPAGER, TASKTYPE_VIEWPAGER);
            viewPagerThread.start();
        }
    }
    
    @Override
    public void cancelViewPagerTask() {
        if (viewPagerThread != null){
            // cancel only clears the flag: a thread asleep in Thread.sleep finishes its current
            // wait, then runTimeTask sees the cleared flag and sends nothing, and the loop ends.
            viewPagerThread.cancel();
            viewPagerThread = null;
        }
    }

    @Override
    public void startCallTimeTask() {
        if (callTimeThread == null || !callTimeThread.isRunning()){
            callTimeThread = new TimerThread(System.currentTimeMillis(), INTERVAL_CALLTIME, TASKTYPE_CALLTIME);
            callTimeThread.start();
        }
    }
    
    @Override
    public void canceCallTimeTask() {
        if (callTimeThread != null){
            callTimeThread.cancel();
            callTimeThread = null;
        }
    }
    
    class TimerThread extends Thread{

        /**
         * volatile because cancel runs on another thread than the loop in run, which must see the
         * change.
         */
        private volatile boolean isRunning = true;
        private long startTime;
        private long interval;
        private int taskType;

        public TimerThread(long startTime,long interval,int taskType){
            this.startTime = startTime;
            this.interval = interval;
            this.taskType = taskType;
        }

        public void cancel(){
            isRunning = false;
        }

        public boolean isRunning(){
            return isRunning;
        }

        @Override
        public void run() {
            try {
                long currentTime = System.currentTimeMillis();
                // Time already passed since the start stamp, usually 0 or a few ms because the
                // thread starts right after it is built. At 0 both branches are skipped and the
                // loop gives the first tick after a full interval; at 3 ms with 5000 ms it sleeps
                // 4997 ms, then ticks.
                long intervalTemp = currentTime - startTime;
                if (intervalTemp >= interval) {
                    runTimeTask();
                }else if (intervalTemp > 0){
                    Thread.sleep(interval - intervalTemp);
                    runTimeTask();
                }
                while (isRunning == true){
                    Thread.sleep(interval);
                    runTimeTask();
                }	
            }catch (Exception e) {
                // Any exception, including an interrupted sleep, ends the thread and clears the
                // flag, so the next start call builds a fresh thread.
                isRunning = false;
                LogUtil.d(TAG, "Exception : " + e.getMessage());
            }
        }

        private void runTimeTask(){
            try {
                if (isRunning == true) {
                    switch (taskType) {
                    case TASKTYPE_VIEWPAGER : runViewPagerTask();break;
                    case TASKTYPE_CALLTIME : runCallTimeTask();break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // message id of a view pager tick
        private void runViewPagerTask(){
            sendEmptyMesage(TaskMessage.VIEWPAGER_SCROLL);
        }

        // message id of a call time tick
        private void runCallTimeTask(){
            sendEmptyMesage(TaskMessage.CALLTIME_COUNT);
        }
    }
}
