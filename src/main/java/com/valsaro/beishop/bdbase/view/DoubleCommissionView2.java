/*
 * A single shared floating card that starts hidden, opens targetUrl through UrlRouter when tapped
 * and logs a click event. Callers fill the public fields endTime, targetUrl and countDownTimer.
 * timerCallback writes the remaining time into timeText on each tick through formatTime, which
 * also hides the card once the time reaches zero. setCommissionViewVisibility decides whether the
 * card shows: an endTime of zero always shows it, while a positive endTime shows it only while
 * time is left.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.utils.CountdownTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * 佣金翻倍卡
 */

public class DoubleCommissionView2 extends FrameLayout {

    private RelativeLayout container;
    public ImageView bgImage;
    public TextView timeText;
    public TextView descText;
    public long endTime;
    public String targetUrl;
    public CountdownTimer countDownTimer;

    /**
     * Holds the one view for the whole process, built with the Context from the first getInstance
     * call; later calls ignore their context argument and return this same view.
     */
    private static DoubleCommissionView2 instance;

    /**
     * Double-checked creation: the outer null test skips the lock once the view exists, and the
     * inner test stops two threads that both saw null from each building a view.
     */
    public static DoubleCommissionView2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DoubleCommissionView2.class) {
                if (instance == null) {
                    instance = new DoubleCommissionView2(context);
                }
            }
        }
        return instance;
    }

    private DoubleCommissionView2(@NonNull Context context) {
        this(context, null);
    }

    private DoubleCommissionView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private DoubleCommissionView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_double_commission, this);

        container = (RelativeLayout) findViewById(R.id.rl_container);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        timeText = (TextView) findViewById(R.id.tv_time);
        descText = (TextView) findViewById(R.id.tv_desc);

        // The card stays hidden until setCommissionViewVisibility(true) finds a valid endTime.
        setVisibility(GONE);

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // targetUrl is handed to UrlRouter exactly as the caller last set it, including
                // null if it was never assigned.
                UrlRouter.open(getContext(), targetUrl, null);
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("e_name", "佣金翻倍卡悬浮_点击");
                PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);
            }
        });
    }

    /**
     * onTick truncates milliseconds to whole seconds, so 3725999 ms becomes 3725 s and shows
     * "01:02:05". onFinish is empty, so hiding depends on a tick under one second reaching
     * formatTime's zero branch.
     */
    public CountdownTimer.CountdownListener timerCallback = new CountdownTimer.CountdownListener() {

        @Override
        public void onTick(long millisUntilFinished) {
            if (timeText != null) {
                timeText.setText(formatTime(millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Splits the total into days, hours, minutes and seconds by dividing and then subtracting each
     * unit. For example, 90061 s gives 1 day with 3661 s left, 1 hour with 61 s left, and 1 minute
     * with 1 s left, so the result is "1天01:01:01". The day prefix is added only when days are
     * nonzero. A value of zero or less hides the whole view as a side effect.
     */
    public final String formatTime(long seconds) {
        if (seconds <= 0) {
            setVisibility(GONE);
            return "00:00:00";
        }
        long day = seconds / (24 * 3600);

        seconds = seconds - day * 24 * 3600;
        long hour = seconds / 3600;

        seconds = seconds - hour * 3600;
        long minute = seconds / 60;

        seconds = seconds - minute * 60;

        StringBuilder builder = new StringBuilder();
        if (day != 0) {
            builder.append(day).append("天");
        }

        builder.append(String.format("%02d", hour))
                .append(":")
                .append(String.format("%02d", minute))
                .append(":")
                .append(String.format("%02d", seconds));

        return builder.toString();
    }

    /**
     * When show is true, visibility depends on endTime. A positive endTime shows the card only
     * while TimeUtils.getTimeLeft is still above zero. A zero endTime shows the card without any
     * expiry check. A negative or expired endTime hides it.
     */
    public void setCommissionViewVisibility(boolean show) {
        if (show) {
            // 有结束时间，并且还未过期
            if (this.endTime > 0 && TimeUtils.getTimeLeft(this.endTime) > 0) {
                setVisibility(VISIBLE);
            } else if (this.endTime == 0) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }
}
