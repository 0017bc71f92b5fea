/*
 * POST request that fetches COS upload parameters as a TxyunParam. setUpsign attaches the
 * encrypted upsign body parameter.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.imgupload.txyun.TxyunParam;

public class GetTxyunParamRequest extends BaseApiRequest<TxyunParam> {
    public GetTxyunParamRequest() {
        setApiMethod("minebex.outer.cos.param.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetTxyunParamRequest setUpsign(String bucket, int expire, int sceneId, String ext) {
        try {
            // Format is bucket;expire;sceneId;ext, so "a", 60, 1 and "png" give a;60;1;png.
            String upsign = String.format("%s;%d;%d;%s", bucket, expire, sceneId, ext);
            mEntityParams.put("upsign", SecurityUtils.desEncryptBase64(upsign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
