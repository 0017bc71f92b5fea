/*
 * Looks up the status bar height in pixels by reflecting on the platform's internal dimen resource
 * class; any failure yields 0.
 */
package com.minebex.android.hbpoplayer.systembar;

import android.content.Context;

import java.lang.reflect.Field;

public final class StatusBarUtil {
  public static int getStatusBarHeight(Context context) {
    int height = 0;
    try {
      Class<?> c = Class.forName("com.android.internal.R$dimen");
      Object dimenInstance = c.newInstance();
      Field field = c.getField("status_bar_height");
      // The static field holds a resource id, which getDimensionPixelSize then converts to pixels.
      int x = Integer.parseInt(field.get(dimenInstance).toString());
      height = context.getResources().getDimensionPixelSize(x);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return height;
  }
}
