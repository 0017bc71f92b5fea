// Stand-in for the Weex SDK (not served): the div component.
package com.taobao.weex.ui.component;

import android.content.Context;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXDiv extends WXVContainer<WXFrameLayout> {
    public WXDiv(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        return new WXFrameLayout(context);
    }
}
