/*
 * Draws one line of text that scrolls left without end. The text is padded with spaces and
 * repeated in a single string. A posted runnable moves the x position by speed pixels about every
 * 16 ms and asks for a redraw. Each draw appends another copy once the text has scrolled far
 * enough, and setText rebuilds the string and starts the loop.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * 跑马灯控件
 *
 */
public class MarqueeView extends View {

    /**
     * The fraction of the view width at which text starts. onDraw clamps it to 0..1.
     */
    private float startLocationDistance = 0;//尺寸因子[0--1]
    private Rect rect;
    /**
     * The gap between copies in dp. setTextDistance turns it into a whole number of spaces.
     */
    private int textDistance1 = 10;//textDistance文字间的距离
    private String content = "";//增加的内容
    private TextPaint paint; //绘制提示内容文字的画笔
    private int textdistance;//文字间的距离
    private float xLocation = 0;//文本的起始位置
    private int contentWidth;//内容宽度
    private float oneBlack_width; //1个空格的宽度
    private String string;//描述拼接内容
    private boolean isRoll = false;//是否在滚动
    /**
     * Counts the copies appended while scrolling, and setText resets it to 0.
     */
    private int repetCount = 0; //增加循环次数
    private float speed = 3; //文字移动的速度
    private float textHeight;
    /**
     * Width is only known once the view is drawn, so the first onDraw redoes the spacing and start
     * position and then clears this flag.
     */
    private boolean resetInit = true;
    private String black_count = "";
    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initpaint();
    }

    private void initpaint() {
        rect = new Rect();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(dp2px(12));
    }

    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, for example 12 dp at density 2.75 gives 33 + 0.5 = 33.5,
        // which truncates to 33.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (resetInit) {
            setTextDistance(textDistance1);
            if (startLocationDistance < 0) {
                startLocationDistance = 0;
            } else if (startLocationDistance > 1) {
                startLocationDistance = 1;
            }
            xLocation = getWidth() * startLocationDistance;
            resetInit = false;
        }

        if (xLocation < 0) {
            // Once the text has scrolled left by at least repetCount content widths, one more copy
            // is appended, one per frame at most. With contentWidth 200 and xLocation -450,
            // -450/200 gives 2 and a copy is added whenever repetCount is 2 or less.
            if ((int) (-xLocation / contentWidth) >= repetCount) {
                repetCount++;
                string += content;
            }
        }
        if (string != null) {
            // The baseline is the vertical center plus textHeight/2, where textHeight is already
            // half of the font's top-to-bottom span.
            canvas.drawText(string, xLocation, getHeight() / 2 + textHeight / 2, paint);
        }
    }

    public void continueRoll() {
        if (!isRoll) {
            // The isRoll flag keeps a second call from starting a second frame loop.
            this.post(runnable);
            isRoll = true;
        }
    }

    public void stopRoll() {
        removeCallbacks(runnable);
        isRoll = false;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            xLocation -= speed;
            invalidate();
            // Reposting every 16 ms moves the text speed pixels per frame, which is 3 px by
            // default.
            postDelayed(this, 16);
        }
    };

    public void setTextDistance(int textdistance) {
        oneBlack_width = getBlacktWidth();
        // The gap in pixels is divided by one space's width, with at least 1 space. The loop adds
        // count+1 spaces, so 30 px over 8 px spaces gives count 3, padding of 4 spaces and
        // textdistance 24.
        int black_count_temp = (int) (dp2px(textdistance) / oneBlack_width);
        black_count_temp = black_count_temp == 0 ? 1 : black_count_temp;
        this.textdistance = (int) (oneBlack_width * black_count_temp);
        black_count = "";
        for (int i = 0; i <= black_count_temp; i++) {
            black_count += " ";
        }
        // Re-applies the current text so it picks up the new padding. When no text has been set,
        // setText returns early.
        setText(content);
    }

    private float getBlacktWidth() {
        // The width of one space is the difference between two strings that differ only by that
        // space.
        return getContentWidth("en" + " " + "en") - getContentWidth("en" + "en");
    }

    private float getContentWidth(String content) {
        if (content == null || content == "") {
            return 0;
        }
        if (rect == null) {
            rect = new Rect();
        }
        paint.getTextBounds(content, 0, content.length(), rect);
        // Measuring a width also refreshes textHeight, which onDraw uses for vertical centering.
        textHeight = getContentHeight();
        return rect.width();
    }

    private float getContentHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.abs(fm.bottom - fm.top) / 2;
    }

    /**
     * 设置文字的颜色
     *
     * @param color
     */
    public void setTextColor(@ColorInt int color) {
        // A color of 0 is ignored and the current color is kept.
        if (color != 0) {
            paint.setColor(color);
        }
    }

    /**
     * 设置文字的字号
     *
     */
    public void setTextSize(float textSize) {
        if (textSize > 0) {
            paint.setTextSize(textSize);
            // Only contentWidth is recomputed here; the drawn string keeps the copies it already
            // has.
            contentWidth = (int) (getContentWidth(content) + textdistance);
        }
    }

    public void setTextSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 设置文本
     *
     * @param text 滚动的文字内容
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        xLocation = getWidth() * startLocationDistance;
        // Padding is appended only if the text does not already end with it, so re-applying the
        // same text does not pad it twice.
        content = text.endsWith(black_count) ? text : text + black_count;
        /**
         * 获取到控件内容的宽度
         */
        contentWidth = (int) (getContentWidth(content) + textdistance);
        repetCount = 0;
        // Enough copies are built to more than fill the view. With width 1080 and contentWidth
        // 400, count is 1080/400 + 2 = 4, and the inclusive loop gives 5 copies.
        int count = getWidth() / contentWidth + 2;
        string = "";
        for (int i = 0; i <= count; i++) {
            string += content;
        }
        if (!isRoll) {
            // Setting non-empty text starts scrolling automatically.
            continueRoll();
        }
    }
}
