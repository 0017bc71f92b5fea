/*
 * Singleton that ties each page host, an activity or fragment, to a PageInfo and turns its
 * lifecycle calls into page analytics. bindPageInfo must run first: it fills the name, router,
 * extras and annotated field values, and the later calls return early for unbound hosts.
 * onPageStart and onPageStop update the shared PageSessionManager (current page, page stack,
 * pending pages, per-page time records) and the page's counters. They also send page_start and
 * page_end for root pages. The track methods attach the current or given page's params to custom
 * events.
 */
package com.valsaro.minebex.analyse;

import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.monitor.FrameMonitor;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面跟踪
 */
public final class PageTracker {

    /**
     * Created eagerly; the shared stores below are fetched once, when it is built.
     */
    private static PageTracker instance = new PageTracker();

    public PageInfoBinder pageStore = PageInfoBinder.getInstance();

    /**
     * Optional app-wide listener, called first on both start and stop, before the session work and
     * the component listeners.
     */
    public PageListener listener;

    private PageListenerRegistry componentStore = PageListenerRegistry.getInstance();
    private PageSessionManager sessionManager = PageSessionManager.getInstance();

    public static PageTracker getInstance() {
        return instance;
    }

    private PageTracker() {

    }

    /**
     * Reuses an existing PageInfo for the host or creates one, then rebinds it, so repeat calls
     * update the entry rather than duplicate it.
     */
    public final void bindPageInfo(Object pageHost) {
        PageInfo pageInfo = pageStore.getPageInfo(pageHost);
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }

        // 配置本地页面属性
        TrackingConfig annotation = pageHost.getClass().getAnnotation(TrackingConfig.class);
        // The host's class must carry TrackingConfig; without it, annotation is null and
        // annotation.name() throws outside the try.
        pageInfo.pageName = annotation.name();
        pageInfo.enabled = annotation.tracked();

