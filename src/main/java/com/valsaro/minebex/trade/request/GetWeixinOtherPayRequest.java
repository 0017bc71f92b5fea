/*
 * Fetches share data from minebex.trade.daifu.share.get as a GET and reads WeixinOtherPrepay.
 * setTid puts the trade id into the URL parameters, and any exception from that put is printed
 * rather than thrown.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.WeixinOtherPrepay;

public class GetWeixinOtherPayRequest extends BaseApiRequest<WeixinOtherPrepay> {

    public GetWeixinOtherPayRequest() {
        setApiMethod("minebex.trade.daifu.share.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetWeixinOtherPayRequest setTid(String tid) {
        try {
            mUrlParams.put("tid", tid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
