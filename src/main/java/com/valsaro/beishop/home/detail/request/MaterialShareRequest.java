/*
 * A GET request for rate share details. The constructor puts iid, biz_id and biz_type straight
 * into the URL parameters, and the chainable setTab adds an optional tab.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.sharenew.model.ShareRequestModel;

//分享信息详情
public class MaterialShareRequest extends BaseApiRequest<ShareRequestModel> {

    public MaterialShareRequest(String iid, String bizId, String bizType) {
        setApiMethod("beidian.rate.share.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("iid", iid);
        mUrlParams.put("biz_id", bizId);
        mUrlParams.put("biz_type", bizType);
    }

    /**
     * When setTab is never called, no tab key is sent; the value is stored as an int, not as a
     * string.
     */
    public final MaterialShareRequest setTab(int tab) {
        mUrlParams.put("tab", tab);
        return this;
    }
}
