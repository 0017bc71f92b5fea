// Stand-in for the Weex SDK (not served): a registered component type.
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

public class SimpleComponentHolder {
    private final Class<? extends WXComponent> mClass;
    private final ComponentCreator mCreator;

    public SimpleComponentHolder(Class<? extends WXComponent> clazz, ComponentCreator creator) {
        mClass = clazz;
        mCreator = creator;
    }
}
