/*
 * Shows a running count as a prefix label, a row of boxed digit TextViews and a suffix label, with
 * the count worked out from the clock. start checks a rate and a list of second-based timestamps,
 * then a Handler ticks about every 80 ms. Each tick adds speed times the elapsed milliseconds to
 * count, refreshes speed through getIncSpeed and redraws through setCount. Growth inside each
 * timestamp segment follows the logarithmic curve of growthBetween, so it slows as the segment
 * ages. Attaching to a window restarts ticking, detaching cancels it, and the listener hears when
 * the pivot or stop second passes.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持设定 affixes (前缀、后缀) 的计数 View
 */
public class HomeCountUpView extends LinearLayout {

    // 结束回调
    private CountUpView.OnCountUpListener finishListener;
    // 开始计数后, 触发 [无货包邮] 动画的刻度
    private long finishTime;
    // 结束
    private long stopTime;

    // 前缀
    private String prefix = "  今日已抢";
    // 后缀
    private String suffix = "份";

    // 上次计算增长速度的时间
    private long speedTime;
    /**
     * Segment start times in seconds; the loops stop at the first one not yet passed, so they are
     * expected in ascending order.
     */
    private List<Long> timestamps = new ArrayList<>(0);
    // 每毫秒的增长速度
    private double speed;
    // 上次刷新的时间戳
    private long tickTime;
    // 当前计数对应的索引范围
    private int index;
    // 最后设置的计数
    private double count;
    // 计数增长率
    private double rate;
    /**
     * Created lazily by getRefreshHandler; message 1 is the refresh tick and is removed before
     * every reschedule, so at most one tick is pending.
     */
    private Handler refreshHandler;

    // 为 true 时不刷新显示的数字
    private boolean animate = true;

    // 已从窗口移除
    private boolean detached = false;

    // 尚未完整渲染过数字
    private boolean firstDraw = true;

    /**
     * Number of digit boxes currently rendered: 5 for counts under five digits, otherwise the
     * digit length, up to 7.
     */
    private int digitCount;

    public HomeCountUpView(Context context) {
        this(context, null);
    }

