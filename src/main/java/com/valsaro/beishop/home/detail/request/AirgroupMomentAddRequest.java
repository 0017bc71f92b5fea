package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.SyncMomentInfoBean;

/**
 * 同步到社群相册: posts one material as a moment of the user's community album.
 */
public class AirgroupMomentAddRequest extends BaseApiRequest<CommonData> {

    public AirgroupMomentAddRequest() {
        setApiMethod("airgroup.moment.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * info must not be null, because every field is read. Keys are the server's snake_case names.
     */
    public void setSyncMomentInfo(SyncMomentInfoBean info) {
        mEntityParams.put("forward", info.forward);
        mEntityParams.put("iid", info.iid);
        mEntityParams.put("imgs", info.imgs);
        mEntityParams.put("moment_source", info.momentSource);
        mEntityParams.put("moment_type", info.momentType);
        mEntityParams.put("parent_id", info.parentId);
        mEntityParams.put("pid", info.pid);
        mEntityParams.put("show_scope", info.showScope);
        mEntityParams.put("text", info.text);
        mEntityParams.put("videos", info.videos);
    }
}
