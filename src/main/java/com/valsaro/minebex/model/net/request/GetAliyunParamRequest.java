/*
 * POST request that fetches OSS upload parameters as an AliyunParam. setUpsign adds the encrypted
 * upsign body parameter.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.imgupload.aliyun.AliyunParam;

public class GetAliyunParamRequest extends BaseApiRequest<AliyunParam> {

    public GetAliyunParamRequest() {
        setApiMethod("minebex.outer.oss.param.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetAliyunParamRequest setUpsign(String bucket, int expire, int sceneId, String ext) {
        try {
            // Joins the four values with semicolons: bucket "img", expire 3600, scene 2 and ext
            // "jpg" give img;3600;2;jpg.
            String upsign = String.format("%s;%d;%d;%s", bucket, expire, sceneId, ext);
            mEntityParams.put("upsign", SecurityUtils.desEncryptBase64(upsign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
