/*
 * Receives the outcome of the follow request that the post row callback queues. On success it
 * copies the returned follow status onto the same PostInfo the row shows and redraws every row
 * with notifyDataSetChanged, so the button shows the new state. On failure it passes the exception
 * to the fragment's handleException.
 */
package com.valsaro.beishop.home.detail;

import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.beishop.home.detail.model.PostInfo;
import com.valsaro.beishop.home.detail.provider.PostFollowerRequest;

final class CommentListFollowListener extends SimpleListener {
    private PdtCommentListFragment fragment;
    private PostInfo postInfo;

    CommentListFollowListener(PdtCommentListFragment pdtCommentListFragment, PostInfo postInfo) {
        this.fragment = pdtCommentListFragment;
        this.postInfo = postInfo;
    }

    @Override
    public final void onSuccess(Object data) {
        PostFollowerRequest.ResultData resultData = (PostFollowerRequest.ResultData) data;
        com.dovar.dtoast.c.a(this.fragment.getContext(), resultData.message);
        this.postInfo.mFollowStatus = resultData.followStatus;
        this.fragment.adapter.notifyDataSetChanged();

    }

    @Override
    public final void onError(Exception e) {
        this.fragment.handleException(e);
    }
}
