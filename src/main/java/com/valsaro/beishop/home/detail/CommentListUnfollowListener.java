/*
 * Receives the outcome of the unfollow request queued when a post row's follow toggle turns off.
 * On success it stores the returned follow status on the shown PostInfo and redraws all rows. On
 * failure the fragment's handleException takes the exception. It matches the follow listener step
 * for step.
 */
package com.valsaro.beishop.home.detail;

import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.beishop.home.detail.model.PostInfo;
import com.valsaro.beishop.home.detail.provider.PostFollowerRequest;

final class CommentListUnfollowListener extends SimpleListener {
    private PdtCommentListFragment fragment;
    private PostInfo postInfo;

    CommentListUnfollowListener(PdtCommentListFragment pdtCommentListFragment, PostInfo postInfo) {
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
