/*
 * A POST whose constructor sets only the delete API method and type; no parameters are added here,
 * and the reply decodes to DeleteMaterialModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.DeleteMaterialModel;

public class DeleteMyMaterialRequest extends BdBaseRequest<DeleteMaterialModel> {
    public DeleteMyMaterialRequest(){
        setApiMethod("beidian.material.item.delete");
        setRequestType(NetRequest.RequestType.POST);
    }
}
