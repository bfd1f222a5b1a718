/*
 * Displays time elapsed since a base instant as hh:mm:ss and refreshes it once per second through
 * a self-rescheduling Handler message. Ticks run only while the view is both started (start, stop,
 * setStarted) and window-visible (onWindowVisibilityChanged, onDetachedFromWindow). updateRunning
 * combines the two flags and starts or cancels the message chain on each change. The base is an
 * elapsedRealtime value, so setBase and reset move the zero point without touching the running
 * state. Each tick calls the optional listener after the text is updated.
 */
package com.taltania.client.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 自定义计时器，支持时-分-秒格式
 */
public class MyChronometer extends AppCompatTextView {
    /**
     * Message code for the once-per-second refresh; updateRunning removes pending messages by this
     * code to halt the loop.
     */
    private static final int TICK_WHAT = 2;

    /**
     * A callback that notifies when the chronometer has incremented on its own.
     */
    public interface OnChronometerTickListener {
        /**
         * Notification that the chronometer has changed.
         */
        void onChronometerTick(MyChronometer chronometer);
    }

    private long mBase;
    private boolean mVisible;
    private boolean mStarted;
    /**
     * Last combined state of mVisible and mStarted. The handler reschedules only while it is true,
     * so clearing it in updateRunning ends the loop.
     */
    private boolean mRunning;
    private StringBuilder mRecycle = new StringBuilder(8);
    private OnChronometerTickListener mOnChronometerTickListener;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the view and its ticks run there. Each handled message posts the next one 1000 ms
     * later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (mRunning) {
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();

                // 使用Message.obtain减少内存分配
                Message msg = Message.obtain(this, TICK_WHAT);
                sendMessageDelayed(msg, 1000);
            }
        }
    };

    public MyChronometer(Context context) {
        super(context);
        init();
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The base starts at construction time, so the view first reads 00:00:00.
        mBase = SystemClock.elapsedRealtime();
        updateText(mBase);
    }

    /**
     * 设置基准时间
     *
     * @param base 基准时间（系统启动时间）
     */
    public void setBase(long base) {
        mBase = base;
        // The listener is told before the text changes, whereas the tick loop updates the text
        // first.
        dispatchChronometerTick();
        updateText(SystemClock.elapsedRealtime());
    }

    /**
     * 获取基准时间
     */
    public long getBase() {
        return mBase;
    }

    /**
     * 设置计时器滴答监听器
     */
    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        mOnChronometerTickListener = listener;
    }

    /**
     * 获取当前的滴答监听器
     */
    public OnChronometerTickListener getOnChronometerTickListener() {
        return mOnChronometerTickListener;
    }

    /**
     * 开始计时
     */
    public void start() {
        // mVisible starts false, so counting begins only once the window also reports VISIBLE.
        mStarted = true;
        updateRunning();
    }

    /**
     * 停止计时
     */
    public void stop() {
        mStarted = false;
        updateRunning();
    }

    /**
     * 设置计时状态
     */
    public void setStarted(boolean started) {
        mStarted = started;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVisible = false;
        updateRunning();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        updateRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Text is refreshed from the base on every attach, whether or not ticks are running.
        updateText(SystemClock.elapsedRealtime());
    }

    private synchronized void updateText(long now) {
        // 计算经过的时间（秒）
        long seconds = (now - mBase) / 1000;

        // 计算时、分、秒
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        // 更新文本
        mRecycle.setLength(0);
        // A fixed locale keeps the output independent of the device default locale.
        mRecycle.append(String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds));
        setText(mRecycle.toString());
    }

    private void updateRunning() {
        boolean running = mVisible && mStarted;
        // Acting only on a change keeps repeated start or visibility calls from queuing a second
        // message chain.
        if (running != mRunning) {
            if (running) {
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();
                // 使用Message.obtain减少内存分配
                Message msg = Message.obtain(mHandler, TICK_WHAT);
                mHandler.sendMessageDelayed(msg, 1000);
            } else {
                mHandler.removeMessages(TICK_WHAT);
            }
            mRunning = running;
        }
    }

    void dispatchChronometerTick() {
        if (mOnChronometerTickListener != null) {
            mOnChronometerTickListener.onChronometerTick(this);
        }
    }

    /**
     * 重置计时器
     */
    public void reset() {
        // Only the zero point moves; a running loop keeps ticking from the new base.
        mBase = SystemClock.elapsedRealtime();
        updateText(mBase);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MyChronometer.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MyChronometer.class.getName());
    }
}
