/*
 * Reports a main-thread stall as a CrashInfo event. The singleton owns a handler on its own
 * HandlerThread. The looper printer posts anrReporter there with a delay of timeoutMillis when a
 * main-looper message starts dispatching and removes it when dispatch finishes, so the reporter
 * runs only when one message takes longer than the timeout. It then captures the main thread's
 * stack and appends page and app state as JSON.
 */
package com.valsaro.minebex.analyse.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.minebex.android.hbrouter.util.JsonUtil;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.EventDispatcher;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * anr监控：在独立线程中延时执行，主线程消息在 timeoutMillis 内未处理完时上报主线程堆栈
 */
public final class AnrWatchdog {

    private static AnrWatchdog instance = new AnrWatchdog();
    Handler handler;
    /**
     * Read at each post; 2000 means a message must run longer than two seconds to be reported.
     */
    public static long timeoutMillis = 2000;

    private AnrWatchdog() {
        HandlerThread anrThread = new HandlerThread("CartonLog");
        anrThread.start();
        handler = new Handler(anrThread.getLooper());
    }

    public static AnrWatchdog getInstance() {
        return instance;
    }

    public static Runnable anrReporter = new Runnable(){
        @Override
        public void run(){
            // Stack frames are joined with '|' after this prefix, and the JSON app info is
            // appended with no separator.
            StringBuilder stackTrace = new StringBuilder("app crash Cause by Anr|Application not responding|");
            Thread mainThread = Looper.getMainLooper().getThread();
            StackTraceElement[] ste = mainThread.getStackTrace();
            for(StackTraceElement stackTraceElement : ste){
                stackTrace.append(stackTraceElement.toString());
                stackTrace.append("|");
            }
            try {
                Map<String, Object> appInfo = new HashMap<>();
                appInfo.put("logVersion", "1.0"); // log目前的版本
                PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
                if(pageInfo!=null)appInfo.put("pageInfo", JsonUtil.toJson(pageInfo.toMap()));
                else appInfo.put("pageInfo", JsonUtil.toJson(new HashMap()));
                appInfo.put("appState", AnalyseManager2.getCount());

                stackTrace.append(JsonUtil.toJson(appInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventDispatcher.getInstance().onResult("CrashInfo", stackTrace.toString());
        }
    };
}
