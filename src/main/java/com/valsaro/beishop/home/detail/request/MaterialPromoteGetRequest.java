/*
 * A GET request to the material promote method; it sets no parameters itself, and its reply parses
 * into MaterialPromote.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.MaterialPromote;

public class MaterialPromoteGetRequest  extends BaseApiRequest<MaterialPromote> {
    public MaterialPromoteGetRequest() {
        setApiMethod("beidian.material.promote.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
