/*
 * Builds a seconds-level countdown inside a given LinearLayout: a label, then day, hour, minute
 * and second digit boxes with unit labels. The boxes are coloured from a CountDownModel.
 * DisplayTimer drives the display and builds the views lazily on its first tick if the container
 * is empty. On each tick it recomputes the remaining time from the model's end time and the
 * current clock, not from the timer's own count.
 */
package com.valsaro.beishop.home.home.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;

/**
 *
 * 秒级的倒计时控件
 *
 */

public final class CountDownLayout {

    /**
     * container is the host layout, model holds the colours and end time, and timer is a public
     * slot for the running CountDownTimer.
     */
    public LinearLayout container;
    private Context context;
    /**
     * These fields are package-private so that DisplayTimer can update them directly; they stay
     * null until addViews runs.
     */
    TextView dayText, hourText, minuteText, secondText;
    public CountDownTimer timer;
    public CountDownModel model;

    /**
     * endTime is in seconds, while the clock reading is milliseconds divided by 1000. For example,
     * endTime 1000 and a current time of 990500ms give 1000 - 990 = 10 seconds.
     */
    public long getRemainingSeconds() {
        return model.endTime - TimeUtils.getCurrentTimeMillis() / 1000;
    }

    public CountDownLayout(Context context, LinearLayout container) {
        this.container = container;
        this.context = context;
    }

    /**
     * Adds the views in this order: "倒计时:", day, "天", hour, "时", minute, "分", second. No unit
     * label follows the seconds. Calling this twice would duplicate the whole row.
     */
    public void addViews() {

        TextView textView = createLabelView();
        textView.setText("倒计时:");
        container.addView(textView, createWrapParams());

        dayText = createDigitView();
        // Each digit box gets a 1.5dp margin on both its left and right sides.
        int smallHorizontalSpacing = CommonUtil.dpToPxAppContext(1.5f);
        container.addView(dayText, createDigitParams(smallHorizontalSpacing));

        textView = createLabelView();
        textView.setText("天");
        int largeHorizontalSpacing = CommonUtil.dpToPxAppContext(2f);
        container.addView(textView, createWrapParams());


        hourText = createDigitView();
        container.addView(hourText, createDigitParams(smallHorizontalSpacing));

        textView = createLabelView();
        textView.setText("时");
        container.addView(textView, createWrapParams());


        minuteText = createDigitView();
        container.addView(minuteText, createDigitParams(smallHorizontalSpacing));

        textView = createLabelView();
        textView.setText("分");
        container.addView(textView, createWrapParams());

        secondText = createDigitView();
        container.addView(secondText, createDigitParams(smallHorizontalSpacing));

        resetTimeText();
    }

    private static LinearLayout.LayoutParams createWrapParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams createDigitParams(int margin) {
        // Every digit box has a fixed size of 20dp by 16dp, regardless of its text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dpToPxAppContext(20), CommonUtil.dpToPxAppContext(16));
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        return layoutParams;
    }

    private TextView createLabelView() {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return textView;
    }

    private TextView createDigitView() {
        TextView textView = new TextView(context);
        applyBackground(textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Any failure while parsing a colour, including a null model or a null colour string, falls
     * back to a #ffffff background or #333333 digit text.
     */
    private void applyBackground(TextView view) {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadius takes pixels, so the radius is 8px at any screen density.
        drawable.setCornerRadius(8);
        int bgColor;
        try {
            bgColor = Color.parseColor(model.bgColor);
        } catch (Exception e) {
            bgColor = Color.parseColor("#ffffff");
        }
        drawable.setColor(bgColor);

        int numColor;
        try {
            numColor = Color.parseColor(model.numColor);
        } catch (Exception e) {
            numColor = Color.parseColor("#333333");
        }
        view.setTextColor(numColor);

        view.setBackgroundDrawable(drawable);
    }

    /**
     * Sets all four boxes to "00". The boxes exist only after addViews, so this must not run
     * before it.
     */
    public void resetTimeText() {
        dayText.setText(String.format("%02d", 0));
        hourText.setText(String.format("%02d", 0));
        minuteText.setText(String.format("%02d", 0));
        secondText.setText(String.format("%02d", 0));
    }

    /**
     * Skips setText when the text already matches, so ticks that change only the seconds leave the
     * other three boxes untouched.
     */
    public static void setTextIfChanged(TextView textView, String text) {
        if (TextUtils.equals(textView.getText(), text))
            return;
        textView.setText(text);
    }

    public static final class DisplayTimer extends CountDownTimer {

        @Override
        public final void onTick(long millisUntilFinished) {
            try {
                // Builds the views lazily on the first tick, when the container has no children
                // yet.
                if (countDownLayout.container.getChildCount() == 0)
                    countDownLayout.addViews();

                // For example, 93784 seconds gives 1 day (86400), leaving 7384; then 2 hours
                // (7200), leaving 184; then 3 minutes, leaving 4 seconds. This shows as 01 02 03
                // 04.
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
                // The exception is printed and swallowed, so onTick returns normally and the timer
                // keeps ticking.
                e.printStackTrace();
            }
        }

        @Override
        public final void onFinish() {
            try {
                // Sets every box to "00" when the timer ends, whatever the model's end time says.
                countDownLayout.resetTimeText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private CountDownLayout countDownLayout;

        public DisplayTimer(CountDownLayout layout, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            countDownLayout = layout;
        }
    }
}
