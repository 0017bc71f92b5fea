/*
 * A TextView that always reports itself as focused. Focus-dependent behavior such as marquee
 * scrolling then runs even when the view never actually has focus.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {


    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 即使不设置得到焦点也返回true，使得文本能滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
