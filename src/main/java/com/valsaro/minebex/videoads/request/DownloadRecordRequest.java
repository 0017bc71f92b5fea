/*
 * Builds a POST to the rebate.layout.record API method, which records a landing event. The two
 * setters put the layout and backflow scene IDs into the entity parameters and return the request
 * so calls can be chained.
 */
package com.valsaro.minebex.videoads.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DownloadRecordRequest extends BaseApiRequest<CommonData> {

    public DownloadRecordRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("rebate.layout.record");
    }

    //布局场景ID
    public DownloadRecordRequest setLayoutScene(String layoutScene) {
        mEntityParams.put("layoutScene", layoutScene);
        return this;
    }

    //落地场景ID
    public DownloadRecordRequest setBackflowScene(String backflowScene) {
        mEntityParams.put("backflowScene", backflowScene);
        return this;
    }

    @Override
    public String getHost() {
        return "https://api.shop.example/gateway/route";
    }
}
