/*
 * Holds one shared accessibility delegate that reports each view click to ViewBindHelper.click.
 * The inflater factory attaches it to every view it creates.
 */
package com.valsaro.minebex.automation;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * 无痕点击代理
 */
public class AccessibilityDelegateManager {
  private static View.AccessibilityDelegate delegate = new MyAccessibilityDelegate();
  public static View.AccessibilityDelegate getAccessibilityDelegate() {
    return delegate;
  }

  static class MyAccessibilityDelegate extends View.AccessibilityDelegate {
    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
      // The super call runs first so the default accessibility handling still happens before the
      // click is reported.
      super.sendAccessibilityEvent(host, eventType);
      switch (eventType) {
        case AccessibilityEvent.TYPE_VIEW_CLICKED:
          ViewBindHelper.click(host);
          break;
      }
    }
  }
}
