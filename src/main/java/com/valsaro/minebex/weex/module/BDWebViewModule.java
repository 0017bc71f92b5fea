/*
 * JavaScript-callable Weex module that sends back, forward and reload commands to a web component
 * found by its ref in the calling instance.
 */
package com.valsaro.minebex.weex.module;

import com.valsaro.minebex.weex.component.BDWebComponent;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXWeb;

public class BDWebViewModule extends WXModule {
    @JSMethod(uiThread = true)
    public void goBack(String webRef) {
        action(Action.goBack, webRef);
    }

    @JSMethod(uiThread = true)
    public void goForward(String webRef) {
        action(Action.goForward, webRef);
    }

    @JSMethod(uiThread = true)
    public void reload(String webRef) {
        action(Action.reload, webRef);
    }

    /**
     * The component is looked up only inside this module's instance. A missing ref, or any
     * component that is neither WXWeb nor BDWebComponent, makes the call a no-op.
     */
    private void action(Action action, String webRef) {
        WXComponent wxComponent = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(), webRef);
        if (wxComponent instanceof WXWeb) {
            ((WXWeb)wxComponent).setAction(action.name(), null);
        } else if (wxComponent instanceof BDWebComponent) {
            ((BDWebComponent)wxComponent).setAction(action.name());
        }
    }

    /**
     * Constant names are sent as the action strings, so renaming one changes what the web
     * component receives.
     */
    enum Action {
        reload,
        goBack,
        goForward
    }
}
