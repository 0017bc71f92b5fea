/*
 * Builds a POST request to the community.member.follow API with the target user's id sent as
 * follow_uid, and parses follow_status from the response into ResultData.followStatus.
 * setFollowUid returns this for chaining and is meant to be called before the request is sent.
 */
package com.valsaro.beishop.home.detail.provider;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PostFollowerRequest extends PageRequest<PostFollowerRequest.ResultData> {

    public static class ResultData extends CommonData {
        @SerializedName("follow_status")
        public int followStatus;
    }

    public PostFollowerRequest() {
        setApiMethod("community.member.follow");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final PostFollowerRequest setFollowUid(long followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }

}
