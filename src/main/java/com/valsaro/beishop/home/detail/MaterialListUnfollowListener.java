/*
 * Handles the reply to an unfollow request from a post row. The message goes to
 * com.dovar.dtoast.c.a, and the returned followStatus is stored on the tapped row's PostInfo. The
 * adapter then redraws every row, and any error goes to the fragment's handleException.
 */
package com.valsaro.beishop.home.detail;

import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.beishop.home.detail.model.PostInfo;
import com.valsaro.beishop.home.detail.provider.PostFollowerRequest;

final class MaterialListUnfollowListener extends SimpleListener {
    private PdtMaterialListFragment fragment;
    private PostInfo postInfo;

    MaterialListUnfollowListener(PdtMaterialListFragment fragment, PostInfo postInfo) {
        this.fragment = fragment;
        this.postInfo = postInfo;
    }

    @Override
    public void onSuccess(Object object) {
        PostFollowerRequest.ResultData msg = (PostFollowerRequest.ResultData) object;
        com.dovar.dtoast.c.a(this.fragment.getContext(), msg.message);
        this.postInfo.mFollowStatus = msg.followStatus;
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        this.fragment.handleException(e);
    }
}
