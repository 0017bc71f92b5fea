/*
 * A countdown bar for a cart promotion. setEndTime stores the end timestamp, shows the view and
 * starts a CountDownHelper sized from the seconds remaining. Each tick recomputes the remaining
 * time from endTime, not from the timer's own count, and splits it into day, hour, minute and
 * second text views, or shows the ended message once endTime has passed. Attaching to a window
 * restarts the timer and detaching cancels it, and every start cancels the previous timer first.
 * The text views are filled in by CartCountDownText_ViewBinding through ButterKnife.bind.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.CountDownTimer2;

import java.util.Locale;

public class CartCountDownText extends LinearLayout {
    /**
     * Tick interval passed to each newly created timer; changing it does not affect a timer that
     * is already running.
     */
    private int interval = 99;
    /**
     * End timestamp checked through TimeUtils on every tick; a value of 0 or less means startTimer
     * does nothing.
     */
    public long endTime;
    private CountDownHelper timer;
    private OnFinishListener finishListener;
    @BindView(R.id.tv_countdown_second)
    TextView mTvSecond;
    @BindView(R.id.tv_countdown_second_desc)
    TextView mTvSecondDesc;
    @BindView(R.id.tv_countdown_day)
    TextView mTvDay;
    @BindView(R.id.tv_countdown_day_desc)
    TextView mTvDayDesc;
    @BindView(R.id.tv_countdown_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_countdown_hour)
    TextView mTvHour;
    @BindView(R.id.tv_countdown_hour_desc)
    TextView mTvHourDesc;
    @BindView(R.id.tv_countdown_minute)
    TextView mTvMinute;
    @BindView(R.id.tv_countdown_minute_desc)
    TextView mTvMinuteDesc;

    public void setCountDownInterval(int interval) {
        this.interval = interval;
    }

    public CartCountDownText(Context context) {
        this(context, null);
    }

    /**
     * Inflates with attachToRoot false and then adds the view explicitly; because this constructor
     * is private, XML inflation cannot reach it, and only the one-argument constructor is public.
     */
    private CartCountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_cart_promotion_count_down, this, false);
        addView(view);
        // Binding must come after addView so that the ids can be found among the inflated
        // children.
        ButterKnife.bind(this);
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
        this.setVisibility(View.VISIBLE);
        // Calling this again replaces any running timer, through the cancel-first step in
        // startTimer.
        startTimer();
    }

    private void startTimer() {
        // Cancelling first means repeated calls never leave two timers writing into the same
        // views.
        if (endTime > 0) {
            cancelTimer();
            timer = createTimer();
            timer.start();
        }
    }

    /**
     * Nulling the field lets startTimer, onFinish and onDetachedFromWindow call this again without
     * effect.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private CountDownHelper createTimer() {
        // Remaining seconds are turned into milliseconds for the timer length, e.g. 90 s left
        // gives 90000.
        return new CountDownHelper(TimeUtils.getRemainSeconds(endTime) * 1000, interval);
    }

    /**
     * Hides every digit and unit view, leaving only the description view with the ended message.
     */
    private void showFinished() {
        mTvDesc.setVisibility(VISIBLE);
        mTvDesc.setText("活动已结束");
        mTvDay.setVisibility(GONE);
        mTvDayDesc.setVisibility(GONE);
        mTvHour.setVisibility(GONE);
        mTvHourDesc.setVisibility(GONE);
        mTvMinute.setVisibility(GONE);
        mTvMinuteDesc.setVisibility(GONE);
        mTvSecond.setVisibility(GONE);
        mTvSecondDesc.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a fresh timer from the current endTime on every attach; exceptions are printed
        // and swallowed so that attaching still completes.
        try {
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops ticks from updating views that are no longer in a window.
        try {
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timer that writes into the enclosing view's bound text views; owner is the enclosing
     * instance.
     */
    final class CountDownHelper extends CountDownTimer2 {

        private CartCountDownText owner;

        CountDownHelper(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            owner = CartCountDownText.this;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Compares the clock with endTime on every tick, so the ended state appears once
            // endTime passes, even if the timer still has time left.
            if (TimeUtils.isExpired(owner.endTime)) {
                showFinished();
            } else {
                owner.mTvDesc.setText("活动倒计时：");
                long lastSecond = TimeUtils.getRemainSeconds(owner.endTime);

                // Splits the remaining seconds into units: 93784 s gives 1 day (86400), leaving
                // 7384, then 2 hours (7200), leaving 184, then 3 minutes and 4 seconds.
                int day = (int) (lastSecond / (3600 * 24));
                lastSecond = lastSecond - day * 24 * 3600L;
                int hour = (int) (lastSecond / 3600);
                lastSecond = lastSecond - hour * 3600L;
                int minutes = (int) (lastSecond / 60);
                lastSecond = lastSecond - minutes * 60L;
                int seconds = (int) lastSecond;

                // Together with the seconds check below, the display shows either day, hour and
                // minute or, with no whole day left, hour, minute and second; the example above
                // shows 01 day 02 h 03 min.
                if (day == 0) {
                    owner.mTvDay.setVisibility(View.GONE);
                    owner.mTvDayDesc.setVisibility(View.GONE);
                } else {
                    owner.mTvDay.setVisibility(View.VISIBLE);
                    owner.mTvDayDesc.setVisibility(View.VISIBLE);
                    // "%02d" pads to two digits, so 5 becomes "05"; 100 or more keeps every digit.
                    owner.mTvDay.setText(String.format(Locale.CHINA, "%02d", day));
                }

                owner.mTvHour.setVisibility(View.VISIBLE);
                owner.mTvHourDesc.setVisibility(View.VISIBLE);
                owner.mTvHour.setText(String.format(Locale.CHINA, "%02d", hour));
                owner.mTvMinute.setVisibility(View.VISIBLE);
                owner.mTvMinuteDesc.setVisibility(View.VISIBLE);
                owner.mTvMinute.setText(String.format(Locale.CHINA, "%02d", minutes));

                if (day == 0) {
                    owner.mTvSecond.setVisibility(View.VISIBLE);
                    owner.mTvSecondDesc.setVisibility(View.VISIBLE);
                    owner.mTvSecond.setText(String.format(Locale.CHINA, "%02d", seconds));
                } else {
                    owner.mTvSecond.setVisibility(View.GONE);
                    owner.mTvSecondDesc.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public final void onFinish() {
            // Cancels and nulls the timer before showing the ended state, so a later setEndTime
            // starts cleanly.
            owner.cancelTimer();
            owner.showFinished();
            if (owner.finishListener != null) {
                OnFinishListener listener = owner.finishListener;
            }
        }
    }

    public interface OnFinishListener {
    }

    public void setOnFinishListener(OnFinishListener l) {
        this.finishListener = l;
    }
}
