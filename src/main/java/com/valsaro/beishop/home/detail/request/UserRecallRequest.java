/*
 * Builds the user recall request with module fixed to material. setIid adds the item id as a
 * string and returns the same request, so calls can be chained.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.detail.model.UserRecallModel;

/**
 * 用户召回接口
 */
public class UserRecallRequest extends BaseApiRequest<UserRecallModel> {
    public UserRecallRequest(){
        setApiMethod("beidian.user.recall.index");
        mUrlParams.put("module","material");
    }
    public final UserRecallRequest setIid(String iidString){
        mUrlParams.put("iid",iidString);
        return this;
    }
}
