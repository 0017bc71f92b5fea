/*
 * Counts crashes around startup and, when they repeat, starts FusingService so registered
 * interceptors can clear caches and give the next launch a chance to recover. checkFusing runs in
 * the main process at launch. It marks the manager initialized, loads the stored early-crash
 * count, schedules a 10-second timer after which crashes no longer count as startup failures, and
 * may trigger fusing from that count or from stored crash times. handleCrash updates the count and
 * a short list of recent crash times in the same preference file and starts fusing when thresholds
 * are met.
 */
package com.valsaro.minebex.fusing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.config.ConfigUpdater;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：保险柜，目的在于清理应用缓存，从而在上次应用失败的情况下，给应用一个恢复的机会</p>
 */
public final class FusingManager {
    /**
     * 只有保险柜initialized被初始化了才会接管程序，否则按正常程序运行，即不用保险柜
     * */
    private static boolean initialized = false;
    /**
     * Early-crash count read from preferences in checkFusing; the delayed reset clears only the
     * stored value, so this copy keeps the launch-time count.
     */
    private static int sFusingValue;
    //true 代表已经过了安全时间，即主进程检测启动10秒后
    private static boolean isOverSafeTime = false;
    /**
     * Set once fusing has been triggered in this process; it stops both checkFusing and
     * handleCrash from also acting on crash times.
     */
    private static boolean sFusing = false;
    private static CacheCleaner mCacheCleaner = new CacheCleaner();
    /**
     * Per-process list; CacheCleaner is always first because the static block adds it before any
     * other interceptor can be registered.
     */
    private static List<FusingInterceptor> sFusingInterceptors = new ArrayList<>();

    static {
        //默认的清理interceptor
        sFusingInterceptors.add(mCacheCleaner);
    }

