/*
 * Builds a paged GET request for notices, parsed into C2CMyNoticeList. The setters write page,
 * page_size and notice_type into the URL parameters, and each returns this so the calls can be
 * chained in any order.
 */
package com.valsaro.minebex.message.messagecenter.request;

import com.valsaro.minebex.message.messagecenter.model.C2CMyNoticeList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetMyMessageRequest extends BaseApiRequest<C2CMyNoticeList> {

    public GetMyMessageRequest() {
        setApiMethod("minebex.ctc.notice.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final GetMyMessageRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetMyMessageRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public final GetMyMessageRequest setNoticeType(String noticeType) {
        mUrlParams.put("notice_type", noticeType);
        return this;
    }
}
