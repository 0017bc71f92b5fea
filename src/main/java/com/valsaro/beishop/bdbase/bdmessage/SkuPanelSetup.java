/*
 * Click listener for the banner content. It hands the message data captured at show time to the
 * popup's holder and then closes the popup. With no current activity, the click is ignored and the
 * popup stays open.
 */
package com.valsaro.beishop.bdbase.bdmessage;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.AppGlobals;

final class SkuPanelSetup implements View.OnClickListener {
    private MessagePopup popup;
    private Object data;

    SkuPanelSetup(MessagePopup popup, Object msgData) {
        this.popup = popup;
        data = msgData;
    }

    @Override
    public void onClick(View v) {
        Activity currentAct = AppGlobals.getCurrentActivity();
        if (currentAct == null) {
            return;
        }

        popup.msgHolder.onClick(data);
        popup.dismiss();
    }
}
