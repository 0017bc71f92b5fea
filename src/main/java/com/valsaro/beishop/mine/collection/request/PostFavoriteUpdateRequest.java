package com.valsaro.beishop.mine.collection.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Takes a post out of the favourites (the list comes from GetPostsResultRequest).
 */
public class PostFavoriteUpdateRequest extends BaseApiRequest<CommonData> {

    public PostFavoriteUpdateRequest() {
        setApiMethod("community.post.favorite.update");
    }

    /**
     * Only post_id is sent, in the URL. This request has no on/off parameter.
     */
    public final PostFavoriteUpdateRequest setPostId(String postId) {
        mUrlParams.put("post_id", postId);
        return this;
    }
}
