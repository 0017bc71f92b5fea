/*
 * Decides when an image CDN host should be abandoned. reportLoadFailure is the entry point: it
 * filters failures by error code, then passes URL, host and time to recordFailure. When a resolved
 * address is cached for the host, it also passes them to onRogueHost. Both paths set cdnOneUsable
 * or cdnTwoUsable to false under one lock and save the host through CdnCache, and CdnInterceptor
 * reads these flags to redirect requests. In this class the flags only move from true to false.
 */
package com.valsaro.minebex.imageloader.cdn;

import android.text.TextUtils;

import com.bumptech.glide.f.e;
import com.valsaro.minebex.imageloader.ImageEnv;
import com.valsaro.minebex.imageloader.okhttp.CdnConfig;
import com.valsaro.minebex.imageloader.okhttp.HttpDnsResolver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CdnSwitcher {

    /**
     * Master switch; when false, recordFailure and onRogueHost return at once and CdnInterceptor
     * passes requests through.
     */
    public boolean enabled = true;
    /**
     * volatile so CdnInterceptor, running on OkHttp threads, sees a change made on a callback
     * thread without taking the lock.
     */
    volatile boolean cdnOneUsable = true;
    volatile boolean cdnTwoUsable = true;
    /**
     * Guards both record lists and the flag changes made in recordFailure and onRogueHost.
     */
    private Object lock = new Object();

    /**
     * Per-host failure records, with at most one record per distinct URL, kept in insertion order
     * so the last entry is the newest.
     */
    private List<CdnSwitcher.Record> cdnOneRecords = new ArrayList<>();
    private List<CdnSwitcher.Record> cdnTwoRecords = new ArrayList<>();

    /**
     * Serves both as the number of failures that must fall within one minute and as the size of
     * each pruning step.
     */
    private int failureThreshold = 5;

    static final class Record {
        String url;
        long timestamp;

        public Record(String url, long timestamp) {
            this.url = url;
            this.timestamp = timestamp;
        }
    }

    private CdnSwitcher() {
    }

    private static CdnSwitcher instance = null;

    /**
     * Creates the single instance lazily, checking again inside a class-level lock so concurrent
     * first calls build only one.
     */
    public static CdnSwitcher getInstance() {
        if (instance == null) {
            synchronized (CdnSwitcher.class) {
                if (instance == null) {
                    instance = new CdnSwitcher();
                }
            }
        }
        return instance;
    }

    /**
     * 最近的五个报错在一分钟内发生，那么废弃这个cdn
     * 记录超过十条时，移除最早的五条记录。
     *
     * @param url       每次出现错误的图片地址
     * @param host      每次出现错误的Host
     * @param timeStamp 每次时间
     */
    private void recordFailure(String url, String host, long timeStamp) {
        if (!enabled) {
            return;
        }

        // A primary-host failure is counted only while the secondary is still usable, so this path
        // never drops both hosts.
        if (TextUtils.equals(host, CdnConfig.primaryCdnHost)) {
            if (!cdnTwoUsable || TextUtils.isEmpty(url)) {
                return;
            }

            synchronized (lock) {
                if (timeStamp <= 0) {
                    return;
                }

                // Dropping an earlier record for the same URL means repeated failures of one image
                // count once, with its latest time; five retries of a single URL cannot trigger a
                // switch.
                for (int i = 0; i < cdnOneRecords.size(); i++) {
                    if (url.equals(cdnOneRecords.get(i).url)) {

                        //保证每个不同的失败图片只记录一个时间
                        cdnOneRecords.remove(i);
                        break;
                    }
                }

                cdnOneRecords.add(new Record(url, timeStamp));
                // On a switch, shouldSwitchCdn has already cleared this list.
                boolean swtichResult = shouldSwitchCdn(cdnOneRecords);
                if (swtichResult) {
                    cdnOneUsable = false;
                    e.e("CDNFacade", "the cdn of b1 is wrong，" +
                            " will switch to b2.");
                    CdnCache.saveCdnName(ImageEnv.getAppContext(), CdnConfig.primaryCdnHost);  //保存到本地
                }
            }

        } else if (TextUtils.equals(host, CdnConfig.secondaryCdnHost)) {

            // Mirror of the primary branch: counting stops once the primary is unusable.
            if (!cdnOneUsable || TextUtils.isEmpty(url)) {
                return;
            }

            synchronized (lock) {

                if (timeStamp <= 0) {
                    return;
                }

                for (int i = 0; i < cdnTwoRecords.size(); i++) {
                    if (url.equals(cdnTwoRecords.get(i).url)) {
                        cdnTwoRecords.remove(i);
                        break;
                    }
                }

                cdnTwoRecords.add(new Record(url, timeStamp));
                if (shouldSwitchCdn(cdnTwoRecords)) {
                    cdnTwoUsable = false;
                    e.e("CDNFacade", "the cdn of b2 is wrong，" +
                            " will switch to b1.");
                    CdnCache.saveCdnName(ImageEnv.getAppContext(), CdnConfig.secondaryCdnHost);  //保存到本地
                }
            }

        }
    }

    /**
     * Caller must hold lock. Compares the newest record with the one failureThreshold places back
     * (the 5th newest) and switches if they are under 60,000 ms apart, clearing the list; e.g.
     * five distinct URLs failing at 0, 10, 20, 30 and 50 s give 50 s < 60 s, so it returns true.
     */
    private boolean shouldSwitchCdn(List list) {
        //线程非安全，但是在所有的调用recordFailure处，都已经被锁住了。
        if (list == null || list.size() < failureThreshold) {
            return false;
        }

        int listSize = list.size();
        int listNowIndex = listSize - 1;
        int listBeforeFiveIndex = listSize - failureThreshold;
        if (listNowIndex >= 0 && listBeforeFiveIndex >= 0
                && ((Record)list.get(listNowIndex)).timestamp - ((Record)list.get(listBeforeFiveIndex)).timestamp < 60 * 1000) {
            list.clear();
            return true;
        } else if (listSize - failureThreshold > failureThreshold) {
            list.removeAll(list.subList(0, failureThreshold));
        }

        return false;
    }

    /**
     * 当cdn启用的状态下，如果解析到的ip为127.0.0.1，直接废弃对应的cdn
     */
    private void onRogueHost(String host, String roguip) {
        if (!enabled) {
            return;
        }

        //这里为保证同一个时间点，只有一个cdn的状态在rogue的状态下
        if (cdnOneUsable && cdnTwoUsable && "127.0.0.1".equals(roguip)) {
            synchronized (lock) {
                if (cdnOneUsable && CdnConfig.primaryCdnHost.equals(host)) {
                    cdnOneUsable = false;
                    CdnCache.saveCdnName(ImageEnv.getAppContext(), CdnConfig.primaryCdnHost);  //保存到本地
                    e.e("CDNFacade", "the cdn of b1 is wrong， will switch to b2. cdn had changed by rogue。");
                } else if (cdnTwoUsable && CdnConfig.secondaryCdnHost.equals(host)) {

                    cdnTwoUsable = false;
                    CdnCache.saveCdnName(ImageEnv.getAppContext(), CdnConfig.secondaryCdnHost);  //保存到本地
                    e.e("CDNFacade", "the cdn of b2 is wrong， will switch to b1. cdn had changed by rogue。");
                }
            }
        }
    }

    /**
     * 图片加载失败时记录，用于判断是否需要切换cdn
     * <p/>
     * errorCode -1是IO那块的异常，
     * 其他的errorCode 就是http的状态码
     *
     * @param request   失败的请求
     * @param errorCode 错误代码， -1为其他异常
     * @param error     错误信息
     */
    public static void reportLoadFailure(Request request, int errorCode, String error) {

        if (request == null || request.url() == null){
            return;
        }

        // By default only -1, the code passed from OkHttp's onFailure, gets past this check.
        if (!CdnConfig.reportAllErrors && errorCode != -1) {
            //http 错误状态码为-1的是统一记录的，400,500之类的不要
            return;
        }

        // Redirect codes 300–399 are never counted, even with reportAllErrors set; a 404 or 500
        // counts only when it is set.
        if (errorCode >= 300 && errorCode < 400) {
            return;
        }

        try {
            String url = request.url().toString();
            String host = request.url().host();
            // Read from HttpDnsResolver's per-host cache, which holds the first address of the
            // last non-empty lookup, or null if the host was never resolved through it.
            String ip = HttpDnsResolver.getCachedAddress(host);

            if (e.a()) {
                e.e("CDNFacade", "img load failure url:" + request.url() + "; ip:" + ip + "; e:" + error);
            }

            // Failures count only for a URL with a host and while ImageEnv reports CDN handling
            // enabled for the app context.
            if (!TextUtils.isEmpty(host) && ImageEnv.isCdnEnabled(ImageEnv.getAppContext())) {
                CdnSwitcher.getInstance().recordFailure(url, host, System.currentTimeMillis());

                //解析到的ip为127.0.0.1时直接切换cdn
                if (!TextUtils.isEmpty(ip)) {
                    CdnSwitcher.getInstance().onRogueHost(host, ip);
                }
            }

        } catch (Exception e1) {
            // Exceptions are caught here so a failed report never propagates into the load
            // callback that made it.
            e.e("CDNFacade", e1.toString());
        }
    }
}
