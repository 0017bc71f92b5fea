/*
 * Builds a request for the API method minebex.user.invite.get, typed to InviteFriendModel.
 */
package com.valsaro.minebex.module.invite;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 邀请好友
 */
public class InviteFriendRequest extends BaseApiRequest<InviteFriendModel> {

    public InviteFriendRequest() {
        super();
        setApiMethod("minebex.user.invite.get");
    }
}
