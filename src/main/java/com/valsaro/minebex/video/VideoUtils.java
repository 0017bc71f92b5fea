/*
 * Static helpers for the video screens. They get the real screen size, detect the navigation bar
 * from system resources and unwrap a Context to its Activity. They also run a blocking OkHttp
 * download that streams to disk with percent callbacks, then ask the media scanner to index the
 * file. downloadVideo runs the request on the calling thread, so callers must keep it off the main
 * thread.
 */
package com.valsaro.minebex.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class VideoUtils {

  public static int getScreenWidth(Context ctx) {
    int screenWidth;
    // On API 17 and above, the real metrics include system decorations such as the navigation bar,
    // and a missing WindowManager gives 0. Older versions delegate to CommonUtil.
    if (Build.VERSION.SDK_INT >= 17) {
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
      if (windowManager != null) {
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
      } else {
        screenWidth = 0;
      }
    } else {
      screenWidth = CommonUtil.getScreenWidth(ctx);
    }
    return screenWidth;
  }

  public static int getScreenHeight(Context ctx) {
    int screenHeight;
    // Same branching as getScreenWidth, but returns the height; it is 0 when there is no
    // WindowManager.
    if (Build.VERSION.SDK_INT >= 17) {
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
      if (windowManager != null) {
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        screenHeight = dm.heightPixels;
      } else {
        screenHeight = 0;
      }
    } else {
      screenHeight = CommonUtil.getScreenHeight(ctx);
    }
    return screenHeight;
  }


  public static boolean downloadVideo(Context context, String url, String savePath, ProgressListener progressListener) {
    // A new client is built per call, with a 30s connect timeout and a 60s read timeout; the read
    // timeout limits each read, not the whole download.
    OkHttpClient okHttpClient = new OkHttpClient()
        .newBuilder()
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(60L, TimeUnit.SECONDS)
        .build();
    Request request = new Request.Builder().url(url).build();
    //同步执行请求，在当前线程返回结果
    Call call = okHttpClient.newCall(request);
    boolean res = false;
    try {
      Response response = call.execute();
      if (response.isSuccessful()) {
        LogUtils.info("VideoUtils", "server contacted and has file");
        // Streams the body to disk; this is true only when every chunk was written and both
        // streams closed without an IOException.
        res = writeToFile(response.body(), savePath, progressListener);
        LogUtils.info("VideoUtils", "file download was a success? " + res);
      } else {
        LogUtils.info("VideoUtils", "server contact failed");
      }
      LogUtils.info("VideoUtils", "savePath = " + savePath);
      // Releases the connection whether or not the status was successful.
      if(response != null && response.body() != null) {
        response.body().close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      res = false;
    }
    // Only a written file triggers the scan broadcast, so it shows up in the gallery. A null
    // context skips the scan but still returns true.
    if (res && context != null) {
      Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri uri = Uri.fromFile(new File(savePath));
      scanIntent.setData(uri);
      context.sendBroadcast(scanIntent);
    }
    return res;
  }

  /**
   * Deletes any file already at the path, then copies the stream in 4 KB chunks. Progress is bytes
   * so far over contentLength as a percent: after 2048 of 8192 bytes, 2048/8192f*100 gives 25.
   * Returns false on any read or write IOException. An IOException from close in the finally block
   * also ends in false, even after the inner return true.
   */
  private static boolean writeToFile(ResponseBody body, String savePath, ProgressListener listener) {
    try {
      File videoFile = new File(savePath);
      if (videoFile.exists()) {
        videoFile.delete();
      }
      InputStream inputStream = null;
      OutputStream outputStream = null;

      try {
        byte[] fileReader = new byte[4096];
        inputStream = body.byteStream();
        outputStream = new FileOutputStream(videoFile);
        long fileSize = body.contentLength();

        long fileSizeDownloaded = 0;
        while (true) {
          int read = inputStream.read(fileReader);
          if (read == -1) {
            break;
          }
          outputStream.write(fileReader, 0, read);
          if (listener != null) {
            // Bytes are counted only when a listener exists, because the count feeds nothing else.
            fileSizeDownloaded += read;
            listener.onProgress((int) (fileSizeDownloaded / ((float) fileSize) * 100));
          }
        }
        outputStream.flush();
        return true;
      } catch (IOException e) {
        return false;
      } finally {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      }
    } catch (IOException e) {
    }
    return false;
  }


  /**
   * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. It returns
   * null for a context that is not a wrapper or when no Activity is found.
   */
  public static Activity getActivity(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /**
   * Compares the real display height, fetched by reflection, with the visible window frame; a gap
   * larger than the navigation bar height means a bar is shown. The context must be an Activity
   * because of the cast below. If reflection fails, screenHeight stays 0, the difference is
   * negative and the result is false.
   */
  public static boolean hasNavigationBar(Context context) {
    int screenHeight = 0;
    WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    if (windowManager != null) {
      Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
      DisplayMetrics realDisplayMetrics = new DisplayMetrics();
      if (d != null) {
        try {
          Class c = Class.forName("android.view.Display");
          Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
          method.invoke(d, realDisplayMetrics);
          screenHeight = realDisplayMetrics.heightPixels;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    Rect rect = new Rect();
    ((Activity) context).getWindow().getDecorView()
        .getWindowVisibleDisplayFrame(rect);
    // Example: a real height of 2340 minus a visible height of 2208 gives 132, which is greater
    // than a 126px bar, so the result is true.
    int realVisibleHeight = screenHeight - rect.height();
    return realVisibleHeight > getNavigationBarHeight(context);
  }

  /**
   * Returns 0 when the framework has no config_showNavigationBar resource, otherwise the framework
   * navigation_bar_height dimension in pixels. Only the resource's existence is checked, not its
   * boolean value.
   */
  public static int getNavigationBarHeight(Context context) {
    int result = 0;
    int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
    if (id != 0) {
      int resourceId = context.getResources()
          .getIdentifier("navigation_bar_height", "dimen", "android");
      result = context.getResources()
          .getDimensionPixelSize(resourceId);
    }
    return result;
  }

  /**
   * Receives integer percentages on the downloading thread, once per chunk read.
   */
  public interface ProgressListener {

    /**
     * 下载进度反馈
     *
     * @param progress 进度百分比
     */
    public void onProgress(int progress);

  }
}
