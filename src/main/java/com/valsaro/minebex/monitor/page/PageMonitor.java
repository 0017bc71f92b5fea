/*
 * Logs each page start and stop and decides, per page, whether FrameMonitor collects frame
 * statistics. A page can be sampled only when target frame statistics are on in ConfigManager2,
 * the API level is above JELLY_BEAN and PageSessionManager has not already sampled. Then a page
 * already in sampledPages stays sampled, and any other page is drawn against its router's rate
 * from sampleRates. Starting a sampled page calls FrameMonitor.startForced, and stopping one
 * removes FrameMonitor from the Choreographer frame callbacks.
 */
package com.valsaro.minebex.monitor.page;

import android.os.Build;
import android.text.TextUtils;
import android.view.Choreographer;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.monitor.FrameMonitor;
import com.valsaro.minebex.config.ConfigManager2;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PageMonitor implements PageListener {
    /**
     * key: router
     */
    private static Map<String, Float> sampleRates;
    /**
     * Pages picked by the random draw; membership follows PageInfo's equals and hashCode, and
     * clearSampledPages empties it so later starts draw again.
     */
    private static Set<PageInfo> sampledPages = new HashSet<>();

    /**
     * Replaces the whole map; with a null map no new page is drawn, while pages already in
     * sampledPages keep sampling.
     */
    public static void setSampleRates(Map<String, Float> rates) {
        sampleRates = rates;
    }

    public static void clearSampledPages() {
        sampledPages.clear();
    }

    @Override
    public final void onPageStart(PageInfo pageInfo) {
        // The placeholder is written onto the caller's PageInfo, so it stays on that object.
        if (TextUtils.isEmpty(pageInfo.pageName)) {
            pageInfo.pageName = "未设置页面名";
        }
        if (!TextUtils.isEmpty(pageInfo.pageName)) {
            String router = !TextUtils.isEmpty(pageInfo.router) ? pageInfo.router : "";
            // Non-empty params are appended to the log line under "ids".
            if (pageInfo.params != null && pageInfo.params.size() > 0) {
                MinebexLogger.getLogger("PageInfo").info("pageStart name:" + pageInfo.pageName + "; router:" + router + "; ids:" + pageInfo.params.toString());
            } else {
                MinebexLogger.getLogger("PageInfo").info("pageStart name:" + pageInfo.pageName + "; router:" + router);
            }
        }

        if (shouldSample(pageInfo)) {
            FrameMonitor frameMonitor = FrameMonitor.getInstance();
            frameMonitor.startForced();
        }
    }

    @Override
    public final void onPageStop(PageInfo pageInfo) {
        if (TextUtils.isEmpty(pageInfo.pageName)) {
            pageInfo.pageName = "未设置页面名";
        }
        if (!TextUtils.isEmpty(pageInfo.pageName)) {
            String router = !TextUtils.isEmpty(pageInfo.router) ? pageInfo.router : "";
            MinebexLogger.getLogger("PageInfo").info("pageEnd name:" + pageInfo.pageName + "; router:" + router);
        }

        // Same gates as shouldSample but with no new draw: only a page already in sampledPages
        // stops frame collection.
        boolean shouldSample = ConfigManager2.getInstance().isOpenTargetFrameStatistics()
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                && !PageSessionManager.getInstance().sampled
                && sampledPages.contains(pageInfo);
        if (shouldSample) {
            FrameMonitor frameMonitor = FrameMonitor.getInstance();
            // Removes the per-frame callback into FrameMonitor; the page stays in sampledPages.
            Choreographer.getInstance().removeFrameCallback(frameMonitor);
        }
    }

    /**
     * 按页面采样率决定是否对该页面做帧统计
     */
    private static boolean shouldSample(PageInfo pageInfo) {
        if (!ConfigManager2.getInstance().isOpenTargetFrameStatistics()) {
            return false;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }

        if (PageSessionManager.getInstance().sampled) {
            return false;
        }

        // A page sampled before keeps being sampled, so its stop also finds it in the set.
        if (sampledPages.contains(pageInfo)) {
            return true;
        }

        if (sampleRates != null && pageInfo != null) {
            try {
                // A router missing from the map gives null and is never sampled.
                Float rate = sampleRates.get(pageInfo.router);
                // Math.random() is in [0, 1): a rate of 0.25 samples about one start in four, 1 or
                // more always samples, 0 or less never.
                if (rate != null && Math.random() < rate) {
                    sampledPages.add(pageInfo);
                    return true;
                }
            } catch (Exception e) {
                // An exception during the lookup is printed and the page is not sampled.
                e.printStackTrace();
            }
        }

        return false;
    }
}
