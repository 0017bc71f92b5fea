/*
 * The constructor sets only the API method; no parameters are added here, and the reply decodes to
 * MyMaterialListResult.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.MyMaterialListResult;

public class GetMyMaterialByProductRequest extends BdBaseRequest<MyMaterialListResult> {
    public GetMyMaterialByProductRequest(){
        setApiMethod("beidian.material.user.item");
    }
}