        try {
            if (pageHost instanceof AnalyseActivity) {
                List<String> targetUri = HBRouter.getTarget(pageHost);
                if (targetUri != null && targetUri.size() > 0) {
                    // With several routes, the deepest by slash count wins and ties go to the
                    // longer string. E.g. [a/b, a/b/c, a/bc/d] gives a/bc/d, since the last two
                    // both have 2 slashes and it is longer.
                    if (targetUri.size() == 1) {
                        pageInfo.router = targetUri.get(0);
                    } else {
                        // 取层级最深、同层级下最长的路由
                        String temp = "";
                        for (String uri : targetUri) {
                            int uriPathLevel = countSlashes(uri);
                            int tempLevel = countSlashes(temp);

                            if ((uriPathLevel > tempLevel) || (uriPathLevel == tempLevel && (
                                    TextUtils.isEmpty(temp)
                                            || uri.length() > temp.length()))) {
                                temp = uri;
                            }
                        }
                        pageInfo.router = temp;
                    }
                }

                AnalyseActivity activity = (AnalyseActivity) pageHost;
                pageInfo.extras = activity.getExtMapInfo();
            } else if (pageHost instanceof AnalyseFragment) {
                // A fragment's router comes only from its analyse_target argument; an empty or
                // missing value keeps whatever router the PageInfo already had.
                Bundle bundle = ((AnalyseFragment) pageHost).getArguments();
                if (bundle != null) {
                    String router = bundle.getString("analyse_target", null);
                    if (!TextUtils.isEmpty(router)) {
                        pageInfo.router = router;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 收集页面数据
        collectAnnotatedFields(pageHost, pageInfo, annotation);

        pageStore.bindPage(pageHost, pageInfo);
    }

    /**
     * Counts '/' characters by length difference, e.g. a/b/c gives 5 - 3 = 2; null or empty gives
     * 0.
     */
    private static int countSlashes(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return 0;
        }
        return uri.length() - uri.replace("/", "").length();
    }

    /**
     * Runs only for isolated pages. It reads each FieldKey-annotated field declared directly on
     * the host's class, not inherited ones, into params under the annotation value.
     */
    public static void collectAnnotatedFields(Object pageHost, PageInfo pageInfo,
            TrackingConfig annotation) {
        if (!annotation.isolated()) {
            return;
        }

        Class cls = pageHost.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(FieldKey.class)) {
                field.setAccessible(true);

                try {
                    FieldKey fieldKey = field.getAnnotation(FieldKey.class);
                    String key = fieldKey.value();
                    Object fieldValue = field.get(pageHost);
                    // A null field is stored as the string null, a later field with the same key
                    // overwrites an earlier one, and a failing field is skipped.
                    String value = String.valueOf(fieldValue);

                    pageInfo.params.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the parent fragment's PageInfo, else the hosting activity's, else null; the
     * fragment's own binding is never consulted.
     */
    public final PageInfo getFragmentPageInfo(Fragment fragment) {
        PageInfo pageInfo = fragment.getParentFragment() != null ? pageStore.getPageInfo(
                fragment.getParentFragment()) : fragment.getActivity() != null ? pageStore.getPageInfo(
                fragment.getActivity()) : null;
        return pageInfo;
    }

    /**
     * Bound hosts without TrackingConfig or Exempt skip the session work but still notify both
     * kinds of listeners.
     */
    public final void onPageStart(Object pageHost) {
        PageInfo pageInfo = pageStore.getPageInfo(pageHost);
        if (pageInfo == null) {
            return;
        }

        boolean isPageClass = hasPageAnnotation(pageHost) || hasComponentAnnotation(pageHost);

        // 调用注册的接口
        PageListener listener = this.listener;
        if (listener != null) {
            listener.onPageStart(pageInfo);
        }

        if (isPageClass) {
            // 生成页面会话，记录开始时间
            PageSessionManager manager = sessionManager;
            PageSessionManager.PageTimeRecord session = new PageSessionManager.PageTimeRecord(pageInfo);
            session.startTime = System.currentTimeMillis();
            // tc is the gap since the last page stop, e.g. a last stop at 10000 ms and a start at
            // 10750 gives 750. After sys_start, sessionStart is -1 and tc is dropped.
            long interval = session.startTime - manager.sessionStart;
            if (manager.sessionStart == -1L) {
                interval = -1L;
            }
            // 没有路由的页面挂到当前页面下
            if (manager.currentPage != null && TextUtils.isEmpty(pageInfo.router)
                    && pageInfo != manager.currentPage) {
                // A routerless page that is not already current becomes a child of the current
                // page, leaving the stack and current page unchanged.
                manager.currentPage.children.add(pageInfo);
                pageInfo.parent = manager.currentPage;
            } else {
                manager.pendingPages.add(pageInfo);
                PageInfo currentPage = manager.currentPage;
                if (currentPage != null) {
                    // The previous current page is pushed, and the stack is trimmed from the
                    // oldest end to keep at most 10 entries.
                    manager.pageStack.addLast(currentPage);
                    if (manager.pageStack.size() > 10) {
                        manager.pageStack.removeFirst();
                    }
                }
                if (pageInfo != null) {
                    manager.currentPage = pageInfo;
                }
            }
            // The record is keyed by the PageInfo, and onPageStop removes it by the same key.
            manager.pageRecords.put(pageInfo, session);

            // 记录页面开始时的帧数和流量
            if (Build.VERSION.SDK_INT > 16) {
                pageInfo.pendingCounters[6] = FrameMonitor.getFrameCount();
            }
            // Transmit and receive byte totals for this uid are kept as baselines; onPageStop adds
            // the difference to counters[1] and counters[2].
            pageInfo.pendingCounters[1] = TrafficStats.getUidTxBytes(android.os.Process.myUid());
            pageInfo.pendingCounters[2] = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            // startCount is read before the increment, so the first start reports __count 0 and
            // the second reports 1.
            int startCount = pageInfo.startCount;
            if (pageInfo.startCount == 0) {
                // Only the first start sets counters[3] to 1 and records used heap (total minus
                // free) in counters[4]; counters[5] counts every start.
                pageInfo.counters[3] = 1L;
                pageInfo.counters[4] = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            }
            pageInfo.counters[5] += 1L;
            pageInfo.startCount++;

            // 上报页面开始事件
            if (pageInfo.isRoot()) {
                // Only root pages emit page_start; source_kv carries the resolved parent page's
                // map when there is one.
                Map<String, Object> paramsKv = pageInfo.buildMap(false);
                PageInfo parentPage = PageSessionManager.getInstance().resolveParentPage(pageInfo);
                putSourceKv(parentPage, paramsKv);
                if (interval != -1L) {
                    paramsKv.put("tc", interval);
                }
                paramsKv.put("__count", startCount);
                com.minebex.common.analyse.AnalyseManager2.getTracker().onEventWithParams("page_start",
                        paramsKv);
            }
        }

        // 调用组件对应监听器
        List<PageListener> listeners = componentStore.listenersByPage.get(pageInfo);
        if (listeners != null) {
            for (PageListener listener1 : listeners) {
                listener1.onPageStart(pageInfo);
            }
        }
    }

    /**
     * Adds nothing when pageInfo is null, so source_kv is omitted rather than set to null.
     */
    public static void putSourceKv(PageInfo pageInfo, Map<String, Object> kv) {
        if (pageInfo != null) {
            kv.put("source_kv", pageInfo.toMap());
        }
    }

    /**
     * Listeners run before the session is closed, the reverse of onPageStart, where component
     * listeners run last.
     */
    public final void onPageStop(Object pageHost) {
        PageInfo pageInfo = pageStore.getPageInfo(pageHost);
        if (pageInfo == null) {
            return;
        }

        boolean isPageClass = hasPageAnnotation(pageHost) || hasComponentAnnotation(pageHost);

        PageListener listener = this.listener;
        if (listener != null) {
            listener.onPageStop(pageInfo);
        }

        List<PageListener> listeners = componentStore.listenersByPage.get(pageInfo);
        if (listeners != null) {
            for (PageListener listener1 : listeners) {
                listener1.onPageStop(pageInfo);
            }
        }

        if (isPageClass) {
            PageInfo parentPage = PageSessionManager.getInstance().resolveParentPage(pageInfo);
            // 结束页面会话，计算停留时间
            PageSessionManager manager = sessionManager;
            // Removing the record ends the session; sessionStart takes the stop time so the next
            // start can report tc.
            PageSessionManager.PageTimeRecord session = manager.pageRecords.remove(pageInfo);
            long duration;
            if (session == null) {
                duration = -1L;
            } else {
                session.stopTime = System.currentTimeMillis();
                manager.sessionStart = session.stopTime;
                duration = session.stopTime - session.startTime;
            }
            // 统计页面流量
            pageInfo.counters[0] += duration;
            // Byte and frame counts accumulate the delta since this page's last start, summed over
            // every start/stop pair.
            pageInfo.counters[1] +=
                    TrafficStats.getUidTxBytes(android.os.Process.myUid()) - pageInfo.pendingCounters[1];
            pageInfo.counters[2] +=
                    TrafficStats.getUidRxBytes(android.os.Process.myUid()) - pageInfo.pendingCounters[2];

            // 统计页面帧数
            if (Build.VERSION.SDK_INT > 16) {
                pageInfo.counters[6] +=
                        FrameMonitor.getFrameCount() - pageInfo.pendingCounters[6];
            }

            // The page_end map is built for every page but sent only for roots, with tp only when
            // the duration is positive.
            Map<String, Object> paramsKv = pageInfo.buildMap(false);
            if (pageInfo.isRoot()) {
                if (duration > 0) {
                    paramsKv.put("tp", duration);
                }
                putSourceKv(parentPage, paramsKv);
                com.minebex.common.analyse.AnalyseManager2.getTracker().onEventWithParams("page_end",
                        paramsKv);
            }
        }
    }

    /**
     * Drops only the component listeners; the PageInfo binding in pageStore is kept.
     */
    public final void onPageDestroy(Object pageHost) {
        PageInfo pageInfo = pageStore.getPageInfo(pageHost);
        if (pageInfo != null) {
            componentStore.listenersByPage.remove(pageInfo);
        }
    }

    /**
     * Sends with the current page's params, since a null host selects sessionManager.currentPage.
     */
    public final void trackEvent(String eventName, Map params) {
        trackPageEvent(null, eventName, params);
    }

    public final void trackEvent(Object pageHost, String eventName, Map params) {
        trackPageEvent(pageHost, eventName, params);
    }

    /**
     * 跟踪制定的参数
     *
     * @param pageHost  页面标识，null代表当前页面
     * @param eventName 事件名称
     * @param params    参数信息
     */
    public final void trackPageEvent(Object pageHost, String eventName, Map params) {
        // The caller's map is filled in place, and page params added by putAll overwrite caller
        // keys of the same name.
        PageInfo pageInfo =
                pageHost == null ? sessionManager.currentPage : pageStore.getPageInfo(pageHost);
        if (params == null) {
            params = new HashMap();
        }
        if (pageInfo != null) {
            params.putAll(pageInfo.toMap());
        }

        // Sent through onPageStartWithParams, unlike trackGlobalEvent, which uses
        // onEventWithParams.
        com.minebex.common.analyse.AnalyseManager2.getTracker().onPageStartWithParams(eventName, params);
    }

    /**
     * Always uses the current page and, like trackPageEvent, lets page params overwrite the
     * caller's keys.
     */
    public final void trackGlobalEvent(String eventName, Map<String, Object> paramsMap) {
        PageInfo pageInfo = sessionManager.currentPage;
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        if (pageInfo != null) {
            paramsMap.putAll(pageInfo.toMap());
        }

        AnalyseManager2.getTracker().onEventWithParams(eventName, paramsMap);
    }

    /**
     * 上报广告点击，页面参数不覆盖已有参数
     *
     * @param pageHost  页面标识，null代表当前页面
     * @param eventName 事件名称
     * @param params    参数信息
     */
    public final void trackAdClick(Object pageHost, String eventName, Map params) {

        PageInfo pageInfo =
                pageHost == null ? sessionManager.currentPage : pageStore.getPageInfo(pageHost);
        if (params == null) {
            params = new HashMap();
        }
        if (pageInfo != null) {
            Map pageInfoMap = pageInfo.toMap();
            // Here caller keys win: page params only fill keys the caller did not set.
            for (Object key : pageInfoMap.keySet()) {
                if (!params.containsKey(key)) {
                    params.put(key, pageInfoMap.get(key));
                }
            }
        }

        // 未设置事件名称时，设置默认事件名称
        if (!params.containsKey("e_name")) {
            // The real name travels as e_name unless already set, since the event itself is always
            // sent as ad_click.
            params.put("e_name", eventName);
        }

        // 广告点击统一使用 ad_click 为事件名称
        com.minebex.common.analyse.AnalyseManager2.getTracker().onEventWithParams("ad_click", params);
    }

    public static boolean hasPageAnnotation(Object pageHost) {
        return pageHost.getClass().isAnnotationPresent(TrackingConfig.class);
    }

    /**
     * True when the host's class carries Exempt; such hosts get the same session handling as
     * TrackingConfig pages.
     */
    public static boolean hasComponentAnnotation(Object pageHost) {
        return pageHost.getClass().isAnnotationPresent(Exempt.class);
    }

    /**
     * Walks up parent links to the first root page and returns its pageName, e.g. a child C under
     * root P yields P's name. Returns null if the host is unbound or no root is reached.
     */
    public final String getPageTarget(Object pageHost) {
        String pageTarget = null;
        if (pageStore.getPageInfo(pageHost) != null) {
            PageInfo pageInfo = pageStore.getPageInfo(pageHost);
            while (true) {
                if (pageInfo.isRoot()) {
                    pageTarget = pageInfo.pageName;
                    break;
                }
                if (pageInfo.parent == null) {
                    break;
                }
                pageInfo = pageInfo.parent;
            }
        }
        return pageTarget;
    }

}
