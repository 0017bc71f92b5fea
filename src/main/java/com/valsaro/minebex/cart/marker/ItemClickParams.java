/*
 * Copies seller uid, brand id, item id and source from a click event's parameters into plain
 * fields; a null event leaves the ints at 0 and iid null.
 */
package com.valsaro.minebex.cart.marker;

import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;

final public class ItemClickParams {
    public int sellerUid;
    public String iid;
    public int brandId;
    public int fromSource;

    public ItemClickParams(UnknownClickEvent event) {
        if (event != null) {
            sellerUid = event.getIntParam("seller_uid");
            brandId = event.getIntParam("brand_id");
            iid = event.getParam("iid");
            fromSource = event.getIntParam("from_source");
        }
    }
}
