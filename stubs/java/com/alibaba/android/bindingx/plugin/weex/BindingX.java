// Stand-in for the BindingX Weex plugin (not served): it binds JS animations, and there is no JS here.
package com.alibaba.android.bindingx.plugin.weex;

public class BindingX {
    public static void register() {
    }
}
