/*
 * Answers two runtime questions using static caches: whether the device should be treated as low
 * on memory, and whether the current process is the one named after the package. isLowMemoryDevice
 * works its answer out once per process from heap class, screen size, API level and a stored OOM
 * count. isHeapTight compares the maximum heap with the memory still available. Both memory checks
 * need the application in AppGlobals to be set first.
 */
package com.valsaro.minebex.stack;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.List;

/**
 * 进程信息
 */
public final class ProcessInfo {

    /**
     * Cached result and flag; after the first check, later calls return the same value.
     */
    private static boolean lowMemory = false;
    private static boolean memoryChecked = false;

    public static boolean isLowMemoryDevice() {
        Context context = AppGlobals.getApplication();
        if (!memoryChecked) {
            int android_version = Build.VERSION.SDK_INT;
            int pixelNumber;
            int heapLimit;
            int pixelPerHeap;

            ActivityManager actman = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            heapLimit = actman.getMemoryClass();
            pixelNumber = DeviceInfo.getScreenHeight(AppGlobals.getApplication())
                    * DeviceInfo.getScreenWidth(AppGlobals.getApplication());
            // Heap megabytes per million pixels. Example: heap class 192 on a 1080x1920 screen
            // gives 192000000 / 2073600 = 92, which is above 60.
            pixelPerHeap = 1000000 * heapLimit / pixelNumber;
            // Either a small heap class or too few heap bytes per pixel marks the device as
            // low-memory.
            if (heapLimit < 80 || pixelPerHeap < 60) {
                lowMemory = true;
            } else {
                lowMemory = false;
            }

            // simple consider for lollipop & android-L
            if (android_version >= Build.VERSION_CODES.LOLLIPOP && heapLimit < 160) {
                lowMemory = true;
            }

            // simple consider
            if (!lowMemory && PreferenceUtils.getIntOrDefault(context, "bd_oom_times", 0) > 1) {
                lowMemory = true;
            }
            memoryChecked = true;
        }
        return lowMemory;
    }

    public static boolean isHeapTight() {
        long max = Runtime.getRuntime().maxMemory();
        // Memory still available: the room left below max plus the free space in the current heap.
        // Example: max 256 MB, total 200 MB and free 20 MB give 76 MB.
        long free = max - Runtime.getRuntime().totalMemory()
                + Runtime.getRuntime().freeMemory();
        int fraction = 7;

        if (isLowMemoryDevice()) {
            fraction = 5;
        }
        // Integer division: 256 / 76 = 3, which is below 7, so the heap is not tight. On
        // low-memory devices the threshold drops to 5, so tightness is reported sooner.
        return max / free >= fraction;
    }


    /*
     * 判断是否是主进程
     */
    private static String processName;

    public static boolean isMainProcess(Context context) {
        String pkgName = context.getPackageName();
        if (pkgName != null) {
            // The process name is looked up once and cached; a null result is looked up again on
            // the next call.
            if (TextUtils.isEmpty(processName))
                processName = getProcessName(context);
            // Case-insensitive match; a null cached name gives false.
            return pkgName.equalsIgnoreCase(processName);
        }
        return false;
    }

    private static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        if (processName == null) {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            if (appProcessList == null) {
                return null;
            }
            // Picks the entry whose pid matches this process; if none matches, processName stays
            // null.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (null != appProcess && appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }
        return processName;
    }
}
