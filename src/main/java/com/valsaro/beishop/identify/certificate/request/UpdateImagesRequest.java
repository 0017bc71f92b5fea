/*
 * POST request for the certificate image upload API method, answering with CommonData; the class
 * sets only the method name and request type.
 */
package com.valsaro.beishop.identify.certificate.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 上传证件照
 */
public class UpdateImagesRequest extends BaseApiRequest<CommonData> {

    public UpdateImagesRequest() {
        setApiMethod("minebex.user.card.update.images");
        setRequestType(NetRequest.RequestType.POST);
    }
}
