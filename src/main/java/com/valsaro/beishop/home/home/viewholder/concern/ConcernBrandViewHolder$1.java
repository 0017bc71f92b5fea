package com.valsaro.beishop.home.home.viewholder.concern;

import com.dovar.dtoast.c;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;

/**
 * Result handler for a concern request. On success it hides the holder's concern view, and it
 * always shows the message from the server.
 */
final class ConcernBrandViewHolder$1 implements ResultCallback {
    private ConcernBrandViewHolder holder;

    ConcernBrandViewHolder$1(ConcernBrandViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(Object result) {
        CommonData data = (CommonData) result;
        if (data.success) {
            // 8 is View.GONE, so the hidden view also takes no space.
            this.holder.concernView.setVisibility(8);
        }
        c.a(this.holder.context, data.message);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        c.a(this.holder.context, e.toString());
    }
}
