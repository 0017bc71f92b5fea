// Stand-in for the Weex SDK (not served): its render tree (empty: nothing is rendered).
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

public class WXRenderManager {
    public WXComponent getWXComponent(String instanceId, String ref) {
        return null;
    }
}
