/*
 * Holds one product status-update request, the list position it concerns and a listener to notify.
 * When the response says the product was removed from favorites rather than added, requestListener
 * passes the stored position to StatusListener.onStatusChanged. Errors only go to ErrorHandler.
 */
package com.valsaro.beishop.mine.collection.presenter;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.mine.collection.request.CollectionProductStatusUpdateRequest;

/**
 * 商品状态变化的管理类
 */
public final class ProductStatusUpdater {

    public CollectionProductStatusUpdateRequest request;

    /* 商品在列表中的position(index) */
    public int position;

    public ResultCallback requestListener = new ResultCallback() {

        @Override
        public void onSuccess(Object result) {
            CollectionProductStatusUpdateRequest.CollectionProductStatusModel model =
                    (CollectionProductStatusUpdateRequest.CollectionProductStatusModel) result;

            // 当前请求为删除收藏时才触发
            if (!model.isFavorAdd) {
                // The position reported is the field's value when the response arrives, so it has
                // to be set before the request is sent.
                statusListener.onStatusChanged(position);
            }
        }

        @Override
        public void onComplete() {
            if (statusListener == null) {
                return;
            }

        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleError(e);
        }
    };

    StatusListener statusListener;

    public ProductStatusUpdater(StatusListener listener) {
        statusListener = listener;
    }

    public interface StatusListener {
        void onStatusChanged(int position);
    }
}
