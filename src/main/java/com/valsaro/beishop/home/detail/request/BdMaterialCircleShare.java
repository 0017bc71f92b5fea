/*
 * Sends a POST that names one material through a chained setter; the constructor fixes the API
 * method and type, and the reply is read as a plain BaseModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.upload.net.model.BaseModel;

public class BdMaterialCircleShare extends BaseApiRequest<BaseModel> {
    public BdMaterialCircleShare() {
        setApiMethod("beidian.material.circle.share");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final BdMaterialCircleShare setMaterialId(int materialId){
        mEntityParams.put("material_id", materialId);
        return this;
    }
}
