/*
 * Custom View that draws a single string with its own Paint and animates a number toward a target
 * by writing each animation frame through setText, which invalidates the view. Callers configure
 * it with withNumber (which also chooses integer or two-decimal float display), setDuration and
 * setDelay, then call start. start is ignored while an animation is playing, and the playing flag
 * clears only on the animation's last frame. When a dimension is not EXACTLY, onMeasure sizes the
 * view to the current text plus padding. Alignment is "left", "right" or anything else, which
 * centers the text.
 */
package com.valsaro.minebex.weex.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * This is a Number-Rising Android widget animates number increment or decrement at start up.
 */

public class RiseNumberText extends View {

    /**
     * Start delay in milliseconds, passed to the animator.
     */
    private int delay = 0;
    private int duration;
    private float number;
    /**
     * Start value of the animation. It defaults to 0 and changes only when withNumber gets a value
     * above 1000, so an earlier value stays for later smaller targets.
     */
    private float fromNumber;
    /**
     * Defaults to float display until a withNumber overload sets the type.
     */
    private int numberType = 2;
    private static final int TYPE_INT = 1;
    private static final int TYPE_FLOAT = 2;
    private EndListener mEndListener;
    private String mText;
    private DecimalFormat mFormat;
    private Paint mPaint;
    private Rect mBound;
    private int mPlayingState = 0;//0代表为播放，1代表播放中。

    /**
     * Any value other than "left" or "right" draws the text centered.
     */
    private String mTextalgin = "center";

    public RiseNumberText(Context context) {
        this(context, null);
    }

    public RiseNumberText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiseNumberText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        duration = 1500;
        mText = "0";

        init();
    }

    private void init() {
        // Float frames show two decimals, e.g. 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
        mFormat = new DecimalFormat("##0.00");
        mPaint = new Paint();
        // A raw pixel size, used until setTextSize replaces it.
        mPaint.setTextSize(32);
        try {
            // If the font asset is missing or unreadable, the exception is swallowed and the
            // default typeface stays.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/number.ttf");
            mPaint.setTypeface(tf);
        } catch (Exception e) {
        }
        mPaint.setColor(Color.BLACK);
        mBound = new Rect();
        mPaint.getTextBounds(mText, 0, mText.length(), mBound);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;

        int height = heightSize;

        // Width is padding plus the measured text, e.g. 60px of text with 8px padding on each side
        // gives 76. setText only invalidates, so this reruns only when a layout pass is requested
        // elsewhere.
        if (widthMode != MeasureSpec.EXACTLY) {
            mPaint.getTextBounds(mText, 0, mText.length(), mBound);
            float textWidth = mPaint.measureText(mText);
            width = (int) (getPaddingLeft() + textWidth + getPaddingRight());
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            mPaint.getTextBounds(mText, 0, mText.length(), mBound);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Uses the full font extent (bottom minus top), so the height fits any glyph, not just
            // the digits.
            float textHeight = Math.abs(fm.bottom - fm.top);
            height = (int) (getPaddingTop() + textHeight + getPaddingBottom());
        }

        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int firstX = 0;
        if (TextUtils.equals(mTextalgin,"left")){   // 靠左
            firstX = getPaddingLeft();
        }else if (TextUtils.equals(mTextalgin,"right")){ // 靠右
            // Right alignment puts the text end at the right padding edge, using the width
            // measured at draw time.
            firstX = (int) (getWidth() - getPaddingRight() - mPaint.measureText(mText));
        }else{  // 居中
            firstX = (int) (getWidth()/2 - mPaint.measureText(mText)/2);
        }

        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Centers the font box vertically. For height 100, top -30, bottom 8 and descent 7 this
        // gives 50 - 7 + 19 = 62.
        int baselineY = getHeight()/2 - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top)/2;
        canvas.drawText(mText, firstX, baselineY, mPaint);
    }

    private void runFloat() {
        ValueAnimator animator = ValueAnimator.ofFloat(fromNumber, number);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The boxed Float is turned into a string and parsed back before formatting. An
                // empty string skips the frame.
                String animnumber = animation.getAnimatedValue().toString();
                if (TextUtils.isEmpty(animnumber))
                    return;
                setText(mFormat.format(Float.parseFloat(animnumber)));

                // The last frame resets the playing state and notifies the listener. This is the
                // only place where start is unblocked.
                if (animation.getAnimatedFraction() >= 1.0) {
                    mPlayingState = 0;
                    if (mEndListener != null)
                        mEndListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    private void runInt() {
        // Both ends are truncated to int, e.g. fromNumber 2500.0 and number 5000.0 animate 2500 to
        // 5000.
        final ValueAnimator animator = ValueAnimator.ofInt((int) fromNumber, (int) number);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(animation.getAnimatedValue().toString());

                if (animation.getAnimatedFraction() >= 1.0) {
                    mPlayingState = 0;
                    if (mEndListener != null)
                        mEndListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    public interface EndListener {
        void onEndFinish();
    }

    public void start() {
        // A start call during playback is dropped rather than restarting the animation.
        if (!isRunning()) {
            mPlayingState = 1;
            if (numberType == TYPE_INT)
                runInt();
            else
                runFloat();
        }
    }

    public boolean isRunning() {
        return mPlayingState == 1;
    }

    public RiseNumberText withNumber(float number) {
        this.number = number;
        this.numberType = TYPE_FLOAT;

        // Starts halfway for large targets, e.g. 5000.0 animates from 2500.0.
        if (number > 1000) {
            fromNumber = number / 2;
        }

        return this;
    }

    public RiseNumberText withNumber(int number) {
        this.number = number;
        this.numberType = TYPE_INT;

        if (number > 1000) {
            // Integer division happens before widening, so 1001 gives fromNumber 500, not 500.5.
            fromNumber = number / 2;
        }


        return this;
    }


    public RiseNumberText setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void setText(String number) {
        // Null or empty text is ignored, and the previous text stays on screen.
        if (TextUtils.isEmpty(number))
            return;
        mText = number;
        invalidate();
    }

    public void setTextSize(float size) {
        // Does not invalidate or remeasure itself; the new size appears on the next draw or
        // layout.
        mPaint.setTextSize(size);
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public void setTypeface(Typeface tf) {
        mPaint.setTypeface(tf);
    }

    public void setTextAlign(String textAlgin) {
        mTextalgin = textAlgin;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }
}
