/*
 * Registers four search screens with the router, each under one obm/search path with a fresh
 * HBExtraTypes whose transfer is set to null and the fourth argument false. The registrations are
 * not in alphabetical order: result, orderlist, resultorderlist, then home. HBRouter.sort() is
 * called only after all four, and mapAction() binds nothing for this module.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.torvilia.obm.search.SearchActivity;
import com.torvilia.obm.search.SearchOrderListActivity;
import com.torvilia.obm.search.SearchOrderListResultActivity;
import com.torvilia.obm.search.SearchResultActivity;

@Mapping(name = "default")
final public class HBRouterMappingsearch implements IRouter {
    public static final void mapAction() {
    }

    public static final void map() {
        // com.torvilia.obm.search.SearchResultActivity
        HBExtraTypes hBExtraTypes_0 = new HBExtraTypes();
        hBExtraTypes_0.setTransfer(null);
        HBRouter.map("obm/search/result", SearchResultActivity.class, hBExtraTypes_0, false, "4.2.0", true, "", "");

        // com.torvilia.obm.search.SearchOrderListActivity
        HBExtraTypes hBExtraTypes_1 = new HBExtraTypes();
        hBExtraTypes_1.setTransfer(null);
        HBRouter.map("obm/search/orderlist", SearchOrderListActivity.class, hBExtraTypes_1, false, "4.2.0", true, "", "");

        // com.torvilia.obm.search.SearchOrderListResultActivity
        HBExtraTypes hBExtraTypes_2 = new HBExtraTypes();
        hBExtraTypes_2.setTransfer(null);
        // resultorderlist is a separate path string, not orderlist with a suffix, and it maps to
        // its own result Activity class.
        HBRouter.map("obm/search/resultorderlist", SearchOrderListResultActivity.class, hBExtraTypes_2, false, "4.2.0", true, "", "");

        // com.torvilia.obm.search.SearchActivity
        HBExtraTypes hBExtraTypes_3 = new HBExtraTypes();
        hBExtraTypes_3.setTransfer(null);
        HBRouter.map("obm/search/home", SearchActivity.class, hBExtraTypes_3, false, "4.2.0", true, "", "");

        // It is called after all four registrations, so a new search path must be added above this
        // line for the call to include it.
        HBRouter.sort();
    }
}
