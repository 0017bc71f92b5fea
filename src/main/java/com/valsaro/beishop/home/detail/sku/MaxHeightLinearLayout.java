/*
 * Limits the layout's height to the screen height minus the min_margin_top attribute, so its
 * content cannot reach higher on screen than that margin. The limit is worked out once, in the
 * constructors that take an AttributeSet. onMeasure then lowers the height spec's size to that
 * limit before LinearLayout measures its children.
 */
package com.valsaro.beishop.home.detail.sku;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valsaro.beishop.home.R;

public class MaxHeightLinearLayout extends LinearLayout {
    /**
     * Height ceiling in pixels, written only by applyAttributes.
     */
    private float maxHeight;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet  attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
        // Example: a 1920 px screen with min_margin_top of 400 px gives maxHeight 1520. When the
        // attribute is absent, the default of -2 makes the limit the screen height plus 2.
        maxHeight = getScreenHeight(context) -
                a.getDimension(R.styleable.MaxHeightLinearLayout_min_margin_top, -2);
        // The TypedArray goes back to the pool only after the dimension has been read.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // All three branches clamp in the same way and keep the original mode. An EXACTLY spec of
        // 2000 with a 1520 limit becomes EXACTLY 1520. The int cast drops any fraction of the
        // limit.
        if(mode == MeasureSpec.EXACTLY && size > maxHeight){
            size = (int)maxHeight;
        }
        if (mode == MeasureSpec.UNSPECIFIED && size > maxHeight) {
            size = (int) maxHeight;
        }
        if(mode == MeasureSpec.AT_MOST && size > maxHeight){
            size = (int)maxHeight;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, mode));
    }


    @SuppressWarnings("deprecation")
    private static int getScreenHeight(Context context) {
        // Default display height in pixels, read through the deprecated Display.getHeight, which
        // is why the warning is suppressed.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }
}
