/*
 * A GET call to the material record add method with no parameters set by the constructor; its
 * reply parses into MaterialRecordAddResult.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.MaterialRecordAddResult;

//分享信息埋点
public class MaterialRecordAddRequest extends BaseApiRequest<MaterialRecordAddResult> {

    public MaterialRecordAddRequest() {
        setApiMethod("beidian.material.record.add");
        setRequestType(NetRequest.RequestType.GET);
    }
}
