/*
 * Paged GET request for obm.coupon.share.list, 20 items per page. The response parses into
 * BeiBiShareRecordShareModel.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.coupon.model.BeiBiShareRecordShareModel;

public class BeiBiShareRecordListRequest extends PageRequest<BeiBiShareRecordShareModel>{

    public BeiBiShareRecordListRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("obm.coupon.share.list");
        setPageSize(20);
    }
}
