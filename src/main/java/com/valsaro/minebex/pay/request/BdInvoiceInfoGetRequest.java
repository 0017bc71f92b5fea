/*
 * Parameterless request that names its API method; the response is typed as BdInvoiceInfo.
 */
package com.valsaro.minebex.pay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pay.model.BdInvoiceInfo;

public class BdInvoiceInfoGetRequest extends BaseApiRequest<BdInvoiceInfo> {

    public BdInvoiceInfoGetRequest(){
        setApiMethod("beidian.invoice.info.get");
    }

}
