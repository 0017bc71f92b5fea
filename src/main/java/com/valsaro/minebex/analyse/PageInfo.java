/*
 * Holds one node of a page hierarchy for analytics: the root is at depth 0 and each child sits one
 * level below its parent. Each node keeps seven counters, its own params, extras and router, and
 * links to its parent and children. toMap merges ancestors first, so nearer nodes override shared
 * keys. toModel snapshots the counters and the child tree into a PageModel, then zeroes the
 * counters and drops the children, so each report covers only what has accumulated since the
 * previous one.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 页面层级信息：page、tab 或 subtab
 */
public final class PageInfo {
    public static final String KEY_PAGE = "page";
    public static final String KEY_ROUTER = "router";
    /**
     * Zero only for nodes built with the no-argument constructor. isRoot and getPageName both
     * depend on it.
     */
    private int depth = 0;
    // 页面名称
    public String pageName;
    //页面端额外要统计的字段
    public Map<String, Object> extras;
    //路由数据
    public String router;
    // 保存计算数据，共 7 项，索引 6 为帧数
    public long[] counters;
    public long[] pendingCounters;
    //该页面自身的参数
    public Map<String, Object> params = new HashMap<>();
    public boolean enabled;
    public int status;
    // 页面启动次数
    public int startCount;

    // 父节点信息，根页面为 null
    public PageInfo parent;
    /**
     * A HashSet, so the order of child models in a PageModel is not fixed.
     */
    public HashSet<PageInfo> children = new HashSet<>();

    static {
        String[] tip = {"page", "tab", "subtab"};
    }

    public PageInfo() {
        super();
        reset();
    }

    /**
     * The parent must be non-null. The new node does not add itself to the parent's children set.
     */
    public PageInfo(PageInfo parent) {
        super();
        this.parent = parent;
        depth = parent.depth + 1;
        reset();
    }

    /**
     * Replaces both counter arrays with new seven-slot arrays and sets status back to 0.
     */
    private void reset() {
        this.counters = new long[7];
        Arrays.fill(this.counters, 0);
        this.pendingCounters = new long[7];
        Arrays.fill(this.pendingCounters, 0);
        status = 0;
    }

    /**
     * 页面名称，不包括层级关系，根页面返回 null
     *
     * @return page name
     */
    public final String getPageName() {
        return this.depth > 0 ? pageName : null;
    }

    public final boolean isRoot() {
        return this.depth == 0;
    }

    /**
     * 返回所有层级的ID信息
     *
     * @return extras, name and parent page infos.
     */
    public final Map<String, Object> toMap() {
        return buildMap(true);

    }

    /**
     * The ancestors' map is built first, then this node's params, extras, page name and router are
     * written on top. A parent that points to itself counts as root, which ends the recursion.
     * Example: a parent giving {page: home, tab: a} and a child with params {tab: b} named detail
     * yield {page: detail, tab: b}.
     */
    protected final Map<String, Object> buildMap(boolean enableRouter) {
        boolean isRoot = parent == null || parent == this;
        Map<String, Object> idMap = isRoot ? new HashMap<String, Object>() : parent.toMap();
        // Ancestors are always built with their routers kept, so passing false strips only the
        // inherited router; this node's own router is still added below.
        if (!isRoot && !enableRouter) {   // 不需要路由时去掉父页面带来的路由
            idMap.remove(KEY_ROUTER);
        }
        if (!params.isEmpty()) {
            Set<Map.Entry<String, Object>> entrySet = params.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                idMap.put(entry.getKey(), entry.getValue());
            }
        }
        // Extras go in after params, so an extra with the same key replaces the param.
        if (extras != null) {
            idMap.putAll(extras);
        }
        // The page key is always written, even when the name is null, replacing any page value
        // from ancestors or extras.
        idMap.put(KEY_PAGE, pageName);
        if (!TextUtils.isEmpty(router)) {
            idMap.put(KEY_ROUTER, router);
        }
        return idMap;
    }

    public final PageModel toModel() {
        return new PageModel(this);
    }

    /**
     * Reports counters 0, 5, 3 and 6 as duration, pv, pc and frames. Unlike PageModel, it leaves
     * the counters untouched.
     */
    @Keep
    public static class FpsModel {
        public Map id;
        public long frames;
        public long pv;
        public long pc;
        public long duration;

        public FpsModel(PageInfo pageInfo) {
            this.id = pageInfo.toMap();
            this.duration = pageInfo.counters[0];
            this.pv = pageInfo.counters[5];
            this.pc = pageInfo.counters[3];
            this.frames = pageInfo.counters[6];
        }
    }

    @Keep
    public static class PageModel {

        public Map id;
        public long[] analyse;
        public List<PageModel> children;

        /**
         * Copies all seven counters and builds the id map. It then recurses into the children
         * before clearing, so one call snapshots and resets the whole subtree.
         */
        public PageModel(PageInfo pageInfo) {
            analyse = new long[7];
            for (int i = 0; i < 7; i++) {
                this.analyse[i] = pageInfo.counters[i];
            }
            id = pageInfo.toMap();
            children = new ArrayList<>();
            for (PageInfo child : pageInfo.children) {
                PageModel model = child.toModel();
                children.add(model);
            }
            //清计数
            Arrays.fill(pageInfo.counters, 0);
            // Only the parent's links to its children are dropped. The children keep their parent
            // reference, so later toMap calls on them still see their ancestors.
            pageInfo.children.clear();
        }
    }
}
