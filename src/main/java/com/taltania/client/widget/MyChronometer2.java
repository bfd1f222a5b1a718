/*
 * Counts elapsed time up from zero as hh:mm:ss, using a CountDownTimer that runs down from the
 * remaining part of a 100-hour cap. Elapsed time is held as mStartTime, an elapsedRealtime instant
 * shifted back by the time already counted, so start, resume and setElapsedTime all rebuild the
 * timer from getElapsedTime. The flags mStarted and mPaused give three states: stopped, running
 * and paused. stop clears the count, while pause freezes it in mElapsedTime. Detaching only
 * cancels the timer, and reattaching rebuilds it while the state says running.
 */
package com.taltania.client.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 替代版自定义计时器，使用CountDownTimer实现
 * 支持时-分-秒格式
 */
public class MyChronometer2 extends AppCompatTextView {
    private static final String TAG = "MyChronometer2";
    
    // 设置最长计时为100小时
    private static final long MAX_DURATION = 100 * 60 * 60 * 1000; // 100小时的毫秒数
    
    // 计时间隔（每秒更新一次）
    private static final long TICK_INTERVAL = 1000;

    /**
     * A callback that notifies when the chronometer has incremented on its own.
     */
    public interface OnChronometerTickListener {
        /**
         * Notification that the chronometer has changed.
         */
        void onChronometerTick(MyChronometer2 chronometer);
    }

    /**
     * Meaningful while paused, or as the value last passed to setElapsedTime. While running,
     * getElapsedTime derives the value from mStartTime instead.
     */
    private long mElapsedTime = 0; // 已经经过的时间（毫秒）
    private long mStartTime;       // 开始计时的系统时间（毫秒）
    private boolean mStarted = false; // 是否已开始计时
    private boolean mPaused = false;  // 是否已暂停
    
    private StringBuilder mRecycle = new StringBuilder(8);
    private OnChronometerTickListener mTickListener;
    private CountDownTimer mTimer;

    public MyChronometer2(Context context) {
        super(context);
        init();
    }

    public MyChronometer2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyChronometer2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setText("00:00:00");
    }

    /**
     * 设置计时器滴答监听器
     */
    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        mTickListener = listener;
    }

    /**
     * 获取当前的滴答监听器
     */
    public OnChronometerTickListener getOnChronometerTickListener() {
        return mTickListener;
    }

    /**
     * 开始计时
     */
    public void start() {
        // When already running this is a no-op. When paused it continues from the frozen time
        // instead of starting over.
        if (mStarted && !mPaused) {
            return;
        }
        
        if (mPaused) {
            resume();
            return;
        }
        
        mStarted = true;
        mPaused = false;
        // A fresh start counts from zero; a later setElapsedTime can shift it.
        mElapsedTime = 0;
        mStartTime = SystemClock.elapsedRealtime();
        
        startTimer();
    }

    /**
     * 停止计时
     */
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        
        mStarted = false;
        mPaused = false;
        mElapsedTime = 0;
        setText("00:00:00");
    }
    
    /**
     * 暂停计时
     */
    public void pause() {
        if (!mStarted || mPaused) {
            return;
        }
        
        mPaused = true;
        // 记录已经经过的时间
        mElapsedTime = SystemClock.elapsedRealtime() - mStartTime;
        
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    
    /**
     * 继续计时
     */
    public void resume() {
        if (!mStarted || !mPaused) {
            return;
        }
        
        // Clearing mPaused before startTimer makes getElapsedTime take the running branch and read
        // the shifted mStartTime.
        mPaused = false;
        // 重新设置开始时间，减去已经经过的时间
        mStartTime = SystemClock.elapsedRealtime() - mElapsedTime;
        startTimer();
    }
    
    /**
     * 重置计时器
     */
    public void reset() {
        stop();
        setText("00:00:00");
    }
    
    /**
     * 获取当前是否处于暂停状态
     */
    public boolean isPaused() {
        return mPaused;
    }
    
    /**
     * 获取当前是否正在运行
     */
    public boolean isRunning() {
        return mStarted && !mPaused;
    }
    
    /**
     * 获取已经过去的时间（毫秒）
     */
    public long getElapsedTime() {
        if (!mStarted) {
            return 0;
        }
        
        if (mPaused) {
            return mElapsedTime;
        } else {
            return SystemClock.elapsedRealtime() - mStartTime;
        }
    }
    
    /**
     * 设置已经过去的时间（毫秒）
     */
    public void setElapsedTime(long elapsedTime) {
        // Works in any state. While paused, resume continues from the new value. While stopped,
        // only the text changes, because getElapsedTime returns 0 until start, and start resets
        // the count to zero.
        if (elapsedTime < 0) {
            elapsedTime = 0;
        }
        
        mElapsedTime = elapsedTime;
        
        // 设置开始时间为当前时间减去已经过的时间
        mStartTime = SystemClock.elapsedRealtime() - elapsedTime;
        
        // 更新显示
        updateText(elapsedTime);
        
        // 如果正在运行，重启计时器
        if (mStarted && !mPaused) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            startTimer();
        }
    }

    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        
        // 计算最大计时时长剩余部分
        long remainingTime = MAX_DURATION - getElapsedTime();
        
        mTimer = new CountDownTimer(remainingTime, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 计算已经过去的时间
                long elapsedMillis = MAX_DURATION - millisUntilFinished;
                updateText(elapsedMillis);
                
                if (mTickListener != null) {
                    mTickListener.onChronometerTick(MyChronometer2.this);
                }
            }

            @Override
            public void onFinish() {
                // 达到最大计时时长
                Log.d(TAG, "Timer reached maximum duration");
            }
        };
        
        try {
            mTimer.start();
        } catch (Exception e) {
            Log.e(TAG, "Error starting timer", e);
        }
    }

    private void updateText(long milliseconds) {
        // 计算时、分、秒
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        // 更新文本
        mRecycle.setLength(0);
        mRecycle.append(String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds));
        setText(mRecycle.toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the timer is dropped; mStarted and mPaused stay. Because mStartTime is untouched,
        // time spent detached is still counted when onAttachedToWindow rebuilds the timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted && !mPaused && mTimer == null) {
            startTimer();
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MyChronometer2.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MyChronometer2.class.getName());
    }
}
