/*
 * A POST request that updates a material, with the reply parsed into the same
 * MaterialItemAddResult type the add request uses. Only video_img can be set here, through a
 * chainable setter.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.MaterialItemAddResult;

public class MaterialItemEditRequest extends BdBaseRequest<MaterialItemAddResult> {
    public MaterialItemEditRequest() {
        setApiMethod("beidian.material.item.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final MaterialItemEditRequest setVideoImg(String img) {
        mEntityParams.put("video_img", img);
        return this;
    }
}
