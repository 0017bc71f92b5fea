/*
 * POST call to the store item up-shelf API method with a CommonData reply; the constructor adds no
 * parameters.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ProductUpdateShelfMiniRequest extends BaseApiRequest<CommonData> {

    public ProductUpdateShelfMiniRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("beidian.tools.store.item.upshelf");
    }
}
