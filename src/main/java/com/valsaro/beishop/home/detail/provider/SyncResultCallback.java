/*
 * Reply handler for the sync add request. On success, if the provider's fragment is still set, it
 * passes the server message to c.a with the fragment's activity. Errors go to
 * ErrorHandler.handleError.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;

final class SyncResultCallback implements ResultCallback<CommonData> {

    private SyncClickListener owner;

    SyncResultCallback(SyncClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(CommonData result) {
        if (result == null || owner.provider.fragment == null) return;
        com.dovar.dtoast.c.a(owner.provider.fragment.getActivity(), result.message);
    }

    @Override
    public void onError(Exception e) {
        ErrorHandler.handleError(e);
    }
}
