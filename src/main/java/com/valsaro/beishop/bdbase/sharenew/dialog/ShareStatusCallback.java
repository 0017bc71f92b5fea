/*
 * Receives the outcome of an UpdateShareStatusRequest. When the request is present and the server
 * result reports success, it posts a StringEvent with the message "refreshDetail()" on the default
 * EventBus so subscribers can react; errors are only printed, and completion does nothing.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.event.StringEvent;
import com.valsaro.beishop.bdbase.sharenew.request.UpdateShareStatusRequest;

import de.greenrobot.event.EventBus;

final class ShareStatusCallback implements ResultCallback<CommonData> {
    private UpdateShareStatusRequest request;

    private TrialShareDialog shareDialog;

    ShareStatusCallback(TrialShareDialog shareDialog,
                               UpdateShareStatusRequest request) {
        this.shareDialog = shareDialog;
        this.request = request;
    }

    @Override
    public void onSuccess(CommonData result) {
        // Both conditions must hold, so a callback built with a null request never posts, even on
        // success.
        if (request != null && result.success) {
            EventBus eventBus = EventBus.getDefault();
            StringEvent event = new StringEvent();
            // Subscribers match on this exact string, so changing it changes which handlers
            // respond.
            event.message = "refreshDetail()";
            eventBus.post(event);
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
