package com.valsaro.minebex.analyse;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Process-wide registry that maps page-related objects to the PageInfo they belong to.
 */
public final class PageInfoBinder {

    private static PageInfoBinder instance = new PageInfoBinder();

    public static PageInfoBinder getInstance() {
        return instance;
    }

    private PageInfoBinder() {
        // A WeakHashMap, so a binding never keeps an Activity, Fragment, adapter or view alive;
        // the entry goes once its key is collected.
        pageInfos = new WeakHashMap<>();
    }

    private Map<Object, PageInfo> pageInfos;

    /**
     * 页面相关对象绑定
     *
     * @param owner Activty/Fragment/ListAdapter/Header/Footer
     * @param page  PageInfo
     */
    public final void bindPage(Object owner, PageInfo page) {
        // The owner must be bound before scanning, because the scanner looks up this same PageInfo
        // by owner and passes it to every component and listener it finds.
        bindObject(owner, page);
        PageFieldScanner.collectPageObjects(owner);
    }

    /**
     * 对象绑定
     *
     * @param object Object
     * @param page   PageInfo
     */
    public final void bindObject(Object object, PageInfo page) {
        // Rebinding the same key replaces the earlier page. Keys are compared by equals and
        // hashCode, so equal objects share one binding.
        pageInfos.put(object, page);
    }

    /**
     * 列表绑定
     *
     * @param list ArrayList
     * @param page PageInfo
     */
    public final void bindList(List list, PageInfo page) {
        // A null or empty list, or a null page, leaves every existing binding untouched.
        if (null == list || list.isEmpty() || page == null) {
            return;
        }

        for (Object o : list) {
            bindObject(o, page);
        }
    }

    /**
     * 获取对应的PageInfo
     *
     * @param object Object
     * @return PageInfo
     */
    public final PageInfo getPageInfo(Object object) {
        return pageInfos.get(object);
    }
}
