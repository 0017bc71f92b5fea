/*
 * POST request that fetches Upyun upload parameters as an UpyunParam. setUpsign adds the encrypted
 * upsign body parameter.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetUpyunParamRequest extends BaseApiRequest<UpyunParam> {

    public GetUpyunParamRequest() {
        setApiMethod("minebex.outer.upyun.param.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetUpyunParamRequest setUpsign(String bucket, int expire, int sceneId, String ext) {
        try {
            // Semicolon-joined, so "b", 120, 3 and "gif" give b;120;3;gif before encryption.
            String upsign = String.format("%s;%d;%d;%s", bucket, expire, sceneId, ext);
            mEntityParams.put("upsign", SecurityUtils.desEncryptBase64(upsign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
