/*
 * Draws a countdown clock as digit cells on rounded backgrounds, in the order optional days,
 * hours, minutes, seconds and optional tenths, separated by colons. startCountdown turns its
 * argument into a deadline on the elapsedRealtime clock in endTime and posts tickRunnable.
 * tickRunnable recomputes the remaining time, formats the shared text fields, invalidates, and
 * reposts itself every tickInterval ms until zero, then optionally hides the view and calls the
 * listener. onDraw only reads those text fields, and onMeasure sizes the view from the same
 * measured widths. release stops ticking and drops the listener.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.CommonUtil;

public class CountingTimerView extends View {

    /**
     * Deadline in elapsedRealtime milliseconds. 0 means no countdown has been started, and onDraw
     * draws nothing in that state.
     */
    private long endTime = 0;

    /**
     * Removes any pending tick and drops the listener, so nothing further is posted or notified.
     */
    public final void release() {
        /* 清空定时器和引用 */
        stopTicking();
        listener = null;
        listener = null;
    }

    /**
     * Returns early when the argument is 0 or when TimeUtils.secondsSince gives a positive value.
     * Otherwise that non-positive result, in seconds, is subtracted from now. A result of -30 puts
     * endTime 30 000 ms ahead.
     */
    public final void startCountdown(long leftSeconds) {
        if (leftSeconds == 0 || TimeUtils.secondsSince(leftSeconds) > 0)
            return;

        endTime = SystemClock.elapsedRealtime() - TimeUtils.secondsSince(leftSeconds) * 1000;
        startTicking();
    }

    public interface OnCountingTimerListener {
        void onFinish();
    }

    private int timerTextColor;
    private int separatorColor;
    private int backgroundColor;
    private float timerTextSize;
    private float separatorTextSize;
    private int backgroundPadding;
    private int backgroundRadius;
    private int separatorPadding;
    private boolean textBold;
    private boolean showHundredth;
    private boolean showDay;
    /**
     * onDraw paints the clock only while this is true; only blinkRunnable changes it.
     */
    private boolean blinkOn = true;
    /**
     * Measured pixel widths shared by onDraw and onMeasure. digitWidth measures "00", so every
     * cell fits two digits.
     */
    private float colonWidth;
    private float digitWidth;
    private float dayWidth;
    private String colonText = ":";
    private String decimalPointText = ".";
    private String dayText;
    private String hourText;
    private String minuteText;
    private String secondsText;
    private String hundredthText;
    private Paint textPaint;
    private Paint separatorPaint;
    private Paint backgroundPaint;
    private Paint dayPaint;
    /**
     * 1 hides the view with GONE when the countdown reaches zero; other values leave it visible.
     * The constructor replaces this initial value with the doneBehave attribute, which defaults to
     * 0.
     */
    private int doneAction = 1;
    private OnCountingTimerListener listener;
    /**
     * Delay between ticks in ms. The constructor sets 90 when tenths are shown, so each tenth is
     * caught, and 480 otherwise.
     */
    private long tickInterval = 90;

    public CountingTimerView(Context context) {
        this(context, null);
    }

    public CountingTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountingTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float mTimerTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        float mBackgroundPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        float mBackgroundRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        float mSeparatorPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CountingTimerView,
                defStyleAttr, 0);

        timerTextColor = a.getColor(R.styleable.CountingTimerView_viewTextColor, 0xFF000000);
        backgroundColor = a.getColor(R.styleable.CountingTimerView_backgroundColor, 0);
        separatorColor = a.getColor(R.styleable.CountingTimerView_separatorColor, 0);
        // getDimensionPixelSize returns whole pixels; the default text size is 12 dp.
        timerTextSize = a.getDimensionPixelSize(R.styleable.CountingTimerView_viewTextSize, (int) mTimerTextSize);
        backgroundPadding = a.getDimensionPixelSize(R.styleable.CountingTimerView_backgroundPadding, (int) mBackgroundPadding);
        backgroundRadius = a.getDimensionPixelSize(R.styleable.CountingTimerView_backgroundRadius, (int) mBackgroundRadius);
        separatorPadding = a.getDimensionPixelSize(R.styleable.CountingTimerView_separatorPadding, (int) mSeparatorPadding);
        showHundredth = a.getBoolean(R.styleable.CountingTimerView_showHundredth, false);
        doneAction = a.getInt(R.styleable.CountingTimerView_doneBehave, 0);
        textBold = a.getBoolean(R.styleable.CountingTimerView_textBold, false);
        showDay = a.getBoolean(R.styleable.CountingTimerView_showDay, false);
        // Used only by dayPaint for the "天" label. The colons use separatorPaint, which is sized
        // to timerTextSize.
        separatorTextSize = a.getDimensionPixelSize(R.styleable.CountingTimerView_viewSeparatorTextSize, (int) mTimerTextSize);

        a.recycle();

        textPaint = new TextPaint();
        textPaint.setTextSize(timerTextSize);
        textPaint.setColor(timerTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFakeBoldText(textBold);

        separatorPaint = new Paint();
        separatorPaint.setTextSize(timerTextSize);
        separatorPaint.setColor(separatorColor);
        separatorPaint.setTypeface(Typeface.DEFAULT);
        separatorPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setTextSize(timerTextSize);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        dayPaint = new Paint();
        dayPaint.setTextSize(separatorTextSize);
        dayPaint.setColor(separatorColor);
        dayPaint.setAntiAlias(true);

        // These widths are measured here and again in setTimerTextSize. Resizing the paint without
        // remeasuring would leave the cells the wrong size.
        colonWidth = textPaint.measureText(colonText);
        dayWidth = dayPaint.measureText("天");
        digitWidth = textPaint.measureText("00");

        if(showHundredth) {
            tickInterval = 90;
        } else {
            tickInterval = 480;
        }
    }

    public void setOnCountingTimerListener(OnCountingTimerListener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts its own self-reposting chain. stopTicking removes every pending post of
     * tickRunnable.
     */
    public final void startTicking() {
        post(tickRunnable);
    }

    public final void stopTicking() {
        removeCallbacks(tickRunnable);
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            // Clamped at 0 so an overrun shows zeros and takes the finishing branch below.
            long millis = endTime - now;
            if (millis < 0) {
                millis = 0;
            }
            long sec = millis / 1000;
            // frac is the tenths digit, 0–9. For example, 65 432 ms gives sec 65 and frac 4, and
            // the next steps give 1 minute and 5 seconds.
            long frac = (millis - sec * 1000) / 100;

            long minu = sec / 60;
            sec %= 60;

            long hour = minu / 60;
            minu %= 60;

            // With showDay, hours are reduced to 0–23 and days are capped at 99. Otherwise hours
            // are the total hours, capped at 99. For example, 50 h shows as 50 hours, or as 02
            // days 02 hours with showDay.
            long day = hour / 24;
            if (showDay) {
                hour = hour - day * 24;
                if (day > 99) {
                    day = 99;
                }
            } else {
                if (hour > 99) {
                    hour = 99;
                }
            }

            boolean secondsChanged = true;
            // Without tenths, any leftover fraction rounds the seconds up, carrying into minutes
            // and hours. For example, 4.3 s shows 05, and 59.4 s at 0 min becomes 01:00, so the
            // display reaches 00 only at zero.
            if (!showHundredth) {
                if (frac != 0) {
                    sec++;
                    if (sec == 60) {
                        sec = 0;
                        minu++;
                        if (minu == 60) {
                            minu = 0;
                            hour++;
                        }
                    }
                }

                if (frac < 10 || frac > 90) {
                    secondsChanged = true;
                }
            }

            // Values below 10 get a leading zero; capped values such as 99 are already two digits.
            if (showDay) {
                if (day >= 0 && day < 10) {
                    dayText = "0" + String.valueOf(day);
                } else {
                    dayText = String.valueOf(day);
                }
            } else {
                dayText = null;
            }

            if (hour >= 0 && hour < 10) {
                hourText = "0" + String.valueOf(hour);
            } else {
                hourText = String.valueOf(hour);
            }

            if (minu >= 0 && minu < 10) {
                minuteText = "0" + String.valueOf(minu);
            } else {
                minuteText = String.valueOf(minu);
            }

            if (sec >= 0 && sec < 10) {
                secondsText = "0" + String.valueOf(sec);
            } else {
                secondsText = String.valueOf(sec);
            }

            if (showHundredth) {
                hundredthText = String.valueOf(frac);
            } else {
                hundredthText = null;
            }

            if (secondsChanged) {
                invalidate();
            }

            // At zero nothing is reposted, so onFinish fires once per countdown. The view is
            // hidden before the listener runs.
            if (millis <= 0) {
                if (doneAction == 1) {
                    setVisibility(View.GONE);
                }
                stopTicking();
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                postDelayed(tickRunnable, tickInterval);
            }
        }
    };

    /**
     * Once posted, this flips blinkOn and reposts itself every 500 ms, so the clock alternates
     * between drawn and blank.
     */
    Runnable blinkRunnable = new Runnable() {
        private boolean visible = true;

        @Override
        public void run() {
            visible = !visible;
            blinkOn = visible;
            invalidate();

            postDelayed(blinkRunnable, 500);
        }
    };

    /**
     * Cells run left to right from the padding. Each cell is digitWidth plus twice
     * backgroundPadding wide and timerTextSize plus twice backgroundPadding tall. Each separator
     * sits separatorPadding to the right of its cell, and the next cell starts after the separator
     * width plus twice separatorPadding.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blinkOn && endTime != 0) {

            float top = getPaddingTop();
            float bottom = getPaddingTop() + timerTextSize + (backgroundPadding << 1);
            float left = getPaddingLeft();
            float right = getPaddingLeft() + (backgroundPadding << 1) + digitWidth;

            float textY = getHeight() / 2;
            // Baseline: the vertical center plus half the text size, raised by 14% of the text
            // size. For example, a height of 40 and a text size of 24 give 20 + 12 − 3.36 = 28.64.
            textY = textY + timerTextSize / 2 - timerTextSize * 0.14f;

            RectF rect = new RectF(left, top, right, bottom);

            // The day cell is drawn only when both showDay and a formatted dayText are present;
            // the rectangle then moves past the "天" label.
            if (showDay && dayText != null) {
                canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, backgroundPaint);
                canvas.drawText(dayText, left + backgroundPadding, textY, textPaint);

                canvas.drawText("天", rect.right + separatorPadding, textY, dayPaint);

                left = rect.right + dayWidth + (separatorPadding << 1);
                rect.offsetTo(left, top);
            }

            canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, backgroundPaint);
            if (hourText != null) {
                canvas.drawText(hourText, left + backgroundPadding, textY, textPaint);
            }

            canvas.drawText(colonText, rect.right + separatorPadding, textY, separatorPaint);
            left = rect.right + colonWidth + (separatorPadding << 1);
            rect.offsetTo(left, top);

            canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, backgroundPaint);
            if (minuteText != null) {
                canvas.drawText(minuteText, rect.left + backgroundPadding, textY, textPaint);
            }

            canvas.drawText(colonText, rect.right + separatorPadding, textY, separatorPaint);
            left = rect.right + colonWidth + (separatorPadding << 1);
            rect.offsetTo(left, top);

            // With tenths, the seconds cell is widened by half a digit plus one colon width, to
            // hold the decimal point and one tenth digit.
            if (showHundredth) {
                right = rect.left + (backgroundPadding << 1) + digitWidth + (digitWidth / 2) + colonWidth;
                rect.right = right;
            }

            canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, backgroundPaint);
            if (secondsText != null) {
                canvas.drawText(secondsText, rect.left + backgroundPadding, textY, textPaint);
            }

            if (hundredthText != null) {
                // The decimal point follows the two seconds digits, and the tenth digit is placed
                // one colon width later.
                canvas.drawText(decimalPointText, rect.left + backgroundPadding + digitWidth, textY, textPaint);
                canvas.drawText(hundredthText, rect.left + backgroundPadding + digitWidth + colonWidth, textY, textPaint);
            }
        }
    }

    /**
     * Only dimensions that are not EXACTLY are computed. Width is three digit cells plus two colon
     * cells, plus one colon cell and half a digit with tenths, plus one digit cell and one day
     * cell with days. With 30 px digit cells and 8 px colon cells, the width is 106. Height is the
     * text size plus vertical padding plus twice backgroundPadding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = widthSize;
        int measuredHeight = heightSize;

        if (widthMode != MeasureSpec.EXACTLY) {
            int clockCellWidth = (int) (colonWidth + (separatorPadding << 1));
            int dayCellWidth = (int) (dayWidth + (separatorPadding << 1));
            int digitCellWidth = (int) (digitWidth + (backgroundPadding << 1));

            int clockWidth = digitCellWidth * 3 + (clockCellWidth << 1);
            if (showHundredth) {
                clockWidth += clockCellWidth + (digitWidth / 2);
            }

            if (showDay) {
                clockWidth += digitCellWidth + dayCellWidth;
            }

            measuredWidth = clockWidth;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            measuredHeight = (int) (timerTextSize + getPaddingTop() + getPaddingBottom() + (backgroundPadding << 1));
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Only the superclass runs here, and pending ticks are not removed on detach; owners stop them
     * with release or stopTicking.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Changes only the paint with no invalidate, so the new color appears on the next draw.
     */
    public void setTimerTextColor(int timerTextColor) {
        this.timerTextColor = timerTextColor;
        textPaint.setColor(timerTextColor);
    }

    public void setTimerTextSize(float timerTextSize) {
        // Size, radius and padding setters take dp and store pixels. The text-size setter updates
        // all three paints and the digit and colon widths, then asks for a new layout.
        this.timerTextSize = CommonUtil.dpToPxAppContext(timerTextSize);
        textPaint.setTextSize(this.timerTextSize);
        separatorPaint.setTextSize(this.timerTextSize);
        backgroundPaint.setTextSize(this.timerTextSize);
        colonWidth = textPaint.measureText(colonText);
        // dayWidth and dayPaint are left unchanged, since the day label uses separatorTextSize.
        digitWidth = textPaint.measureText("00");
        requestLayout();
    }

    public void setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;
        separatorPaint.setColor(this.separatorColor);
    }

    public void setBackgroundRadius(float backgroundRadius) {
        this.backgroundRadius = CommonUtil.dpToPxAppContext(backgroundRadius);
    }

    /**
     * With no requestLayout here, onDraw uses the new padding on its next frame while the measured
     * size catches up only at the next layout pass.
     */
    public void setBackgroundPadding(float backgroundPadding) {
        this.backgroundPadding = CommonUtil.dpToPxAppContext(backgroundPadding);
    }

    /**
     * Overrides the View method to color only the rounded digit cells; the view's own background
     * is left unchanged.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(this.backgroundColor);
    }

    public void setDoneAction(int doneAction) {
        this.doneAction = doneAction;
    }

}
