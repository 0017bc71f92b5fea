package com.valsaro.beishop.mine.api;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.mine.collection.request.PostFavoriteUpdateRequest;

/**
 * beibeiaction://quaner/post_favorite_update?post_id=...: takes the post out of the favourites and
 * answers the server's CommonData.
 */
public class PostFavoriteUpdateAction extends AbstractAction<PostFavoriteUpdateAction.Params> {

    /**
     * Parsed from the action URI. Only post_id is read, so other query values such as favorite
     * have no effect here.
     */
    public static final class Params extends MineBexBaseModel {
        @SerializedName("post_id")
        public String postId;
    }

    @Override
    public void action(Params params, ActionCallback callback) {
        // post_id is passed on as parsed, even when missing.
        PostFavoriteUpdateRequest request = new PostFavoriteUpdateRequest().setPostId(params.postId);
        request.setRequestListener(new ResultCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                // The exception is dropped, and the callback gets no details.
                callback.onError();
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
        // The listener has to be set before this call, which is what sends the request.
        ApiBlockChecker.checkBlocked(request);
    }
}
