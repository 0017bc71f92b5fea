/*
 * Singleton mapping each PageInfo to the listeners added for it. Pages are weak keys, so a page's
 * listener list drops once the page is no longer held elsewhere.
 */
package com.valsaro.minebex.analyse;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PageListenerRegistry {

    public static PageListenerRegistry getInstance() {
        return instance;
    }


    Map<PageInfo, List<PageListener>> listenersByPage;

    private PageListenerRegistry() {
        listenersByPage = new WeakHashMap<>();
    }

    /**
     * Appends in call order with no duplicate check; the first add for a page creates its
     * LinkedList.
     */
    public final void addListener(PageInfo page, PageListener listener) {
        List<PageListener> listeners = listenersByPage.get(page);
        if (listeners == null) {
            listeners = new LinkedList<>();
        }

        listeners.add(listener);
        listenersByPage.put(page, listeners);

    }

    private static PageListenerRegistry instance = new PageListenerRegistry();

}
