/*
 * Event carrying an action name and an optional JSON payload; each is-method checks the action
 * against one fixed name using TextUtils.equals.
 */
package com.valsaro.beishop.bdbase.event;

import android.text.TextUtils;

import org.json.JSONObject;

public final class NotificationEvent {
    public String action;
    public JSONObject payload;

    public NotificationEvent(String _action) {
        action = _action;
    }

    public NotificationEvent(String _action, JSONObject _payload) {
        action = _action;
        payload = _payload;
    }

    /**
     * A null action yields false here and in the two checks below.
     */
    public boolean isTradeListRefresh() {
        return TextUtils.equals(action, "BBTradeListTableViewNeedsRefresh");
    }

    public boolean isOrderListUpdate() {
        return TextUtils.equals(action, "BDOrderListUpdate");
    }

    public boolean isOrderListBalance() {
        return TextUtils.equals(action, "BDOrderListBalance");
    }
}
