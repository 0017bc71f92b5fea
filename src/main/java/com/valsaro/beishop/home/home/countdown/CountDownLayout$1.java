package com.valsaro.beishop.home.home.countdown;

import android.os.CountDownTimer;

/**
 * Timer that drives a CountDownLayout. The display uses the model's end time, not
 * millisUntilFinished.
 */
public final class CountDownLayout$1 extends CountDownTimer {

    @Override
    public final void onTick(long millisUntilFinished) {
        try {
            // The views are created lazily on the first tick, when the container is still empty.
            if (countDownLayout.container.getChildCount() == 0)
                countDownLayout.addViews();

            // Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second, shown as
            // 01/01/01/01. A negative remainder gives negative fields.
            long totalSeconds = countDownLayout.getRemainingSeconds();
            long day = totalSeconds / 86400;
            totalSeconds -= day * 86400;
            long hour = totalSeconds / 3600;
            totalSeconds -= hour * 3600;
            long minute = totalSeconds / 60;
            long second = totalSeconds - minute * 60;

            CountDownLayout.setTextIfChanged(countDownLayout.dayText, String.format("%02d", day));
            CountDownLayout.setTextIfChanged(countDownLayout.hourText, String.format("%02d", hour));
            CountDownLayout.setTextIfChanged(countDownLayout.minuteText, String.format("%02d", minute));
            CountDownLayout.setTextIfChanged(countDownLayout.secondText, String.format("%02d", second));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
        try {
            // When the timer finishes, the display is reset to all zeros.
            countDownLayout.resetTimeText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CountDownLayout countDownLayout;

    public CountDownLayout$1(CountDownLayout layout, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        countDownLayout = layout;
    }
}
