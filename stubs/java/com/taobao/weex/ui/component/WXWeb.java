// Stand-in for the Weex SDK (not served): the web component (not registered here; no page creates one).
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXWeb extends WXComponent<View> {
    public WXWeb(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {
        return new View(context);
    }

    /**
     * This is a no-op here; Weex's version runs the action.
     */
    public void setAction(String action, Object value) {
    }
}
