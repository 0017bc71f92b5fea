/*
 * Tells whether a view has a click listener by reading View's hidden listener-info object through
 * reflection. The method, class and field handles are looked up on each check until they are
 * found, and are then kept in static fields of SingleHolder, which also holds the single instance.
 * While any handle is missing, checks return false.
 */
package com.valsaro.minebex.automation.tool;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 判断是否设置点击事件的工具类
 *
 */
public final class OnClickListenerChecker {
    private OnClickListenerChecker() {
    }

    public static OnClickListenerChecker getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Calls getListenerInfo on the view, then reads its mOnClickListener field. A non-null
     * listener means the view counts as clickable.
     */
    public final boolean startCheck(View v) {
        initReflectInfo();

        if (SingleHolder.viewListenerInfoClass != null && SingleHolder.getListenerInfoMethod != null
                && SingleHolder.mOnClickListenerField != null) {
            try {
                Object listenerInfo = SingleHolder.getListenerInfoMethod.invoke(v);
                // The condition above guarantees mOnClickListenerField was found before it is read.
                View.OnClickListener onClickListener = (View.OnClickListener) SingleHolder.mOnClickListenerField.get(listenerInfo);
                return onClickListener != null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Reached when a handle is missing or the reflective call fails.
        return false;

    }

    /**
     * 反射拿方法 缓存
     */
    private void initReflectInfo() {
        // Each lookup is guarded separately, so only handles still missing are looked up again on
        // later calls.
        if (SingleHolder.getListenerInfoMethod == null) {
            try {
                Class<?> viewClass = Class.forName("android.view.View");
                SingleHolder.getListenerInfoMethod = viewClass.getDeclaredMethod("getListenerInfo");
                SingleHolder.getListenerInfoMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (SingleHolder.viewListenerInfoClass == null) {
            try {
                SingleHolder.viewListenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The field can only be found once the ListenerInfo class is known.
        if (SingleHolder.viewListenerInfoClass != null && SingleHolder.mOnClickListenerField == null) {
            try {
                SingleHolder.mOnClickListenerField = SingleHolder.viewListenerInfoClass.getDeclaredField("mOnClickListener");
                SingleHolder.mOnClickListenerField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 单例
     */
    static class SingleHolder {
        /**
         * The holder class is initialised on the first getInstance call, which creates the
         * instance then.
         */
        static final OnClickListenerChecker INSTANCE = new OnClickListenerChecker();
        /**
         * Shared by every check and filled in by initReflectInfo.
         */
        static Method getListenerInfoMethod = null;
        static Class viewListenerInfoClass = null;
        static Field mOnClickListenerField = null;

        private SingleHolder() {
        }
    }

}
