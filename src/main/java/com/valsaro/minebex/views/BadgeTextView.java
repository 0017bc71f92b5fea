/*
 * Shows a count badge: a small, centered, single-line label that hides itself for counts of zero
 * or below and otherwise sizes its width by the number of digits, showing "99+" above 99. The
 * constructor reads the background drawable and text color from XML attributes, with built-in
 * defaults, and converts the fixed dp sizes to pixels once. setBadge then applies the height and
 * background on its first visible call and updates the width and text on every call.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.valsaro.beishop.bdbase.R;

/**
 * 显示元素上角标背景
 */
public class BadgeTextView extends AppCompatTextView {

    private
    @DrawableRes
    int backgroundResource;

    private
    @ColorInt
    int textColor;

    private int dotSize;
    private int badgeSize;
    private int twoDigitWidth;
    private int threeDigitWidth;

    // 0表示还没有初始化，1表示已经设置背景
    private int backgroundApplied = 0;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgeTextView);
        backgroundResource = a.getResourceId(R.styleable.BadgeTextView_btv_backgroundResource,
                R.drawable.minebex_badge_textview_bg);
        textColor = a.getColor(R.styleable.BadgeTextView_btv_textColor,
                ContextCompat.getColor(context, R.color.white));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(textColor);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine();

        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        // Badge height, which is also the width of a one-digit badge. At a density of 2, 16 dp
        // gives 32 px; the (int) cast truncates any fraction.
        badgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        twoDigitWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        threeDigitWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27,
                getResources().getDisplayMetrics());
    }

    /**
     * Picks the width by range: 1–9 uses the square badgeSize, 10–99 uses twoDigitWidth, and
     * anything above 99 uses threeDigitWidth with the fixed text "99+". For example, 150 gives 27
     * dp and "99+". GONE removes the badge from layout, so zero takes no space.
     */
    public void setBadge(final int count) {
        if (count <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The height and background are applied only once, not on every count change; the flag
            // stays 1 for the life of the view.
            if (backgroundApplied != 1) {
                setHeight(badgeSize);
                setBackgroundResource(backgroundResource);
                backgroundApplied = 1;
            }
            if (count > 99) {
                setWidth(threeDigitWidth);
                setText("99+");
            } else if (count > 9) {
                setWidth(twoDigitWidth);
                setText(String.valueOf(count));
            } else {
                // 个数
                setWidth(badgeSize);
                setText(String.valueOf(count));
            }
        }
    }
}
