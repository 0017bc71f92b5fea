/*
 * A GET request to the material mine count method with no parameters of its own; its reply parses
 * into MyMaterialCountModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.MyMaterialCountModel;

//素材管理列表总数信息
public class MyMaterialCountRequest extends BaseApiRequest<MyMaterialCountModel> {
    public MyMaterialCountRequest() {
        setApiMethod("beidian.material.mine.count");
        setRequestType(NetRequest.RequestType.GET);
    }
}
