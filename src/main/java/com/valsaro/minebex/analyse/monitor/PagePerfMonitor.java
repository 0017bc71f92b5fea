/*
 * Collects per-page load time, traffic, heap use, visible time and jank, keyed by page name, and
 * reports them in one batch. The caller drives it in order: startPage creates the stats,
 * markLoaded stamps the load end, resumePage and endPage bracket each visible period, and setError
 * and setLastUrl annotate. reportAll then sends one event per page and clears everything. Jank
 * arrives through onFrameTime into a single shared counter while the monitor is registered with
 * FrameMonitor, and endPage moves that counter into the page's stats.
 */
package com.valsaro.minebex.analyse.monitor;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.minebex.common.analyse.AnalyseManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面性能监控：耗时、流量、内存和掉帧
 */

public final class PagePerfMonitor implements FrameListener {

    /**
     * Times are SystemClock.elapsedRealtime milliseconds, memory is heap bytes (total minus free)
     * and traffic is this uid's TrafficStats byte counters; a zero in an accumulated field means
     * it has not been measured yet.
     */
    public final class PageStats {

        private PagePerfMonitor owner = PagePerfMonitor.this;
        public long startOffset = 0; //启动耗时
        public long startTime = 0; //启动时间戳
        public long loadEndTime = 0; //加载结束时间戳
        public long visibleDuration = 0; //可见时长
        public long resumeTime = 0; //resume时间戳

        public long startMemory = 0; //启动使用内存
        public long txAtStart = 0; //启动时上传流量
        public long rxAtStart = 0; //启动时下载流量
        public long jankTotal = 0; // 掉帧耗时

        public long txBytes = 0; //上传流量
        public long rxBytes = 0; //下载流量
        public long memoryUsed = 0; //使用内存

        public long txAtResume = 0; //resume时上传流量
        public long rxAtResume = 0; //resume时下载流量

        public int errCode = 0; // 错误码
        public String errDesc = ""; // 错误描述
        public String lastUrl = ""; //最后的URL
        public ArrayMap<String, Boolean> cacheStates = new ArrayMap<>();
    }

    /**
     * Shared across pages and boxed; startPage and resumePage set it to 0L before adding the
     * listener, so onFrameTime never adds to null.
     */
    private Long jankTotal;

    private static PagePerfMonitor instance;
    private ArrayMap<String, PageStats> pageStats = new ArrayMap<>();

    private PagePerfMonitor() {
    }

    public static PagePerfMonitor getInstance() {
        if (instance == null) {
            instance = new PagePerfMonitor();
        }
        return instance;
    }

    public void startPage(String page, long startTime) {
        // A page already present keeps its first stats; repeat calls are ignored.
        if (!pageStats.containsKey(page)) {
            PageStats stats = new PageStats();
            stats.startTime = SystemClock.elapsedRealtime();
            // The startTime argument must be on the elapsedRealtime clock for this offset to be a
            // duration.
            stats.startOffset = stats.startTime - startTime;
            stats.startMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            stats.txAtStart = TrafficStats.getUidTxBytes((Process.myUid()));
            stats.rxAtStart = TrafficStats.getUidRxBytes((Process.myUid()));
            pageStats.put(page, stats);
            jankTotal = 0L;
            if (android.os.Build.VERSION.SDK_INT > 16) {
                FrameMonitor.getInstance().addListener(this);
            }
        }
    }

    public void markLoaded(String page) {
        if (pageStats.containsKey(page)) {
            PageStats stats = pageStats.get(page);
            // Only the first load end counts.
            if (stats != null && stats.loadEndTime == 0L) {
                stats.loadEndTime = SystemClock.elapsedRealtime();
            }
        }
    }

