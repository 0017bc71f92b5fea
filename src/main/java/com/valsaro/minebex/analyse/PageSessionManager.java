/*
 * Singleton holding session-wide page state: a stack of pages, the page currently being handled, a
 * set of pending pages taken in batches, and weakly keyed time records per page. A sampled flag is
 * fixed once at construction. resolveParentPage compares a page with the current page's tree to
 * decide whether to return the stack top.
 */
package com.valsaro.minebex.analyse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class PageSessionManager {

    private static PageSessionManager instance = new PageSessionManager();

    public boolean sampled = false;
    public boolean reported = false;

    Set<PageInfo> pendingPages = new HashSet<>();

    // 上个页面结束时间，-1 表示会话刚开始
    long sessionStart = -1;

    // 页面出入栈管理 适用于打开新的Activity
    LinkedList<PageInfo> pageStack = new LinkedList<>();

    // 当前正在处理的PageInfo
    public PageInfo currentPage = null;

    // 页面时长跟踪
    WeakHashMap<PageInfo, PageTimeRecord> pageRecords = new WeakHashMap<>();

    public static synchronized PageSessionManager getInstance() {
        return instance;
    }

    private PageSessionManager() {
        double i = Math.random();
        // Math.random() returns a value in [0,1), so roughly 1% of process runs set sampled, and
        // only once, since there is a single instance.
        if (i <= 0.01) {
            sampled = true;
        }
    }

    /**
     * 获取暂存页面并清空
     */
    public final List<PageInfo> takePendingPages() {
        // Copies before clearing so the caller keeps the pages; the order follows HashSet
        // iteration and is not defined.
        List<PageInfo> results = new ArrayList<>();
        for (PageInfo pageInfo : pendingPages) {
            results.add(pageInfo);
        }

        pendingPages.clear();

        return results;
    }

    /**
     * 获取当前正在处理的PageInfo
     *
     * @return PageInfo
     */
    public final PageInfo getCurrentPage() {
        return currentPage;
    }

    /**
     * 页面出入栈管理，栈顶可能是即将消失的栈
     *
     * @return PageInfo
     */
    public final PageInfo getTopPage() {
        if (pageStack.size() > 0) {
            // The end of the LinkedList is the top of the stack; an empty stack gives null.
            return pageStack.get(pageStack.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * currentPage的页面树中包含nPage时返回栈顶页面，否则返回null
     */
    public final PageInfo resolveParentPage(PageInfo nPage) {
        // Gives null when there is no current page or the stack is empty.
        PageInfo result = null;
        if (currentPage != null && pageStack.size() > 0) {
            PageInfo page = findPageInTree(currentPage, nPage);
            // findPageInTree returns the matching node itself, so this equality holds only when
            // nPage is currentPage.
            if (page == currentPage) {
                result = pageStack.get(pageStack.size() - 1);
            }
        }

        return result;
    }

    /**
     * 获取指定页面
     */
    private PageInfo findPageInTree(PageInfo root, PageInfo sub) {
        // A depth-first search by reference identity where the first match wins; every node's
        // children list is iterated, so it must be non-null.
        PageInfo result = null;
        if (root == sub) {
            result = root;
        } else {
            for (PageInfo child : root.children) {
                result = findPageInTree(child, sub);
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Start and stop times recorded for one page.
     */
    static final class PageTimeRecord {
        long startTime;
        long stopTime;
        private PageInfo page;


        PageTimeRecord(PageInfo page) {
            this.page = page;
        }

    }

}
