/*
 * PenetrateFrameLayout variant with the same three constructors that also stores an optional
 * OnFrameChangeListener, checked after layouts whose bounds changed; the listener interface
 * declares no methods.
 */
package com.minebex.android.hbpoplayer.view;

import android.content.Context;
import android.util.AttributeSet;

public class PopLayerPenetrateFrame extends PenetrateFrameLayout {

  public PopLayerPenetrateFrame(Context context) {
    super(context);
  }

  public PopLayerPenetrateFrame(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PopLayerPenetrateFrame(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private PopLayerPenetrateFrame.OnFrameChangeListener frameChangeListener;

  public void setOnFrameChangeListener(PopLayerPenetrateFrame.OnFrameChangeListener listener) {
    this.frameChangeListener = listener;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Any throwable from layout is swallowed here and does not reach the caller.
    try {
      super.onLayout(changed, left, top, right, bottom);
      if (this.frameChangeListener != null && changed) {
        int width = this.getWidth();
        int height = this.getHeight();
      }
    } catch (Throwable e) {

    }
  }

  public interface OnFrameChangeListener {

  }
}
