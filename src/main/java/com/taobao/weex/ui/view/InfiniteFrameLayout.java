/*
 * FrameLayout that reports each child added through the single-argument addView to one registered
 * listener, after the child has been added.
 */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class InfiniteFrameLayout extends FrameLayout {

    public InfiniteFrameLayout(Context context) {
        super(context);
    }

    public InfiniteFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfiniteFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns notification off.
     */
    private OnAddViewListener mListener;

    public void setOnAddViewListener(OnAddViewListener listener){
        this.mListener = listener;
    }

    /**
     * Other addView overloads are not overridden and notify nobody.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        if(mListener != null){
            mListener.onAddView(child);
        }
    }

    public interface OnAddViewListener{
        void onAddView(View child);
    }
}
