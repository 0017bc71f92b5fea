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
     * model must be set before addViews, because createDigitView reads its colors.
     */
    public LinearLayout container;
    private Context context;
    TextView dayText, hourText, minuteText, secondText;
    public CountDownTimer timer;
    public CountDownModel model;

    public long getRemainingSeconds() {
        // The result can be negative once the end time has passed, and it throws if model is null.
        return model.endTime - TimeUtils.getCurrentTimeMillis() / 1000;
    }

    public CountDownLayout(Context context, LinearLayout container) {
        this.container = container;
        this.context = context;
    }

    /**
     * Builds the row "倒计时: DD天 HH时 MM分 SS": a label, then four digit boxes with unit labels
     * between them. The views are only created when this method is called.
     */
    public void addViews() {

        TextView textView = createLabelView();
        textView.setText("倒计时:");
        container.addView(textView, createWrapParams());

        dayText = createDigitView();
        int smallHorizontalSpacing = CommonUtil.dpToPxAppContext(1.5f);
        container.addView(dayText, createDigitParams(smallHorizontalSpacing));

        textView = createLabelView();
        textView.setText("天");
        // This value is computed but never applied; the unit labels use plain wrap params.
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

        // All boxes start at "00" until the first tick fills them in.
        resetTimeText();
    }

    private static LinearLayout.LayoutParams createWrapParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams createDigitParams(int margin) {
        // Each digit box is a fixed 20x16 dp, so values longer than two digits can be clipped.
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

    private void applyBackground(TextView view) {
        GradientDrawable drawable = new GradientDrawable();
        // The corner radius is in pixels, not dp.
        drawable.setCornerRadius(8);
        int bgColor;
        try {
            // A null or unparsable color falls back to white; the same applies to the text color
            // below, which falls back to dark grey.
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

    public void resetTimeText() {
        dayText.setText(String.format("%02d", 0));
        hourText.setText(String.format("%02d", 0));
        minuteText.setText(String.format("%02d", 0));
        secondText.setText(String.format("%02d", 0));
    }

    public static void setTextIfChanged(TextView textView, String text) {
        // Leaves the view untouched when the text is equal, which saves a relayout on each tick.
        if (TextUtils.equals(textView.getText(), text))
            return;
        textView.setText(text);
    }
}
