/*
 * Handles a click on one product in the super hot group. It first reports a tracking event
 * carrying the router, the bid and the product id, then opens the product's jump target with the
 * owning product view's context.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.HashMap;
import java.util.Map;

public final class SuperHotProductClickListener implements View.OnClickListener {

    private SuperHotProductView superHotProductView;
    private String bid;
    private HomeProductModel model;

    public SuperHotProductClickListener(SuperHotProductView view, String bid, HomeProductModel model) {
        this.superHotProductView = view;
        this.bid = bid;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        //点击埋点，在跳转之前上报
        Map<String, Object> position = new HashMap<>();
        position.put("router", "obm/mart/home");
        position.put("bid", bid);
        position.put("item_id", model.mIId);
        AnalyseManager2.getTracker().onPageStartWithParams("首页_超级爆款团_团商品点击", position);

        // The product view sets this public field in its constructor, so it is set before any
        // click can arrive.
        Context context = superHotProductView.context;
        UrlRouter.open(context, model.mJumpTarget, null);
    }
}
