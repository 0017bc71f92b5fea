/*
 * Opens the user's own material target from the list header. The target comes from the result that
 * was current when onSuccess bound this listener. Without a session it opens the login route and
 * stops. With a session it opens result.myMaterial.target through BeidianUtils.openTarget and logs
 * an event_click carrying the item id.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;

import java.util.HashMap;
import java.util.Map;

final class MyMaterialHeaderClickListener implements View.OnClickListener {
    private MaterialListResponseListener listener;
    private PdtMaterialListResult result;

    MyMaterialHeaderClickListener(MaterialListResponseListener outer, PdtMaterialListResult result) {
        this.listener = outer;
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        if (!AccountManager.hasSession()) {
            HBRouter.open(MinebexApp.getCurrentActivity(), "beibeiaction://beidian/ask_login");
            return;
        }
        // myMaterial is non-null here, because onSuccess creates this listener only when it is.
        BeidianUtils.openTarget(this.listener.owner.fragment.getActivity(), this.result.myMaterial.target);

        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "我的素材");
        params.put("iid", this.listener.owner.fragment.itemId);
        PageTracker.getInstance().trackGlobalEvent("event_click", params);
    }
}
