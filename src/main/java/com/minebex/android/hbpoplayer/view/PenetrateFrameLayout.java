/*
 * Each draw marks the drawing cache stale, and the next touch-down rebuilds it, so the alpha test
 * reads what is currently shown. The threshold in penetrateAlpha is clamped to 0..255, and the two
 * end values skip the pixel test.
 */
package com.minebex.android.hbpoplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 按绘制缓存中触摸点像素的透明度决定是否拦截触摸事件的 FrameLayout
 */

public class PenetrateFrameLayout extends FrameLayout {
  /**
   * Set after each draw and cleared once the cache is rebuilt on a touch-down.
   */
  private boolean cacheDirty;
  private int penetrateAlpha;

  public PenetrateFrameLayout(Context context) {
    super(context);
    this.penetrateAlpha = 204;
    this.setLayoutTransition(null);
  }

  public PenetrateFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.penetrateAlpha = 204;
    this.setLayoutTransition(null);
  }

  public PenetrateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.setLayoutTransition(null);
  }

  public void setPenetrateAlpha(int alpha) {
    if (alpha > 255) {
      alpha = 255;
    } else if (alpha < 0) {
      alpha = 0;
    }

    this.penetrateAlpha = alpha;
  }

  public int getPenetrateAlpha() {
    return this.penetrateAlpha;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    try {
      // At 255 nothing is intercepted, so children get every touch; at 0 every touch is
      // intercepted.
      if (255 == this.penetrateAlpha) {
        return false;
      } else if (0 == this.penetrateAlpha) {
        return true;
      } else {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (x >= 0 && y >= 0) {
          // Action 0 is ACTION_DOWN, so the cache is rebuilt at most once per gesture, and only if
          // something was drawn since the last rebuild.
          if (ev.getAction() == 0 && this.cacheDirty) {
            this.destroyDrawingCache();
            this.buildDrawingCache();
            this.cacheDirty = false;
          }

          Bitmap bitmap = this.getDrawingCache();
          if (x <= bitmap.getWidth() && y <= bitmap.getHeight()) {
            int pixel = bitmap.getPixel(x, y);
            int alpha = Color.alpha(pixel);
            // Intercepts when the pixel is more transparent than the threshold. With 204, alpha 40
            // gives 215 > 204 and intercepts; alpha 60 gives 195, so the children get the touch.
            return 255 - alpha > this.penetrateAlpha;
          } else {
            return true;
          }
        } else {
          return true;
        }
      }
    } catch (Throwable e) {

    }
    // Any throwable, such as a missing drawing cache, also ends here and intercepts.
    return true;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    try {
      super.dispatchDraw(canvas);

      this.cacheDirty = true;
    } catch (Throwable e) {

    }
  }
}
