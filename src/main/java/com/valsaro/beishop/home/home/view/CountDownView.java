/*
 * Shows a countdown to an end time in epoch seconds as six one-digit boxes, for hours, minutes and
 * seconds, each pair followed by a label. startCountDown stores the end, draws the digits and
 * posts a handler message. That message redraws every 500 ms until the end has passed, then calls
 * OnCountDownFinishListener and schedules nothing more. The child views are built lazily by the
 * first updateDigits call. Attaching restarts the loop from the stored end, and detaching sets
 * finished and drops the pending message.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.home.R;

public class CountDownView extends LinearLayout {

    private OnCountDownFinishListener finishListener;
    private TextView mHourTensView;
    private TextView mHourOnesView;
    private TextView mMinuteTensView;
    private TextView mMinuteOnesView;
    private TextView mSecondTensView;
    private TextView mSecondOnesView;
    private Handler timerHandler;
    /**
     * In epoch seconds; 0 means never started, which onAttachedToWindow checks.
     */
    private long endTimeSeconds;
    /**
     * Stops the handler loop when true. It is set on detach and cleared by startCountDown.
     */
    private boolean finished;

    private int refreshIntervalMs = 500;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An end already in the past is ignored, leaving any earlier end time and schedule unchanged.
     * Removing before sending keeps at most one refresh message pending.
     */
    public final void startCountDown(long endTimeSeconds) {
        if (endTimeSeconds < TimeUtils.getCurrentTimeMillis() / 1000) {
            return;
        }
        this.endTimeSeconds = endTimeSeconds;
        finished = false;

        updateDigits();
        getTimerHandler().removeMessages(WHAT_REFRESH);
        getTimerHandler().sendEmptyMessageDelayed(WHAT_REFRESH, refreshIntervalMs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending message, so the loop is armed again here. If the end has
        // passed meanwhile, startCountDown returns early and onFinish is not called.
        if (endTimeSeconds > 0) {
            startCountDown(endTimeSeconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        finished = true;
        if (timerHandler != null) {
            timerHandler.removeMessages(WHAT_REFRESH);
        }
    }

    /**
     * Children in order: hour tens and ones, hour label, minute pair, label, second pair, trailing
     * label. Tens digits have a 1.5 dp gap and ones digits a 4 dp gap before the label.
     */
    private void initViews() {
        mHourTensView = createDigitView();
        addView(mHourTensView, createDigitParams(CommonUtil.dpToPxAppContext(1.5f)));

        mHourOnesView = createDigitView();
        addView(mHourOnesView, createDigitParams(CommonUtil.dpToPxAppContext(4f)));

        TextView mHourView = createLabelView();
        mHourView.setText("时");

        addView(mHourView, createSeparatorParams(CommonUtil.dpToPxAppContext(4f)));

        mMinuteTensView = createDigitView();
        addView(mMinuteTensView, createDigitParams(CommonUtil.dpToPxAppContext(1.5f)));

        mMinuteOnesView = createDigitView();
        addView(mMinuteOnesView, createDigitParams(CommonUtil.dpToPxAppContext(4f)));

        TextView mMinuteView = createLabelView();
        mMinuteView.setText("分");
        addView(mMinuteView, createSeparatorParams(CommonUtil.dpToPxAppContext(4f)));

        mSecondTensView = createDigitView();
        addView(mSecondTensView, createDigitParams(CommonUtil.dpToPxAppContext(1.5f)));

        mSecondOnesView = createDigitView();
        addView(mSecondOnesView, createDigitParams(CommonUtil.dpToPxAppContext(4f)));

        TextView mSecondView = createLabelView();
        mSecondView.setText("秒后开抢");
        addView(mSecondView);
    }

    private static LinearLayout.LayoutParams createSeparatorParams(int rightMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.rightMargin = rightMargin;
        return layoutParams;
    }

    private static LinearLayout.LayoutParams createDigitParams(int rightMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dpToPxAppContext(13f)
                , CommonUtil.dpToPxAppContext(14f));
        layoutParams.rightMargin = rightMargin;
        return layoutParams;
    }

    private static final int WHAT_REFRESH = 1;

    private TextView createDigitView() {
        TextView defaultView = new TextView(getContext());
        defaultView.setBackgroundResource(R.drawable.pdt_hot_product_count_bg);
        defaultView.setTextColor(getResources().getColor(R.color.color_1EAE44));
        defaultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        defaultView.setIncludeFontPadding(false);
        defaultView.setGravity(Gravity.CENTER);

        return defaultView;
    }

    private TextView createLabelView() {
        TextView defaultView = new TextView(getContext());
        defaultView.setTextColor(0xffffffff);
        defaultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return defaultView;
    }


    /**
     * Created on first use with the no-argument Handler constructor, so it runs on the Looper of
     * the thread that first calls this.
     */
    private Handler getTimerHandler() {
        if (timerHandler == null) {
            timerHandler =
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (finished) {
                                return;
                            }
                            long current = System.currentTimeMillis() / 1000;
                            // Once the end has passed, onFinish fires and no further message is
                            // posted, which ends the loop; the digits keep their last drawn
                            // values.
                            if (current > endTimeSeconds) {
                                if (finishListener != null) {
                                    finishListener.onFinish();
                                }
                            } else {
                                updateDigits();
                                removeMessages(WHAT_REFRESH);
                                sendEmptyMessageDelayed(WHAT_REFRESH, refreshIntervalMs);
                            }
                        }
                    };
        }
        return timerHandler;
    }

    /**
     * Builds the children on the first call, clamps negative remaining time to 0 and drops whole
     * days. Example: 90061 s remaining is 1 day, 1 h, 1 min and 1 s, and shows as 01 01 01. Hours
     * therefore stay below 24 and always fit in two boxes.
     */
    private void updateDigits() {
        if (getChildCount() == 0) {
            initViews();
        }
        long remainTime = endTimeSeconds - (TimeUtils.getCurrentTimeMillis() / 1000);
        if (remainTime < 0) {
            remainTime = 0;
        }
        long passedDays = remainTime / (3600 * 24);
        remainTime = remainTime - passedDays * 24 * 3600;
        long hour = remainTime / 3600;

        remainTime -= hour * 3600;
        long min = remainTime / 60;

        remainTime -= min * 60;
        long sec = remainTime;


        // %02d pads to two characters, so 7 becomes "07" and is split into "0" and "7".
        mHourTensView.setText(String.format("%02d", hour).substring(0, 1));
        mHourOnesView.setText(String.format("%02d", hour).substring(1, 2));

        mMinuteTensView.setText(String.format("%02d", min).substring(0, 1));
        mMinuteOnesView.setText(String.format("%02d", min).substring(1, 2));

        mSecondTensView.setText(String.format("%02d", sec).substring(0, 1));
        mSecondOnesView.setText(String.format("%02d", sec).substring(1, 2));
    }

    public void setOnFinishListener(OnCountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
