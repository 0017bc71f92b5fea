/*
 * Registers the single share screen of the vip module under one path with a fresh HBExtraTypes
 * whose transfer is set to null. HBRouter.sort() follows, and mapAction() binds no action class.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.torvilia.obm.vip.share.ShareFrameActivity;

@Mapping(name = "default")
final public class HBRouterMappingvip implements IRouter {
    public static final void mapAction() {
    }

    public static final void map() {
        // com.torvilia.obm.vip.share.ShareFrameActivity
        HBExtraTypes hBExtraTypes_0 = new HBExtraTypes();
        hBExtraTypes_0.setTransfer(null);
        HBRouter.map("obm/vip/share", ShareFrameActivity.class, hBExtraTypes_0, false, "4.2.0", true, "", "");

        HBRouter.sort();
    }
}
