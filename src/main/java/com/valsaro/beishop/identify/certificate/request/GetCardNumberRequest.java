/*
 * GET request for one page of certificates, parsed into CertificateList; setPage and setPageSize
 * store "page" and "page_size" in the entity params and return the request, so both can be chained
 * before sending.
 */
package com.valsaro.beishop.identify.certificate.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.identify.certificate.model.CertificateList;

/**
 * 获取证件列表
 */
public class GetCardNumberRequest extends BaseApiRequest<CertificateList> {

    public GetCardNumberRequest() {
        setApiMethod("minebex.user.card.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final GetCardNumberRequest setPage(int pPage) {
        mEntityParams.put("page", pPage);
        return this;
    }

    public final GetCardNumberRequest setPageSize(int pPageSize) {
        mEntityParams.put("page_size", pPageSize);
        return this;
    }
}
