/*
 * Finds the PageInfo bound to an owner object, then attaches the owner's page components and page
 * listeners to it. Each step prefers the owner's own provider interface when that returns a
 * non-null list, and otherwise reads the owner's declared fields through reflection. Component
 * fields are bound to the page in PageInfoBinder. Field-scanned list views get a new exposure
 * tracker registered in PageListenerRegistry for the page.
 */
package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.lang.reflect.Field;
import java.util.List;

public final class PageFieldScanner {

    /**
     * The page is looked up, not created, so owner must be bound before this runs for the lookup
     * to find a page.
     */
    public static void collectPageObjects(Object owner) {
        //绑定到当前页面
        PageInfo page = PageInfoBinder.getInstance().getPageInfo(owner);
        collectComponents(owner, page);
        collectListeners(owner, page);
    }

    /////////////////////////////////////////////////////// 搜索组件 /////////////////////////////////////////////////////////
    private static void collectComponents(Object owner, PageInfo page) {
        // The provider result wins; fields are scanned only when owner is not a
        // PageComponentHolder or its list is null.
        if (!collectFromProvider(owner, page)) {
            collectFromFields(owner, page);
        }
    }

    private static boolean collectFromProvider(Object owner, PageInfo page) {
        if (owner instanceof PageComponentHolder) {
            List<PageComponent> components = ((PageComponentHolder) owner).getPageComponents();
            if (components != null) {
                PageInfoBinder.getInstance().bindList(components, page);
                // Returns true even for an empty list, which suppresses the field scan.
                return true;
            }
        }

        return false;
    }

    //解析内嵌对象
    private static void collectFromFields(Object owner, PageInfo page) {
        // getDeclaredFields covers only the owner's own class, so fields inherited from
        // superclasses are not scanned.
        Field[] members = owner.getClass().getDeclaredFields();
        for (Field member : members) {
            if (PageComponent.class.isAssignableFrom(member.getType())) {
                // Needed to read private fields; the flag stays set on the Field object.
                member.setAccessible(true);
                try {
                    Object component = member.get(owner);
                    if (component != null) {
                        PageInfoBinder.getInstance().bindObject(component, page);
                    }
                } catch (Exception e) {
                    // A failure on one field is printed and the loop moves on to the next field.
                    e.printStackTrace();
                }
            }
        }
    }

    /////////////////////////////////////////////////////// 搜索监听器 /////////////////////////////////////////////////////////
    private static void collectListeners(Object owner, PageInfo page) {
        if (!collectFromListenerProvider(owner, page)) {
            collectListenersFromFields(owner, page);
        }
    }

    private static boolean collectFromListenerProvider(Object owner, PageInfo page) {
        if (owner instanceof PageListenerProvider) {
            List<PageListener> listeners = ((PageListenerProvider) owner).getPageListener();
            if (listeners != null) {
                for (PageListener listener : listeners) {
                    PageListenerRegistry.getInstance().addListener(page, listener);
                }
                // Any non-null list, even an empty one, stops the field scan below.
                return true;
            }
        }

        return false;
    }

    //解析内嵌对象
    private static void collectListenersFromFields(Object owner, PageInfo page) {
        Field[] members = owner.getClass().getDeclaredFields();
        for (Field member : members) {
            //普通ListView
            if (AutoLoadMoreListView.class.isAssignableFrom(member.getType())) {
                member.setAccessible(true);
                try {
                    AutoLoadMoreListView listView = (AutoLoadMoreListView) member.get(owner);
                    if (listView != null) {
                        // Each scan adds a new tracker, so scanning the same owner twice registers
                        // duplicate listeners.
                        PageListenerRegistry.getInstance().addListener(page, new ListExposureTracker(listView));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //PullRecycleListView
            if (PullToRefreshRecyclerView.class.isAssignableFrom(member.getType())) {
                member.setAccessible(true);
                try {
                    PullToRefreshRecyclerView listView = (PullToRefreshRecyclerView) member.get(owner);
                    if (listView != null) {
                        PageListenerRegistry.getInstance().addListener(page, new ListExposureTracker3(listView));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
