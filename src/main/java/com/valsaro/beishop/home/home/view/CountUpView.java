/*
 * Animated counter shown as a prefix label, a row of digit boxes and a unit label. Its value
 * follows a curve: each interval between consecutive timestamps adds
 * baseRate·ln(1+0.02·seconds)/0.02. resetCount computes the value now and a per-millisecond speed.
 * A handler tick about every 80 ms adds speed times the elapsed time and recomputes the speed
 * every second or on a new segment. It also fires the pivot and finish callbacks and draws through
 * setCount. startCount and onAttachedToWindow decide whether to reset or only schedule ticks,
 * based on useHandler.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

public class CountUpView extends LinearLayout {

    private static final int WHAT_REFRESH = 1;

    /**
     * Count per second at the start of each segment; it must be positive for counting to start.
     */
    private double baseRate;
    /**
     * Epoch-second segment starts, read as ascending: the walks stop at the first future entry.
     */
    private List<Long> timestamps;
    private long endTime;
    private boolean detached;

    private double speed;
    private double currentValue;
    private int currentIndex;
    private long lastUpdateTime;
    /**
     * Number of digit boxes now shown; updateDigits indexes by it, so it must match the children.
     */
    private int displayDigits;
    /**
     * Forces a full render on the first setCount call.
     */
    private boolean initialDraw = true;
    private long lastSpeedTime;
    private Handler refreshHandler;
    private boolean useHandler = true;
    private OnCountUpListener finishListener;
    private long pivotTime;
    /**
     * Default prefix; setPrefix keeps the two leading spaces.
     */
    private String prefixText = "  今日已抢";

    public interface OnCountUpListener {
        void onFinish();
        void onPivotReached();
    }

    public CountUpView(Context context) {
        this(context, null);
    }

    public CountUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        timestamps = new ArrayList<>(0);
        detached = false;
        initialDraw = true;
        useHandler = true;

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Returns false, changing nothing, when isCountActive rejects the inputs. With useHandler true
     * it only schedules ticks, without recomputing the value, and ticks never call setCount, so
     * the digits change only through direct setCount calls.
     */
    public final boolean startCount(double baseRate, List<Long> timestamps, long endTimeSeconds
            , long pivotTimeSeconds, boolean useHandler) {
        if (!isCountActive(baseRate, timestamps, endTimeSeconds)) {
            return false;
        }

        this.timestamps.clear();
        this.timestamps.addAll(timestamps);
        this.baseRate = baseRate;
        this.endTime = endTimeSeconds;
        this.pivotTime = pivotTimeSeconds;
        this.useHandler = useHandler;
        if (!useHandler) {
            resetCount();
        } else {
            getRefreshHandler().removeMessages(WHAT_REFRESH);
            getRefreshHandler().sendEmptyMessageDelayed(WHAT_REFRESH, 80);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recomputes from the stored inputs when they are still active and useHandler is false;
        // otherwise it only schedules a tick.
        if (isCountActive(baseRate, timestamps, endTime) && !useHandler) {
            resetCount();
            return;
        }
        getRefreshHandler().removeMessages(WHAT_REFRESH);
        getRefreshHandler().sendEmptyMessageDelayed(WHAT_REFRESH, 80);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (refreshHandler != null) {
            refreshHandler.removeMessages(WHAT_REFRESH);
        }
    }

    /**
     * Active only with a positive rate, a non-empty list whose first timestamp has been reached,
     * and an end time not yet passed.
     */
    private static boolean isCountActive(double baseRate, List<Long> timestamps, long endTimeSeconds) {
        if (baseRate <= 0) {
            return false;
        }
        if (timestamps == null || timestamps.size() <= 0
                || TimeUtils.getCurrentTimeMillis() / 1000 < timestamps.get(0)) {
            return false;
        }

        if (endTimeSeconds < TimeUtils.getCurrentTimeMillis() / 1000) {
            return false;
        }
        return true;
    }

    /**
     * Precondition: timestamps is non-empty, which isCountActive ensures. It adds each completed
     * segment in full, then the part of the current segment up to now. Example: baseRate 1,
     * timestamps [0, 50], now 100. The 0 to 50 segment gives ln2/0.02 ≈ 34.66, and the 50 to 100
     * part gives the same, so the value is about 69.3.
     */
    private void resetCount() {

        lastUpdateTime = TimeUtils.getCurrentTimeMillis();
        currentValue = 0;
        currentIndex = 0;
        detached = false;
        long now = TimeUtils.getCurrentTimeMillis() / 1000;
        for (int i = 0, s = timestamps.size(); i < s; i++) {
            long ts = timestamps.get(i);
            if (now > ts) {
                currentIndex = i;
                if (i > 0) {
                    currentValue += calcIncrement(ts, timestamps.get(i - 1));
                }
            } else {
                break;
            }
        }
        currentValue += calcIncrement(now, timestamps.get(currentIndex));
        speed = getIncSpeed();
        getRefreshHandler().removeMessages(WHAT_REFRESH);
        getRefreshHandler().sendEmptyMessageDelayed(WHAT_REFRESH, 80);
    }

    /**
     * Repeats resetCount's sum one second ahead; the difference from currentValue, divided by
     * 1000, is the speed per millisecond. Example: 70.0 ahead minus 69.3 now gives 0.0007 per ms.
     * It also updates currentIndex and lastSpeedTime.
     */
    private double getIncSpeed() {
        long now = TimeUtils.getCurrentTimeMillis() / 1000 + 1;
        double incrementInSec = 0;
        for (int i = 0, s =timestamps.size(); i < s; i++) {
            long ts = timestamps.get(i);
            if (now > ts) {
                currentIndex = i;
                if (i > 0) {
                    incrementInSec += calcIncrement(ts, timestamps.get(i - 1));
                }
            } else {
                break;
            }
        }
        incrementInSec += calcIncrement(now, timestamps.get(currentIndex));
        lastSpeedTime = TimeUtils.getCurrentTimeMillis();
        return (incrementInSec - currentValue) / 1000;
    }

    private Handler getRefreshHandler() {
        if (refreshHandler == null) {
            refreshHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Skips only when the view is both hidden and detached; either condition alone
                    // keeps it ticking.
                    if (getVisibility() != VISIBLE && detached) {
                        return;
                    }
                    long now = TimeUtils.getCurrentTimeMillis();
                    long delta = now - lastUpdateTime;
                    removeMessages(WHAT_REFRESH);
                    // Throttles updates to one per 80 ms by posting again for the rest of the
                    // interval.
                    if (delta < 80) {
                        refreshHandler.sendEmptyMessageDelayed(WHAT_REFRESH, 80 - delta);
                        return;
                    }

                    // After the end time, onFinish is called and no message is posted, which ends
                    // the loop.
                    if (TimeUtils.getCurrentTimeMillis() / 1000 > endTime) {
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                        return;
                    }

                    // Moves the value on linearly for the elapsed milliseconds; the speed is
                    // corrected by the two recomputations below.
                    currentValue += speed * delta;
                    boolean nextIndex = false;
                    if (currentIndex < timestamps.size() - 1) {
                        long ts = timestamps.get(currentIndex + 1);
                        if (TimeUtils.getCurrentTimeMillis() > ts) {
                            currentIndex++;
                            nextIndex = true;
                        }
                    }
                    if (nextIndex) {
                        speed = getIncSpeed();
                    }
                    if (TimeUtils.getCurrentTimeMillis() - lastSpeedTime > 1000) {
                        speed = getIncSpeed();
                    }

                    // Fires once, when the pivot second falls between the previous tick and this
                    // one. Example: pivot 100, last tick at 99.9 s and this tick at 100.0 s.
                    if (lastUpdateTime / 1000 < pivotTime && now / 1000 >= pivotTime) {
                        if (finishListener != null) {
                            finishListener.onPivotReached();
                        }
                    }

                    if (!useHandler) {
                        setCount(currentValue);
                    }
                    // Posted after setCount, because setCount removes pending refresh messages.
                    refreshHandler.sendEmptyMessageDelayed(WHAT_REFRESH, 80);
                    lastUpdateTime = now;
                }
            };
        }
        return refreshHandler;
    }

    /**
     * Rounds half up, so 12.5 shows 13; negative values are ignored.
     */
    private void setCount(double count) {
        if (count < 0) {
            return;
        }
        setCount((int) (count + .5));
    }

    public final CountUpView setPrefix(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.prefixText = "  " + text;
        }
        return this;
    }

    /**
     * Removes any pending tick, so a direct call stops the loop. Counts under 5 digits are
     * zero-padded to 5, so 42 shows 00042, and 5 to 7 digits show as they are. Counts of 8 or more
     * digits change nothing. The row is rebuilt on the first draw or when the digit count changes;
     * otherwise only the changed digits are rewritten.
     */
    public void setCount(final int count) {
        getRefreshHandler().removeMessages(WHAT_REFRESH);
        if (count < 0) {
            return;
        }
        String countText = String.valueOf(count);
        if (countText.length() < 5) {
            countText = String.format("%05d", count);
            countText = countText.substring(countText.length() - 5, countText.length());
            if (initialDraw || displayDigits != countText.length()) {
                displayDigits = 5;
                renderDigits(countText);
            } else {
                displayDigits = 5;
                updateDigits(countText);
            }
        } else if (countText.length() < 8) {
            if (initialDraw || displayDigits != countText.length()) {
                displayDigits = countText.length();
                renderDigits(countText);
            } else {
                updateDigits(countText);
            }
        }
    }

    /**
     * Child order is the prefix at index 0, the digits at 1 to n, and the unit last; updateDigits
     * relies on this through getChildAt(i + 1). The last digit gets a 6 dp gap before the unit.
     */
    private void renderDigits(String countText) {
        removeAllViews();
        TextView tv = createLabelView();
        tv.setText(prefixText);
        addView(tv, createLabelParams(CommonUtil.dpToPxAppContext(6f)));
        initialDraw = false;
        for (int i = 0; i < displayDigits; i++) {
            TextView digit = createDigitView();
            digit.setText(countText.substring(i, i + 1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    CommonUtil.dpToPxAppContext(13f), CommonUtil.dpToPxAppContext(14f));
            lp.rightMargin = CommonUtil.dpToPxAppContext(i == displayDigits - 1 ? 6f : 1.5f);
            addView(digit, lp);
        }

        TextView unitView = createLabelView();
        unitView.setText("份");
        addView(unitView);
    }

    private void updateDigits(String countText) {
        for (int i = 0; i < displayDigits; i++) {
            TextView digit = (TextView) getChildAt(i + 1);
            String existedText = digit.getText().toString();
            String newText = countText.substring(i, i + 1);
            if (TextUtils.equals(existedText, newText)) {
                continue;
            }
            digit.setText(newText);
        }
    }

    private static LinearLayout.LayoutParams createLabelParams(int rightMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.rightMargin = rightMargin;
        return layoutParams;
    }

    private TextView createDigitView() {
        TextView defaultView = new TextView(getContext());
        defaultView.setBackgroundResource(R.drawable.pdt_hot_product_count_bg);
        defaultView.setTextColor(getResources().getColor(R.color.color_e31436));
        defaultView.setIncludeFontPadding(false);
        defaultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        defaultView.setGravity(Gravity.CENTER);
        return defaultView;
    }

    private TextView createLabelView() {
        TextView defaultView = new TextView(getContext());
        defaultView.setTextColor(0xffffffff);
        defaultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return defaultView;
    }

    /**
     * Natural log of 1+0.02·diff, scaled by baseRate/0.02. The count starts at baseRate per second
     * and slows as 1/(1+0.02·diff), so diff 0 adds 0 and diff 50 adds about 34.66·baseRate.
     */
    private double calcIncrement(long now, long ts) {
        long diff = (now - ts);
        return baseRate * logBase((float)diff * 0.02f + 1, Math.E) / 0.02f;
    }

    /**
     * With base Math.E this equals Math.log(x).
     */
    private static double logBase(double x, double base){
        return Math.log(x)/Math.log(base);
    }

    public void setOnFinishListener(OnCountUpListener finishListener) {
        this.finishListener = finishListener;
    }
}
