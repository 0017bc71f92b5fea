/*
 * Forwards each size change to one optional listener, passing only the new and old heights; a
 * change in width alone still calls onResize, with both heights equal.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时把新旧高度通知给监听者
 */

public class ResizeLayout extends LinearLayout{
    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SizeChangeListener listener;

    public interface SizeChangeListener {
        void onResize(int currentHeight, int oldHeight);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass is called first; on the first layout, oldh arrives as 0.
        super.onSizeChanged(w, h, oldw, oldh);
        if(listener != null){
            listener.onResize(h, oldh);
        }
    }
}
