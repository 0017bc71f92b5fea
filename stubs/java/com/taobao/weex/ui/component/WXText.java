// Stand-in for the Weex SDK (not served): the text component.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.text.Layout;
import android.widget.TextView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXText extends WXComponent<TextView> {
    public WXText(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        return new TextView(context);
    }

    // Takes the laid-out text (a Layout) for the host view.
    public void updateExtra(Object extra) {
        if (extra instanceof Layout && getHostView() != null) {
            getHostView().setText(((Layout) extra).getText());
        }
    }
}
