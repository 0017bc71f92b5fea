/*
 * A POST request returning CommonData; unlike its siblings, its constructor sets no API method or
 * parameters.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ProductAddRemoveRequest extends BaseApiRequest<CommonData> {

    public ProductAddRemoveRequest() {
        setRequestType(NetRequest.RequestType.POST);
    }

}
