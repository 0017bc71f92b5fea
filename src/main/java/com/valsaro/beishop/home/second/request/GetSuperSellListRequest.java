/*
 * Paged request for the super-sell product list, parsed into SuperSellList; it starts at page 1
 * and can carry a time_slot_id parameter.
 */
package com.valsaro.beishop.home.second.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.second.model.SuperSellList;

/**
 * 超级卖货Tab下单品列表
 */
public class GetSuperSellListRequest extends PageRequest<SuperSellList> {

    public GetSuperSellListRequest() {
        setApiMethod("beidian.airtemai.super.sell.get");
        setPage(1);
    }

    /**
     * Returns this so the call chains directly after the constructor.
     */
    public final GetSuperSellListRequest setTimeSlotId(final int timeSlotId) {
        mUrlParams.put("time_slot_id", timeSlotId);//时间ID
        return this;
    }

}
