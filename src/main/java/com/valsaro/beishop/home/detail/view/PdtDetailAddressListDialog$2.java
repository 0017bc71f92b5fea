package com.valsaro.beishop.home.detail.view;

import android.view.View;

import com.google.gson.Gson;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.beishop.home.detail.adapter.PdtDetailAddressListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result handler for the address list request. It fills the dialog's adapter or switches the empty
 * view to a retry state.
 */
final class PdtDetailAddressListDialog$2 implements ActionCallback {
    final PdtDetailAddressListDialog dialog;

    PdtDetailAddressListDialog$2(PdtDetailAddressListDialog pdtdetailaddresslistdialog) {
        dialog = pdtdetailaddresslistdialog;
    }

    @Override
    public final void onSuccess(Object obj) {
        // A null result leaves the loading indicator showing and offers no retry.
        if (obj == null) {
            return;
        }
        try {
            // Assumes the result is a JSON string. A non-string or malformed payload is caught
            // below, and the loading indicator stays up.
            List list = (List) (new Gson()).fromJson((String) obj, new PdtDetailAddressListDialog$2$1(this).getType());
            if (dialog.addressAdapter != null && list != null && list.size() > 0) {
                dialog.addressAdapter.itemId = dialog.itemId;
                PdtDetailAddressListAdapter adapter = dialog.addressAdapter;
                if (list != null && !list.isEmpty()) {
                    adapter.items = list;
                    adapter.notifyDataSetChanged();
                }
                dialog.mEmptyView.setVisibility(View.GONE);
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("router", "obm/product/detail");
                eventMap.put("e_name", "\u5546\u8be6_\u9009\u62e9\u5730\u5740\u5f39\u7a97\u66dd\u5149");
                eventMap.put("item_id", dialog.itemId);
                // The exposure event fires only when at least one address was shown.
                PageTracker.getInstance().trackGlobalEvent("float_start", eventMap);
                return;
            }
            // An empty or missing list shows the message view, and tapping it requests the list
            // again.
            dialog.mEmptyView.showMessageWithImage("", -1, view -> dialog.loadAddressList());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onError() {
        dialog.mEmptyView.showLoadFailed(view -> dialog.loadAddressList());
    }

    @Override
    public final void onComplete() {
    }

}
