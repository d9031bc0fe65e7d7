/*
 * Runs a shake screen. When the ShakeListener reports a shake and the activity is in the
 * foreground, it vibrates, animates the two image halves apart and back, stops listening and plays
 * a sound. A delayed MSG_SHAKE message then cancels any vibration, restarts the listener and shows
 * a toast, so shakes during the roughly two-second effect are ignored. onResume and onPause toggle
 * isFront, which gates the reaction, and onDestroy stops the listener.
 */
package com.lanrerix.client.ui.task;

import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.component.ShakeListener;
import com.lanrerix.client.component.sound.SoundManager;

public class ShakeActivity extends BaseActivity {

    private ShakeListener mShakeListener;
    private Vibrator mVibrator;

    private RelativeLayout mImgUp;
    private RelativeLayout mImgDn;

    /**
     * True between onResume and onPause; onShake does nothing while it is false.
     */
    private boolean isFront;

    /**
     * The what value of the delayed message that ends one shake cycle.
     */
    private final int MSG_SHAKE = 1010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shake);

        mVibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // mOnShakeListener is a field initializer, so it is already set when this line runs, even
        // though it is declared further down.
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(mOnShakeListener);

        initView();
    }

    @Override
    protected void onResume() {
        isFront = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isFront = false;
        super.onPause();
    }

    private void initView() {
        mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
        mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
    }

    /**
     * 设置震动
     */
    public void startVibrate() {
        // Android reads this as alternating off and on times in ms, starting with a pause: wait
        // 300, vibrate 300, wait 500, vibrate 200, 1300 ms in all.
        long[] pattern = { 300, 300, 500, 200 };
        /*
         * 第一个参数是节奏数组， 第二个参数是重复起始下标，-1为不重复
         */
        mVibrator.vibrate(pattern, -1);
    }

    /**
     * 上下两半图片分开再合拢的动画
     */
    public void startAnimation() {
        // Offsets are measured in each view's own height. The upper half moves up by half its
        // height during 0–500 ms and back down from 1000 to 1500 ms, and the lower half mirrors
        // this. Each pair sums to zero, so both halves end where they started, well before the
        // 2000 ms message.
        AnimationSet animup = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.5f);
        mytranslateanimup0.setDuration(500);
        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mytranslateanimup1.setDuration(500);
        mytranslateanimup1.setStartOffset(1000);
        animup.addAnimation(mytranslateanimup0);
        animup.addAnimation(mytranslateanimup1);
        mImgUp.startAnimation(animup);

        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mytranslateanimdn0.setDuration(500);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.5f);
        mytranslateanimdn1.setDuration(500);
        mytranslateanimdn1.setStartOffset(1000);
        animdn.addAnimation(mytranslateanimdn0);
        animdn.addAnimation(mytranslateanimdn1);
        mImgDn.startAnimation(animdn);

    }

    /** 摇一摇监听 */
    private ShakeListener.OnShakeListener mOnShakeListener = new ShakeListener.OnShakeListener() {

        @Override
        public void onShake() {
            if (isFront) {
                startVibrate(); // 开始震动
                startAnimation();
                // Stopping here keeps repeated shakes from restarting the effect until MSG_SHAKE
                // turns the listener back on.
                mShakeListener.stop();// 关闭监听
                // 播放声音
                SoundManager.getInstance().playShake();
                // 2000 ms outlasts both the 1500 ms animation and the 1300 ms vibration pattern.
                getHandler().sendEmptyMessageDelayed(MSG_SHAKE, 2000);
            }

        }
    };

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
        case MSG_SHAKE:
            // Stops any vibration still running before the listener is started again.
            mVibrator.cancel();
            mShakeListener.start();// 再次开启监听器
            showToast("HHHHHHHHHHHH");
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mShakeListener) {
            mShakeListener.stop();
        }
        super.onDestroy();
    }

}
