// Stand-in for the Weex SDK (not served): a component holding child components.
package com.taobao.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import java.util.ArrayList;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    protected ArrayList<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public void addChild(WXComponent child) {
        mChildren.add(child);
    }

    public void addSubView(View child, int index) {
        if (getHostView() != null) {
            if (index < 0 || index > getHostView().getChildCount()) {
                getHostView().addView(child);
            } else {
                getHostView().addView(child, index);
            }
        }
    }

    public void interceptFocus() {
        if (getHostView() != null) {
            getHostView().setFocusable(true);
            getHostView().setFocusableInTouchMode(true);
            getHostView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            getHostView().requestFocus();
        }
    }

    public void ignoreFocus() {
        if (getHostView() != null) {
            getHostView().setFocusable(false);
            getHostView().setFocusableInTouchMode(false);
            getHostView().clearFocus();
        }
    }

    public void applyLayoutAndEvent(WXComponent component) {
    }

    public void onRenderFinish(int state) {
    }
}
