/*
 * Draws a vertical strip of 27 index letters and turns finger position into a selected letter.
 * onDraw and dispatchTouchEvent share the same layout math: each letter gets a slot 1.5 times the
 * density-scaled text size, and the block is centered vertically, or pinned to the top when it
 * does not fit. During a touch the strip shows a rounded background and a highlight circle on the
 * chosen letter. It reports each newly entered letter, and the release, through
 * OnChooseLetterChangedListener.
 */
package com.taltania.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母快速搜索控件
 */
public class SideBar extends View {

    // 显示的字母
    public static String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint paint = new Paint();

    // 背景Paint
    private Paint backgroundPaint = new Paint();

    // 高亮文本Paint
    private Paint highlightTextPaint = new Paint();

    // 选中的位置
    private int choose = -1;

    // 监听选中字母变化
    private OnChooseLetterChangedListener onChooseLetterChangedListener;

    // 文本颜色
    private int textColor = Color.parseColor("#666666");

    // 高亮文本颜色
    private int highlightTextColor = Color.parseColor("#3F51B5");

    // 背景颜色
    private int backgroundColor = Color.parseColor("#F1F1F1");

    // 文本大小
    private float textSize = 12f;

    // 是否显示背景
    private boolean showBackground = false;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize * getResources().getDisplayMetrics().density);
        paint.setColor(textColor);

        highlightTextPaint.setAntiAlias(true);
        highlightTextPaint.setTextSize(textSize * getResources().getDisplayMetrics().density);
        highlightTextPaint.setColor(highlightTextColor);
        highlightTextPaint.setFakeBoldText(true);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取视图高度
        int height = getHeight();
        int width = getWidth();

        // 绘制背景
        if (showBackground) {
            backgroundPaint.setColor(backgroundColor);
            // A corner radius of half the width gives the strip rounded, pill-shaped ends.
            canvas.drawRoundRect(0, 0, width, height, width / 2, width / 2, backgroundPaint);
        }

        // 计算所有字母的总高度
        float totalHeight = letters.length * (textSize * getResources().getDisplayMetrics().density * 1.5f);
        float startY = (height - totalHeight) / 2;
        if (startY < 0) startY = 0;

        // 每个字母所占的高度
        float letterHeight = totalHeight / letters.length;

        // 绘制字母
        for (int i = 0; i < letters.length; i++) {
            float x = (width / 2);
            float y = startY + letterHeight * i + letterHeight / 2;

            if (i == choose) {
                float centerX = width / 2;
                // The circle fits the smaller of slot width and slot height, less 2 px, so it
                // stays inside the slot with a margin.
                float radius = (float) Math.min(width, letterHeight) / 2 - 2; // 减小半径，留出间距
                
                // 绘制高亮圆形背景
                backgroundPaint.setColor(Color.parseColor("#29E7FA"));
                canvas.drawCircle(centerX, y, radius, backgroundPaint);

                // 绘制高亮文本
                Paint.FontMetrics fontMetrics = highlightTextPaint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                float textX = centerX - highlightTextPaint.measureText(letters[i]) / 2;
                // Shifts the baseline so the glyph's top-to-bottom box is centered on the slot
                // middle y.
                float textY = y + (fontHeight / 2 - fontMetrics.bottom);
                canvas.drawText(letters[i], textX, textY, highlightTextPaint);
            } else {
                // 计算文本位置（居中）
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                float textWidth = paint.measureText(letters[i]);
                float textX = x - textWidth / 2;
                float textY = y + (fontHeight / 2 - fontMetrics.bottom);
                
                canvas.drawText(letters[i], textX, textY, paint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();

        // 计算点击的是第几个字母
        float totalHeight = letters.length * (textSize * getResources().getDisplayMetrics().density * 1.5f);
        float startY = (getHeight() - totalHeight) / 2;
        if (startY < 0) startY = 0;

        int oldChoose = choose;
        int newChoose = -1;

        // Touches outside the letter block give -1. With the example above, y = 200 gives (200 -
        // 114) / 36 = 2.39, which is index 2, letter B. A y exactly at the bottom edge gives index
        // 27, which the bound checks below reject.
        if (y >= startY && y <= startY + totalHeight) {
            float letterHeight = totalHeight / letters.length;
            newChoose = (int) ((y - startY) / letterHeight);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The background shows on any press, even one outside the letters.
                showBackground = true;
                invalidate();
                // The selection is stored only when a listener is set, so without one no highlight
                // appears. The inequality prevents repeat callbacks while the finger stays in one
                // slot.
                if (oldChoose != newChoose && onChooseLetterChangedListener != null && newChoose >= 0 && newChoose < letters.length) {
                    onChooseLetterChangedListener.onChooseLetter(letters[newChoose]);
                    choose = newChoose;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (oldChoose != newChoose && onChooseLetterChangedListener != null && newChoose >= 0 && newChoose < letters.length) {
                    onChooseLetterChangedListener.onChooseLetter(letters[newChoose]);
                    choose = newChoose;
                    invalidate();
                }
                break;

            // ACTION_UP and ACTION_CANCEL clear the highlight and the background.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBackground = false;
                choose = -1;
                // The listener hears onNoChooseLetter on every release or cancel, whether or not a
                // letter was chosen.
                if (onChooseLetterChangedListener != null) {
                    onChooseLetterChangedListener.onNoChooseLetter();
                }
                invalidate();
                break;
        }
        // Returning true without calling super consumes every event here, so this view's
        // onTouchEvent and click handling are not reached through this path.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置监听
     */
    public void setOnTouchingLetterChangedListener(OnChooseLetterChangedListener listener) {
        this.onChooseLetterChangedListener = listener;
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        this.textColor = color;
        this.paint.setColor(color);
        invalidate();
    }

    /**
     * 设置高亮文字颜色
     */
    public void setHighlightTextColor(int color) {
        this.highlightTextColor = color;
        this.highlightTextPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // The color is stored for the touch background drawn in onDraw and is not passed to the
        // View background.
        this.backgroundColor = color;
        invalidate();
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(float size) {
        // Both paints are resized, and onDraw and dispatchTouchEvent recompute slot heights from
        // this field, so layout and hit-testing stay in step.
        this.textSize = size;
        float pixelSize = size * getResources().getDisplayMetrics().density;
        this.paint.setTextSize(pixelSize);
        this.highlightTextPaint.setTextSize(pixelSize);
        invalidate();
    }

    /**
     * 回调接口
     */
    public interface OnChooseLetterChangedListener {
        void onChooseLetter(String s);
        void onNoChooseLetter();
    }
}
