// Stand-in for the Weex SDK (not served): the base of the input components.
package com.taobao.weex.ui.component;

import android.content.Context;
import com.taobao.weex.ui.view.WXEditText;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class AbstractEditComponent extends WXComponent<WXEditText> {
    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        return new WXEditText(context);
    }
}
