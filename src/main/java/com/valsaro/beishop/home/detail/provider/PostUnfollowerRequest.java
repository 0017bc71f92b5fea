/*
 * Works like the follow request but calls community.member.unfollow, and reuses
 * PostFollowerRequest.ResultData to read follow_status from the response.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PostUnfollowerRequest extends PageRequest<PostFollowerRequest.ResultData> {

    public PostUnfollowerRequest() {
        setApiMethod("community.member.unfollow");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final PostUnfollowerRequest setFollowUid(long followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }

}
