/*
 * Counts down to an end time given in seconds, rewriting its own text on every tick of an inner
 * CountDownTimer2 subclass. The timer is created with the remaining time, restarted on attach to a
 * window and cancelled on detach, hide or finish. Under six hours the text has hours, minutes and
 * seconds to one decimal; otherwise it comes from TimeUtils, with or without units. Each tick may
 * resize the layout params to the measured text, and requestLayout is skipped when the view
 * already matches that size.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.utils.CountDownTimer2;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.TimeUtils;

/**
 * TextView的倒计时控件
 */
public class CountDownText extends AppCompatTextView {
    /**
     * End time in seconds, as shown by the multiplication by 1000 when milliseconds are computed;
     * a value of 0 or below means startTimer does nothing.
     */
    private long endTime;

    private float textWidth;
    private float textHeight;
    private int lastLength;

    /**
     * Tick period in milliseconds; the default of 99 gives about ten ticks per second, which keeps
     * the one-decimal seconds display moving.
     */
    private int countDownInterval = 99;

    private boolean showUnit = true;

    /**
     * Extra pixels added to the measured text size when the layout params are set in updateWidth.
     */
    private final float widthPadding = 6;
    private final float heightPadding = 0.5f;

    private FinishListener finishListener;

    private CountDownTicker ticker;// 计时器实例

    public void setCountDownInterval(int interval) {
        countDownInterval = interval;
    }

    public CountDownText(Context context) {
        super(context);
    }

    public CountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     */
    public final void startCountDown(long endTime) {
        this.endTime = endTime;
        setVisibility(VISIBLE);
        startTimer();
    }

    /**
     * 隐藏倒计时
     */
    public final void hide() {
        cancelTimer();// 关闭定时器
        setVisibility(GONE);
    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        // No end time means no timer, so attaching a view that was never started leaves it idle.
        if (endTime > 0) {
            // Cancels any running ticker first, so that only one ticker updates the text at a
            // time.
            cancelTimer();// 关闭上一个定时器
            ticker = createTicker();
            ticker.start();
        }
    }

    /**
     * 关闭计时器
     */
    private void cancelTimer() {
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
    }

    private CountDownTicker createTicker() {
        // The duration is the remaining seconds at creation time, converted to milliseconds;
        // restarting after a re-attach therefore counts from the current remaining time.
        return new CountDownTicker(TimeUtils.getRemainingSeconds(endTime) * 1000, countDownInterval);
    }

    private void updateWidth(String showText) {
        // length() reads the text already shown, because onTick calls this method before setText,
        // so the size is updated when the previous tick changed length compared with the one
        // before it.
        if (lastLength != length()) {
            //不等才会重新调整大小
            textWidth = getPaint().measureText(showText);
            textHeight = getFontHeight();
            LogUtils.d("Robin", "长度不一样，进行重新设置大小：" + "Font " + " width = " + textWidth + "Font " + " height = " + textHeight);
            if (textWidth > 0 && textHeight > 0) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.width = (int) (textWidth + widthPadding);
                    params.height = (int) (textHeight + heightPadding);
                    setLayoutParams(params);
                }
            }
            lastLength = length();
        }
    }

    //根据字体度量计算文本高度
    private float getFontHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Uses the full font extent from top to bottom, rounded up, plus 2 pixels; for example,
        // top -20.3 and bottom 5.1 give ceil(25.4) + 2 = 28.
        return (float) (Math.ceil(fm.bottom - fm.top) + 2);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Restarting here resumes the countdown when the view comes back on screen, for
            // example when a list item is recycled.
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Stops ticks from updating a view that is no longer attached.
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnFinishListener(FinishListener listener) {
        finishListener = listener;
    }

    final class CountDownTicker extends CountDownTimer2 {

        private CountDownText owner = CountDownText.this;

        CountDownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (owner.showUnit) {
                long innerMillis = TimeUtils.getRemainingSeconds(owner.endTime);
                String content;
                // The branch tests remaining seconds: 21600 or less and not negative uses the
                // detailed format.
                if (innerMillis <= 6 * 3600 && innerMillis >= 0) {//小于6小时才格式化成时分秒衡量
                    //时分秒
                    long allMillis = (owner.endTime * 1000 - System.currentTimeMillis()) - TimeUtils.getServerTimeOffset() * 1000;
                    long day = allMillis / 24 / 3600 / 1000;
                    long hours = (allMillis - day * 24 * 3600 * 1000) / 3600 / 1000;
                    long minute = (allMillis - day * 24 * 3600 * 1000 - hours * 3600 * 1000) / 60 / 1000;
                    float second = (allMillis - day * 24 * 3600 * 1000 - hours * 3600 * 1000 - minute * 60 * 1000) / 1000f;
                    // Clamps negative values so the seconds never show below zero near the end.
                    if (second < 0) {
                        second = 0;
                    }
                    StringBuilder sb = new StringBuilder();
                    if (day != 0) {
                        sb.append(day).append("天");
                    }
                    content = sb.append(String.format("%02d", hours)).append("时")
                            .append(String.format("%02d", minute)).append("分")
                            .append(String.format("%.1f", second)).append("秒")
                            .toString();
                } else {
                    //"大于6小时"
                    content = TimeUtils.formatRemainingTime(TimeUtils.getRemainingSeconds(owner.endTime));
                }
                owner.updateWidth(content);
                owner.setText(content);
            } else {
                String innerContent = TimeUtils.formatRemainingTimeWithoutUnit(TimeUtils.getRemainingSeconds(owner.endTime));
                owner.updateWidth(innerContent);
                owner.setText(innerContent);
            }
        }

        @Override
        public final void onFinish() {
            // Clears the ticker reference, so the next start or attach creates a new ticker.
            owner.cancelTimer();
            if (owner.finishListener != null) {
                owner.finishListener.onFinish();
            }
        }
    }

    public void setHasUnit(boolean hasUnit) {
        showUnit = hasUnit;
    }

    @Override
    public void requestLayout() {
        // Skips the layout pass only when the measured text size set earlier equals the current
        // view size; before any measurement, textWidth is 0 and layout always proceeds.
        if (textWidth > 0 && textWidth == getWidth() &&
                textHeight > 0 && textHeight == getHeight()) {
            LogUtils.d("Robin", "避免了一次布局流程");
        } else {
            LogUtils.d("Robin", "进行重新布局流程");
            super.requestLayout();
        }
    }

    public interface FinishListener {
        void onFinish();
    }
}
