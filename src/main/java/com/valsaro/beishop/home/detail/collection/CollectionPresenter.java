/*
 * Routes the outcome of a favorite-update network request to a CollectionListener. The callback
 * field can be handed to a request as its result handler. On success it reads isFavorAdd from the
 * response and calls either onFavorAdded or onFavorRemoved. Errors go to the shared ErrorHandler,
 * and completion needs no work.
 */
package com.valsaro.beishop.home.detail.collection;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.home.detail.collection.request.BdItemFavoriteUpdateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏请求的 presenter
 */
public final class CollectionPresenter {

    public List<BaseApiRequest> requests = new ArrayList<>();

    public CollectionListener listener;

    public BdItemFavoriteUpdateRequest updateRequest;

    public boolean isFavor;

    /**
     * The listener is required: the success path calls it without a null check.
     */
    public CollectionPresenter(CollectionListener listener) {
        this.listener = listener;
    }

    public ResultCallback<CollectionProductModel> callback = new ResultCallback<CollectionProductModel>() {
        @Override
        public void onSuccess(CollectionProductModel result) {
            // A false isFavorAdd counts as a removal. Gson also leaves the field false when the
            // response omits it.
            if (!result.isFavorAdd) {
                listener.onFavorRemoved(result);
            } else {
                listener.onFavorAdded(result);
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleError(e);
        }

        // Both outcomes are fully handled in onSuccess and onError, so nothing is left to do on
        // completion.
        @Override
        public void onComplete() {
        }
    };

    public interface CollectionListener {
        void onFavorAdded(CollectionProductModel model);

        void onFavorRemoved(CollectionProductModel model);
    }
}
