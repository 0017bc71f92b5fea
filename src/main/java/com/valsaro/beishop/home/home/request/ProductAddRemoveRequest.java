/*
 * POST request that adds a product to the shop or removes one, answered as CommonData. The
 * constructor fixes only the type. setOperation chooses the API method and setIid puts the item id
 * in the body, in either order.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 添加/移除商品request
 */

public class ProductAddRemoveRequest extends BaseApiRequest<CommonData> {

    public ProductAddRemoveRequest() {
        setRequestType(NetRequest.RequestType.POST);
    }

    public final ProductAddRemoveRequest setOperation(int op) {
        // 1 selects add and 2 selects remove. Any other value leaves the API method unset, or as
        // it was set before.
        if (op == 1) {
            setApiMethod("beidian.shop.product.add");
        } else if (op == 2) {
            setApiMethod("beidian.shop.product.remove");
        }
        return this;
    }

    public final ProductAddRemoveRequest setIid(int iid) {
        // The iid goes into the POST body, and a repeated call replaces the earlier value.
        mEntityParams.put("iid", iid);
        return this;
    }

}
