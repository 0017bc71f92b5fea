package com.valsaro.beishop.mine.collection.provider;

import com.dovar.dtoast.c;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.CommonData;

final class PostItemProvider$PostViewHolder$5 implements ActionCallback {

    private PostItemProvider.PostViewHolder holder;

    PostItemProvider$PostViewHolder$5(PostItemProvider.PostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(Object result) {
        if (result == null) {
            return;
        }
        if (result instanceof CommonData) {
            CommonData data = (CommonData) result;
            // Show the server message, then notify the callback on success
            c.a(holder.provider.context, data.message);
            if (!data.success) {
                return;
            }
            // Refreshes the list only on success and when a callback is attached. Without a
            // callback the toast is the only effect.
            if (holder.provider.callback != null) {
                holder.provider.callback.onRefresh();
                return;
            } else {
                return;
            }
        }

    }

    /**
     * Errors and completion are left without handling, so a failed request shows nothing.
     */
    @Override
    public final void onError() {
    }

    @Override
    public final void onComplete() {
    }
}
