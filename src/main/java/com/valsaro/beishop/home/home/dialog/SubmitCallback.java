/*
 * Handles the CommonData result of a request: on success it passes the holder's context and the
 * server message to c.a, and when the response reports success it routes to the shop home URL.
 */
package com.valsaro.beishop.home.home.dialog;

import android.os.Bundle;

import com.dovar.dtoast.c;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.UrlRouter;

final class SubmitCallback implements ResultCallback<CommonData> {
    private InputDialog.InputHolder owner;

    @Override // com.valsaro.minebex.net.ResultCallback
    public final void onError(Exception exc) {
    }

    SubmitCallback(InputDialog.InputHolder holder) {
        this.owner = holder;
    }

    @Override // com.valsaro.minebex.net.ResultCallback
    public final void onSuccess(CommonData commonData) {
        CommonData commonData2 = commonData;
        c.a(this.owner.context, commonData2.message);
        // The message is passed on even when success is false; only the navigation depends on the
        // flag.
        if (commonData2.success) {
            UrlRouter.route(this.owner.context, "minebex://bd/shop/home", (Bundle) null);
        }
    }

    @Override // com.valsaro.minebex.net.ResultCallback
    public final void onComplete() {
    }
}
