package com.valsaro.beishop.home.home.view.newproductview;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the promoted item's target and logs the click; with an empty target nothing happens and
 * nothing is logged.
 */
final class CardViewHolder$5 implements View.OnClickListener {
    private CardViewHolder holder;
    private HomeNewProductModel.MainPromoteBean promoteBean;
    private int position;

    CardViewHolder$5(CardViewHolder holder, HomeNewProductModel.MainPromoteBean promoteBean, int position) {
        this.holder = holder;
        this.promoteBean = promoteBean;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(promoteBean.mTarget)) {
            Ads adsBean = new Ads();
            adsBean.target = promoteBean.mTarget;
            UrlRouter.openAds(MinebexApp.getCurrentActivity(), adsBean);
            // Brand entries and plain products are logged under different event names.
            String eventName = promoteBean.isBrand() ? "新品_主推款_新品牌入驻点击" : "新品_主推款商品";
            Map<String, Object> params = new HashMap();
            params.put("router", "obm/mart/home");
            // Type 1 only for "today_main"; every other value, null included, logs 2.
            params.put("type", "today_main".equals(promoteBean.mType) ? 1 : 2);
            params.put("tab", "新品");
            params.put("id", promoteBean.mIid);
            // -1 means no position, so the key is left out instead of sending -1.
            if (position != -1) {
                params.put("position", position);
            }

            PageTracker.getInstance().trackPageEvent(null, eventName, params);
        }
    }
}
