/*
 * Forwards a successful response to the holder's callback. Errors and completion are ignored, so a
 * failed request leaves the hongbao view as it was.
 */
package com.valsaro.minebex.order.activity;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.model.HongBao610;

final class Hongbao610RequestListener implements ResultCallback {
    private Hongbao610Holder holder;

    Hongbao610RequestListener(Hongbao610Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Exception e) {

    }

    @Override
    public final void onSuccess(Object data) {
        // The response becomes args[0] of invoke, where it is cast back to HongBao610.
        holder.hongbaoCallback.invoke((HongBao610) data);
    }
}
