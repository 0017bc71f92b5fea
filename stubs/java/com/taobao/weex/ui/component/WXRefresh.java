// Stand-in for the Weex SDK (not served): the pull-to-refresh header component.
package com.taobao.weex.ui.component;

import android.content.Context;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXRefresh extends WXVContainer<WXFrameLayout> {
    public WXRefresh(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        return new WXFrameLayout(context);
    }

    public void onRefresh() {
        fireEvent("refresh", null);
    }

    public void onPullingDown(float dy, int pullOutDistance, float viewHeight) {
    }

    public void setDisplay(String display) {
    }
}
