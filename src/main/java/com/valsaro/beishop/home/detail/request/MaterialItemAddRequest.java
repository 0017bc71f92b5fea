/*
 * Builds a POST request that publishes a material. Each setter writes one body field into
 * mEntityParams and returns this, so calls can be chained before the request is sent.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.MaterialItemAddResult;

//发布素材
public class MaterialItemAddRequest extends BdBaseRequest<MaterialItemAddResult> {

    public MaterialItemAddRequest() {
        setApiMethod("beidian.material.item.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final MaterialItemAddRequest setShareImgs(String shareImgs) {
        mEntityParams.put("share_imgs", shareImgs);
        return this;
    }

    public final MaterialItemAddRequest setVideoImg(String img) {
        mEntityParams.put("video_img", img);
        return this;
    }

    /**
     * Unlike the two image setters, share_type is stored as an int rather than a string.
     */
    public final MaterialItemAddRequest setShareType(int type) {
        mEntityParams.put("share_type", type);
        return this;
    }
}