    public HomeCountUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCountUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Returns false without touching any state when the rate or timeline is rejected; otherwise
     * stores them and starts ticking, and only when animate is false do ticks redraw the digits.
     */
    public final boolean start(double rate, List<Long> timestamps, long finishTime, long stopTime, boolean animate) {
        // 判断是否传递正确的参数情况
        if (!isTimelineValid(rate, timestamps, finishTime)) {
            return false;
        }
        // Copies the entries so later edits to the caller's list do not change the running
        // timeline.
        this.timestamps.clear();
        this.timestamps.addAll(timestamps);
        this.rate = rate;
        this.stopTime = finishTime;
        this.finishTime = stopTime;
        this.animate = animate;
        if (!animate) {
            // 根据当前时间计算初始计数并开始刷新
            startFromNow();
        } else {
            // 开始刷新
            getRefreshHandler().removeMessages(1);
            getRefreshHandler().sendEmptyMessageDelayed(1, 80);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the count from the clock when the stored timeline is still valid and the digits
        // are live; otherwise it only resumes the tick loop.
        if (isTimelineValid(rate, timestamps, stopTime) && !this.animate) {
            startFromNow();
            return;
        }
        getRefreshHandler().removeMessages(1);
        getRefreshHandler().sendEmptyMessageDelayed(1, 80);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Together with a non-visible state this makes any stray tick return without rescheduling;
        // the pending tick is also cancelled below.
        detached = true;
        if (refreshHandler != null) {
            refreshHandler.removeMessages(1);
        }
    }

    /**
     * 判断时间段设置是否合法
     */
    private static boolean isTimelineValid(double rate, List<Long> timestamps, long finishTime) {
        // A zero or negative rate would give no growth, so the timeline is rejected.
        if (rate <= 0) {
            return false;
        }

        // 传入的时间戳信息需要合法
        if (timestamps == null || timestamps.size() <= 0) {
            return false;
        }

        long now = TimeUtils.now();
        // Rejects a timeline that has not begun: the first timestamp must not be after the current
        // second.
        if (now / 1000 < timestamps.get(0)) {
            return false;
        }

        // 整个时间段的最后端不能早于当前时间, 否则不启动
        if (finishTime < (TimeUtils.now() / 1000)) {
            return false;
        }
        return true;
    }

    /**
     * 根据当前时间计算初始计数并启动刷新
     */
    private void startFromNow() {
        // 增长起始点
        tickTime = TimeUtils.now();
        count = 0.0;
        this.index = 0;
        // Clears the detached flag so ticks keep running after a reattach.
        detached = false;
        // 需要根据当前时间, 确定当前是那个index 并确定初始的最大值
        long now = TimeUtils.now() / 1000;
        // Rebuilds count as the sum of every finished segment plus the elapsed part of the current
        // one, e.g. timestamps [100, 200] at second 250 give growthBetween(200, 100) +
        // growthBetween(250, 200) with index 1.
        for (int i = 0, len = timestamps.size(); i < len; i++) {
            long time_span = timestamps.get(i);
            if (now <= time_span) {
                break;
            }
            index = i;
            if (i > 0) {
                count += growthBetween(time_span, timestamps.get(i - 1));
            }
        }

        count += growthBetween(now, timestamps.get(index));
        // speed is measured against count, so it must be taken only after count is final.
        speed = getIncSpeed();
        getRefreshHandler().removeMessages(1);
        getRefreshHandler().sendEmptyMessageDelayed(1, 80);
    }

    /**
     * 计算当前每毫秒的增长速度
     */
    private double getIncSpeed() {
        // Projects the count one second ahead with the same segment sum as startFromNow, and the
        // gap to count divided by 1000 gives the speed per millisecond, e.g. 1010 against 1000
        // gives 0.01. As side effects it also moves index and stamps speedTime.
        long tempNow = TimeUtils.now() / 1000 + 1;
        double tempCount = 0;
        for (int i = 0, len = timestamps.size(); i < len; i++) {
            long time_span = timestamps.get(i);
            if (tempNow <= time_span) {
                break;
            }
            index = i;
            if (i > 0) {
                tempCount += growthBetween(time_span, timestamps.get(i - 1));
            }

        }
        tempCount += growthBetween(tempNow, timestamps.get(index));
        speedTime = TimeUtils.now();
        return (tempCount - count) / 1000;
    }

    private Handler getRefreshHandler() {
        if (refreshHandler == null) {
            refreshHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A tick stops here only when the view is both not visible and detached; a
                    // hidden but attached view keeps counting.
                    if (getVisibility() != View.VISIBLE) {
                        if (detached) {
                            return;
                        }
                    }

                    // 每 80ms 刷新一次
                    final long now = TimeUtils.now();
                    long dt = now - tickTime;
                    // Clears any duplicate so that exactly one of the two branches below schedules
                    // the next tick.
                    removeMessages(1);
                    if (dt >= 80) {

                        long nowSecs = TimeUtils.now() / 1000;
                        // Past the stop second the finish callback fires and nothing is
                        // rescheduled, which ends the loop.
                        if (nowSecs > stopTime) {
                            if (finishListener != null) {
                                finishListener.onFinish();
                            }
                            return;
                        }
                        // Linear step between speed refreshes, e.g. a speed of 0.01 per ms over a
                        // 90 ms tick adds 0.9.
                        count += speed * dt;
                        boolean changed = false;
                        if (index < timestamps.size() - 1) {
                            long time_span = timestamps.get(index + 1);
                            if (TimeUtils.now() > time_span) {
                                index++;
                                changed = true;
                            }
                        }
                        if (changed) {
                            speed = getIncSpeed();
                        }

                        // Speed is recomputed about once a second so the step follows the slowing
                        // logarithmic curve.
                        if (TimeUtils.now() - speedTime > 1000) {
                            speed = getIncSpeed();
                        }

                        long oldTime = tickTime / 1000;
                        long currTime = now / 1000;
                        // Fires onPivotReached on the single tick whose interval crosses the
                        // finishTime second.
                        if (oldTime < finishTime) {
                            if (currTime >= finishTime && finishListener != null) {
                                finishListener.onPivotReached();
                            }
                        }
                        if (!animate) {
                            // setCount removes the pending message 1, so the next tick has to be
                            // scheduled after drawing, not before.
                            setCount(count);
                        }
                        refreshHandler.sendEmptyMessageDelayed(1, 80);
                        // tickTime moves only on a full tick, so an early wake-up keeps dt
                        // accumulating.
                        tickTime = now;
                    } else {
                        // Woken early, it waits only the rest of the 80 ms, e.g. dt 30 waits 50.
                        refreshHandler.sendEmptyMessageDelayed(1, 80 - dt);
                    }
                }
            };
        }
        return refreshHandler;
    }

    private void setCount(double count) {
        if (count < 0) {
            return;
        }
        // Rounds half up, e.g. 12.5 becomes 13 and 12.49 becomes 12.
        setCount((int) (count + 0.5));
    }

    public final HomeCountUpView setAffixes(String prefix, String suffix) {
        // A null or empty value keeps the previous affix, so one side can be changed alone.
        if (!TextUtils.isEmpty(prefix)) {
            //decor the view with blank
            prefix = "  " + prefix;
            this.prefix = prefix;
        }
        if (!TextUtils.isEmpty(suffix)) {
            this.suffix = suffix;
        }
        return this;
    }

    public void setCount(final int count) {
        // Also cancels the pending tick; the tick handler itself reschedules after calling this.
        getRefreshHandler().removeMessages(1);
        if (count < 0) {
            return;
        }
        String countStr = String.valueOf(count);
        if (countStr.length() < 5) {
            // Pads to five digits, e.g. 42 becomes 00042; the substring keeps the last five, which
            // here is the whole string.
            countStr = String.format("%05d", count);
            countStr = countStr.substring(countStr.length() - 5, countStr.length());
            // Reuses the existing digit boxes only after a first render and when the box count
            // matches; otherwise every view is rebuilt.
            if (!firstDraw && digitCount == countStr.length()) {
                digitCount = 5;
                updateDigits(countStr);
            } else {
                // 不足五位的情况
                digitCount = 5;
                renderFull(countStr);
            }
        } else if (countStr.length() < 8) {
            if (!firstDraw && digitCount == countStr.length()) {
                updateDigits(countStr);
            } else {
                // 长度在 5 位至 8 位的情况
                digitCount = countStr.length();
                renderFull(countStr);
            }
        } else {
            // 8 位及以上不显示
            return;
        }
    }

    private void renderFull(String s) {
        // Child 0 is the prefix, children 1 to digitCount are digits and the last child is the
        // suffix; updateDigits depends on this order.
        removeAllViews();

        // 添加前缀文案
        TextView prefixView = createUnitView();
        prefixView.setText(prefix);
        addView(prefixView, createParams(CommonUtil.dpToPxAppContext(4)));

        // 添加数字view
        firstDraw = false;

        for (int i = 0; i < digitCount; i++) {
            TextView digitView = createDigitView();
            digitView.setText(s.substring(i, i + 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dpToPxAppContext(11), CommonUtil.dpToPxAppContext(14));
            // Digits sit 2 dp apart, with 4 dp before the suffix.
            params.rightMargin = CommonUtil.dpToPxAppContext(i == digitCount - 1 ? 4 : 2);
            addView(digitView, params);
        }

        // 添加后缀文案
        TextView suffixView = createUnitView();
        suffixView.setText(suffix);
        addView(suffixView);

    }

    private void updateDigits(String s) {
        for (int i = 0; i < digitCount; i++) {
            // Offset by one to skip the prefix view at child 0.
            TextView digitView = (TextView) getChildAt(i + 1);
            String src = digitView.getText().toString();
            String dest = s.substring(i, i + 1);
            // Only changed digits get new text; unchanged boxes are left alone.
            if (!TextUtils.equals(src, dest)) {
                digitView.setText(dest);
            }
        }
    }

    private static LinearLayout.LayoutParams createParams(int rightMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = rightMargin;
        return params;
    }

    private TextView createDigitView() {
        TextView digitView = new TextView(getContext());
        digitView.setBackgroundResource(R.drawable.home_hot_product_count_bg);
        digitView.setTextColor(Color.parseColor("#FF1A1A"));
        digitView.setIncludeFontPadding(false);
        digitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        digitView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        digitView.setGravity(Gravity.CENTER);
        return digitView;
    }

    private TextView createUnitView() {
        TextView unitView = new TextView(getContext());
        unitView.setTextColor(Color.parseColor("#FF1A1A"));
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        unitView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return unitView;
    }

    /**
     * 计算两个时间差增量
     */
    private double growthBetween(long src, long dest) {
        // Logarithmic growth whose initial slope is rate per second: for a 50 s gap w is 2, ln 2
        // is about 0.693, and dividing by 0.02 gives about 34.66, times rate.
        float w = (src - dest) * 0.02F + 1.0F;
        return rate * logBase(w, mathE) / 0.02F;
    }


    private final static double mathE = Math.E;

    private static double logBase(double x, double y) {
        // Change of base; with y equal to e this is the natural log of x.
        return Math.log(x) / Math.log(y);
    }

    public void setOnFinishListener(CountUpView.OnCountUpListener finishListener) {
        this.finishListener = finishListener;
    }
}