    /**
     * 添加保险柜的行为
     * */
    public static void addFusingInterceptor(Context context, FusingInterceptor fusingInterceptor) {
        try {
            // Only the process named after the package plus ":safemode" accepts interceptors;
            // elsewhere the call does nothing, and any exception is printed and swallowed.
            String processName = CommonUtil.getCurrentProcessName(context.getApplicationContext());
            Context application = MinebexApp.getApplication();
            final String safeModeProcess = application.getPackageName() + ":safemode";
            if (TextUtils.equals(processName, safeModeProcess)) {//只能保险箱进程可以添加保险箱的行为
                sFusingInterceptors.add(fusingInterceptor);
                new StringBuilder("addFusingInterceptor sFusingInterceptors size:").append(sFusingInterceptors.size()).append("; proId:")
                        .append(CommonUtil.getCurrentProcessName(MinebexApp.getApplication()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始做易碎相关的工作
     * */
    public static void doFusing() {
        // Interceptors run one after another on a new background thread in insertion order, so a
        // slow one delays the rest.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                for (FusingInterceptor fusingInterceptor : sFusingInterceptors) {
                    new StringBuilder("doFusing interceptor:").append(fusingInterceptor.getClass().getName());
                    fusingInterceptor.doFusing();
                }
            }
        }).start();
    }

    public static void checkFusing(final Context context) {
        try {
            // Proceeds only when the current process name equals the package name, i.e. the main
            // process.
            final String processName = CommonUtil.getCurrentProcessName(context.getApplicationContext());
            final String mainProcess = MinebexApp.getApplication().getPackageName();
            if (TextUtils.equals(processName, mainProcess)) {//只能主进程调用
                if (LogUtils.isDebug) {
                    File dir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
                    if (dir.exists() && dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        int len = files.length;
                        for (int i = 0; i < len; i++) {
                            LogUtils.logDebug("FusingManager", "--- sp name:" + files[i].getName());
                        }
                    }
                }
                //初始化成功
                initialized = true;
                // From here on handleCrash counts crashes; the stored count reflects early crashes
                // left from previous launches.
                sFusingValue = NamedPreferenceUtils.getIntOrDefault(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_value_key", 0);
                new StringBuilder("reset --------- sFusingValue:").append(sFusingValue);
                // new Handler() binds to the calling thread's Looper. After 10 seconds without a
                // crash, later crashes are treated as past the startup window and the stored count
                // returns to 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        isOverSafeTime = true;
                        //重置 此处只有在过了安全时间还没有crash的情况下才需要置空
                        NamedPreferenceUtils.putInt(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_value_key", 0);
                        saveFusingValue(context, 0);
                    }
                }, 10 * 1000);
                //如果启动失败2次以上 就启动易碎 然后重置count
                if (sFusingValue >= 2) {
                    // Two or more crashes inside earlier startup windows: fuse now and reset the
                    // stored count so the next launch starts over.
                    sFusing = true;
                    startFusingService(context);
                    saveFusingValue(context, 0);
                }

                //每次启动时候，检测两小时内的crash次数，如果超过2次，则开启清除缓存行为
                if (!sFusing) {
                    // Crash times are semicolon-separated millisecond timestamps; handleCrash
                    // stores at most three.
                    String times = getCrashTime(context);
                    if (!"".equals(times)) {
                        String[] timesArr = times.split(";");
                        int len = timesArr.length;
                        if (len >= 3) {
                            // Compares the newest with the third newest: for "1000;5000;9000" the
                            // span is 8000 ms, below 7,200,000 ms (two hours), so fusing starts
                            // and the record is cleared.
                            String currentTimeStr = timesArr[len - 1];
                            String thirdTimeStr = timesArr[len - 3];
                            long mis = 0;
                            try {
                                mis = Long.parseLong(currentTimeStr) - Long.parseLong(thirdTimeStr);
                                if (mis < 2 * 3600 * 1000) {
                                    startFusingService(context);
                                    //清空崩溃记录
                                    NamedPreferenceUtils.removePreference(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_crash_time");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleCrash(Context context) {
        new StringBuilder("handleCrash --------- start sFusingValue:").append(sFusingValue).append("; isOverSafeTime:").append(isOverSafeTime);
        //未初始化成功 不处理
        if (!initialized) {
            return;
        }
        if (!isOverSafeTime) {/*没有过安全时间 挂了的话就算到现在的log里面*/
            // Inside the 10-second window, a crash following an earlier early crash counts as a
            // failed start: the count is raised and fusing starts at once; a first crash just
            // stores 1.
            if (sFusingValue > 0) {/*之前已经挂过了 然后这次又挂了*/
                saveFusingValue(context, sFusingValue + 1);
                /*这么快又挂了 估计是应用启动失败了*/
                sFusing = true;
                startFusingService(context);
            } else {/*之前没挂过 这次刚刚挂 保存一个最新的crash记录*/
                saveFusingValue(context, 1);
            }
        } else {/*已经过了安全时间 挂了就不算在log里面了*/
            // After the window, a repeat raises the count and fuses only when the network is
            // connected but ConfigUpdater has not fetched its config yet; otherwise the count
            // restarts at 1.
            if (sFusingValue > 0) {/*之前已经挂过了 然后这次又挂了*/
                //如果网络已连接并且配置未拉取完成,则认为发生错误
                if (NetworkTypeChecker.isNetworkConnected(context) && !ConfigUpdater.InstanceHolder.getInstance().isFetched()) {
                    /*这么快又挂了 有可能服务端下发的配置不可用 记录本次*/
                    saveFusingValue(context, sFusingValue + 1);
                    sFusing = true;
                    startFusingService(context);
                } else {
                    saveFusingValue(context, 1);
                }
            } else {
                saveFusingValue(context, 1);
            }
        }
        //只有没有打开易碎的情况下，才去检查崩溃时间记录
        if (!sFusing) {
            long mis = 0;
            long currentTime = System.currentTimeMillis();
            String times = getCrashTime(context);
            if (!"".equals(times)) {//出现过crash了
                String[] timesArr = times.split(";");
                int len = timesArr.length;
                if (len >= 2) {
                    String firstTimeStr = timesArr[len - 2];
                    //判断两小时内是否崩溃超过了两次
                    try {
                        // Keeps the two previous crash times plus now: stored "t1;t2" with now
                        // minus t1 under two hours saves "t1;t2;now" and fuses, otherwise saves
                        // "t2;now".
                        mis = currentTime - Long.parseLong(firstTimeStr);
                        if (mis < 2 * 3600 * 1000) {
                            times = firstTimeStr + ";" + timesArr[len - 1] + ";" + currentTime;
                            saveCrashTime(context, times);
                            startFusingService(context);
                        } else {
                            times = timesArr[len - 1] + ";" + currentTime;
                            saveCrashTime(context, times);
                        }
                    } catch (Exception e) {
                        // A stored time that fails to parse leaves the record unchanged.
                        e.printStackTrace();
                    }
                } else {
                    // With one stored time the new one is appended; a string that splits into no
                    // entries is replaced by the current time alone.
                    times = len == 1 ? times + ";" + currentTime : String.valueOf(currentTime);
                    saveCrashTime(context, times);
                }
            } else {//第一次出现crash
                times = String.valueOf(currentTime);
                saveCrashTime(context, times);
            }
        }
    }

    private static void startFusingService(Context context) {
        // FusingService.onStartCommand calls doFusing, so each start runs the interceptors again.
        context.startService(new Intent(context, FusingService.class));
    }

    private static void saveFusingValue(Context context, int fusingValue) {
        NamedPreferenceUtils.putInt(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_value_key", fusingValue);
    }

    private static void saveCrashTime(Context context, String times) {
        // Crash times go through encrypted string helpers, while the count is a plain int in the
        // same preference file.
        NamedPreferenceUtils.putEncryptedString(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_crash_time", times);
    }

    private static String getCrashTime(Context context) {
        // Returns an empty string when nothing is stored, which both readers treat as no crash
        // history.
        return NamedPreferenceUtils.getEncryptedStringOrDefault(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_crash_time", "");
    }
}
