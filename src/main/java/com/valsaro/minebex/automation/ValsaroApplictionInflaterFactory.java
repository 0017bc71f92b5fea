/*
 * LayoutInflater.Factory2 that creates each view itself so it can attach the shared
 * click-reporting accessibility delegate. Names without a dot, such as TextView, go through
 * LayoutInflater's protected onCreateView, reached by reflection. Names with a dot go through
 * createView with no prefix. Failures are logged through EventDispatcher and printed, and null is
 * returned, which lets the inflater fall back to its own view creation.
 */
package com.valsaro.minebex.automation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaro.minebex.analyse.EventDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 工厂
 */
public class ValsaroApplictionInflaterFactory implements LayoutInflater.Factory2 {
  private LayoutInflater mInflater;

  public ValsaroApplictionInflaterFactory(LayoutInflater mInflater) {
    this.mInflater = mInflater;
  }

  @Override public View onCreateView(String name, Context context, AttributeSet attrs) {
    return this.onCreateView(null, name, context, attrs);
  }

  @Override public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
    View view = null;
    if (-1 == name.indexOf('.')) {
      try {
        // Climbs at most two levels from the inflater's class looking for LayoutInflater, where
        // the three-argument onCreateView is declared. getDeclaredMethod only finds methods
        // declared on that exact class.
        Class<?> factory = mInflater.getClass().getSuperclass();
        if (!factory.getName().equals("android.view.LayoutInflater")) {
          factory = factory.getSuperclass();
        }
        Method method =
            factory.getDeclaredMethod("onCreateView", new Class[] { View.class, String.class, AttributeSet.class });
        if (null != method) {
          // The method is protected, so access has to be opened before invoke.
          method.setAccessible(true);
          view = (View) method.invoke(mInflater, new Object[] { parent, name, attrs });
        }
      } catch (NoSuchMethodException e) {
        EventDispatcher.getInstance().log("autodata_tag", "onCreateView method ; e:" + e.toString());
        e.printStackTrace();
      } catch (IllegalAccessException e1) {
        EventDispatcher.getInstance().log("autodata_tag", "onCreateView method ; e1:" + e1.toString());
        e1.printStackTrace();
      } catch (InvocationTargetException e2) {
        EventDispatcher.getInstance().log("autodata_tag", "onCreateView method ; e2:" + e2.toString());
        e2.printStackTrace();
      }
    } else {
      try {
        // A null prefix means the name is taken as the full class name.
        view = mInflater.createView(name, null, attrs);
      } catch (ClassNotFoundException e) {
        EventDispatcher.getInstance().log("autodata_tag", "onCreateView method ; e:" + e.toString());
        e.printStackTrace();
      } catch (InflateException e1) {
        EventDispatcher.getInstance().log("autodata_tag", "onCreateView method ; e1:" + e1.toString());
        e1.printStackTrace();
      }
    }

    if (view != null) {
      view.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
    }
    return view;
  }
}