    //上报和清理
    public void reportAll() {

        for (Map.Entry<String, PageStats> entry : pageStats.entrySet()) {
            Map<String, Object> map = new HashMap<>();
            PageStats stats = entry.getValue();
            map.put("page", entry.getKey());
            map.put("nativeL", stats.startOffset);
            map.put("load", (stats.loadEndTime - stats.startTime));
            // Fields still zero fall back to live values measured since start, which covers a page
            // never passed to endPage.
            map.put("upT", stats.txBytes == 0 ? TrafficStats.getUidTxBytes((Process.myUid())) - stats.txAtStart : stats.txBytes);
            map.put("downT", stats.rxBytes == 0 ? TrafficStats.getUidRxBytes(Process.myUid()) - stats.rxAtStart : stats.rxBytes);
            map.put("startM", stats.startMemory);
            map.put("usedM", stats.memoryUsed == 0 ? (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() - stats.startMemory) : stats.memoryUsed);
            // Jank nanoseconds divided by 16,600,000 give a frame count, e.g. 70 ms of jank
            // reports 4.
            if (android.os.Build.VERSION.SDK_INT > 16)map.put("skip", stats.jankTotal / 16600000);
            map.put("errCode", stats.errCode);
            map.put("errDes", stats.errDesc);
            map.put("last", stats.visibleDuration == 0 ? (SystemClock.elapsedRealtime() - stats.startTime) : stats.visibleDuration);
            map.put("cacheS", stats.cacheStates);
            map.put("lastU", stats.lastUrl);
            map.put("maxM", Runtime.getRuntime().maxMemory());
            // A non-zero errCode or a non-empty errDesc selects h5_error, otherwise h5_monitor;
            // both go to location big_data_2.
            if(stats.errCode!=0||!TextUtils.isEmpty(stats.errDesc)) AnalyseManager2.getTracker().onEventWithLocation("h5_error", map, "big_data_2");
            else AnalyseManager2.getTracker().onEventWithLocation("h5_monitor", map, "big_data_2");
        }

        pageStats.clear();
        jankTotal = 0L;
        if (android.os.Build.VERSION.SDK_INT > 16) {
            FrameMonitor.getInstance().removeListener(this);
        }

    }

    public void endPage(String page) {
        if (pageStats.containsKey(page)) {
            PageStats stats = pageStats.get(page);
            if (stats != null) {
                // On the first end this is the time since start; later ends add the time since
                // resume, e.g. start 1000 and end 4000 give 3000, then resume 10000 and end 12000
                // give 5000.
                stats.visibleDuration = stats.visibleDuration == 0 ? (SystemClock.elapsedRealtime() - stats.startTime) : (stats.visibleDuration + SystemClock.elapsedRealtime() - stats.resumeTime);
                // Traffic accumulates the same way, from the start counters the first time and
                // from the resume counters afterwards.
                stats.txBytes = stats.txBytes == 0 ? TrafficStats.getUidTxBytes(Process.myUid()) - stats.txAtStart : stats.txBytes + TrafficStats.getUidTxBytes(Process.myUid()) - stats.txAtResume;
                stats.rxBytes = stats.rxBytes == 0L ? TrafficStats.getUidRxBytes((Process.myUid())) - stats.rxAtStart : stats.rxBytes + TrafficStats.getUidRxBytes(Process.myUid()) - stats.rxAtResume;
                // Memory is measured only at the first end.
                stats.memoryUsed = stats.memoryUsed == 0 ? (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() - stats.startMemory) : stats.memoryUsed;
                // Adds the jank collected since the last start or resume to this page.
                stats.jankTotal += jankTotal;
            }
        }

        jankTotal = 0L;
        if (android.os.Build.VERSION.SDK_INT > 16) {
            FrameMonitor.getInstance().removeListener(this);
        }
    }

    public void resumePage(String page) {
        if (pageStats.containsKey(page)) {
            PageStats stats = pageStats.get(page);
            if (stats != null) {
                stats.resumeTime = SystemClock.elapsedRealtime();
                stats.txAtResume = TrafficStats.getUidTxBytes(Process.myUid());
                stats.rxAtResume = TrafficStats.getUidRxBytes(Process.myUid());
            }
        }
        jankTotal = 0L;
        if (android.os.Build.VERSION.SDK_INT > 16) {
            FrameMonitor.getInstance().addListener(this);
        }
    }

    public void setError(String page, int errCode, String errDesc) {
        if (pageStats.containsKey(page)) {
            PageStats stats = pageStats.get(page);
            if (stats != null) {
                stats.errCode = errCode;
                stats.errDesc = errDesc;
            }
        }
    }

    public void setLastUrl(String page, String url) {
        if (pageStats.containsKey(page)) {
            PageStats stats = pageStats.get(page);
            if (stats != null)
                stats.lastUrl = url;
        }
    }

    @Override
    public void onFrameTime(long time) {
        jankTotal += time;
    }

}
