/*
 * Converts an activity's current display rotation into one of the four ActivityInfo screen
 * orientation constants. The current pixel width and height show whether the device's natural
 * orientation is portrait. The rotation is then looked up in the table for that case, so the same
 * rotation value can give different orientations on different devices.
 */
package com.valsaro.android.hbvideoplayer.display;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Surface;

/**
 * Utils methods for {@link Activity}
 */
public final class ActivityUtils {
  /**
   * 获取activity的屏幕模式
   *
   * @return
   * @see ActivityInfo#SCREEN_ORIENTATION_PORTRAIT
   * @see ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE
   * @see ActivityInfo#SCREEN_ORIENTATION_REVERSE_PORTRAIT
   * @see ActivityInfo#SCREEN_ORIENTATION_REVERSE_LANDSCAPE
   */
  public static int getScreenOrientation(Activity activity) {
    // The rotation is measured from the device's natural orientation, not from portrait.
    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    DisplayMetrics dm = new DisplayMetrics();
    //获取屏幕信息
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    // These metrics describe the display as it is currently rotated, so width and height swap when
    // the device turns.
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    // The device is treated as portrait-natural when it is taller than wide at rotation 0 or 180,
    // or wider than tall at rotation 90 or 270. A square display fails both tests and uses the
    // landscape table.
    int orientation;
    //设备默认方向:竖屏的设备
    // if the device's natural orientation is portrait:
    if ((rotation == Surface.ROTATION_0
        || rotation == Surface.ROTATION_180) && height > width ||
        (rotation == Surface.ROTATION_90
            || rotation == Surface.ROTATION_270) && width > height) {
      //以下设置Activity的显示方式
      switch (rotation) {
        case Surface.ROTATION_0:
          orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
        case Surface.ROTATION_90:
          orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
          break;
        case Surface.ROTATION_180:
          orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
          break;
        case Surface.ROTATION_270:
          orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
          break;
        default:
          activity.getClass().getName();
          // Any rotation value other than the four Surface constants falls back to portrait on a
          // portrait-natural device.
          orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
      }
    } else {
      // if the device's natural orientation is landscape or if the device
      // is square:
      switch (rotation) {
        // A landscape-natural device is landscape at rotation 0. For example, an 1280x800 display
        // at ROTATION_0 fails the portrait test and returns SCREEN_ORIENTATION_LANDSCAPE.
        case Surface.ROTATION_0:
          orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
          break;
        case Surface.ROTATION_90:
          orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
        case Surface.ROTATION_180:
          orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
          break;
        case Surface.ROTATION_270:
          orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
          break;
        default:
          activity.getClass().getName();
          // Any unknown rotation value falls back to landscape in this table.
          orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
          break;
      }
    }
    return orientation;
  }
}
