/*
 * Registers two Weex-area screens with the router, a dialog and a tab container, each under a
 * single path with its own HBExtraTypes whose transfer is set to null. mapAction() is empty, so
 * this module binds no action classes, and HBRouter.sort() follows both map calls.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.tab.WeexAndWebTabActivity;
import com.valsaro.minebex.weex.WXDialogActivity;

@Mapping(name = "default")
final public class HBRouterMappingWeex implements IRouter {
    /**
     * The method is empty because this module binds no action paths, but it keeps the same
     * mapAction/map pair as the other mapping classes.
     */
    public static final void mapAction() {
    }

    public static final void map() {
        // com.valsaro.minebex.weex.WXDialogActivity
        HBExtraTypes hBExtraTypes_0 = new HBExtraTypes();
        hBExtraTypes_0.setTransfer(null);
        HBRouter.map("bb/weex/dialog", WXDialogActivity.class, hBExtraTypes_0, false, "4.2.0", true, "", "");

        // com.valsaro.minebex.tab.WeexAndWebTabActivity
        HBExtraTypes hBExtraTypes_1 = new HBExtraTypes();
        hBExtraTypes_1.setTransfer(null);
        HBRouter.map("bb/base/tab_container", WeexAndWebTabActivity.class, hBExtraTypes_1, false, "4.2.0", true, "", "");

        HBRouter.sort();
    }
}
