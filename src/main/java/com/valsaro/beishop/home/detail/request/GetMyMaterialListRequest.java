/*
 * Shares MyMaterialListResult with the by-product request; only the API method differs, and no
 * parameters are set here.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.MyMaterialListResult;

public class GetMyMaterialListRequest extends BdBaseRequest<MyMaterialListResult> {
    public GetMyMaterialListRequest(){
        setApiMethod("beidian.material.user.list");
    }
}
