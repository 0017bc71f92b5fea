package com.valsaro.beishop.mine.collection.viewholder;

import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

/**
 * Opens a recommended product and logs the click.
 */
public final class GuessULikeHolder$1 implements RecommendItemView.OnProductClickListener {
    private GuessULikeHolder holder;
    private RecommendItemInfo item;

    public GuessULikeHolder$1(GuessULikeHolder holder, RecommendItemInfo recommendItemInfo) {
        this.holder = holder;
        this.item = recommendItemInfo;
    }

    @Override
    public final void onProductClick(RecommendItemInfo recommendItemInfo) {
        // A null item opens nothing and logs nothing.
        if (recommendItemInfo == null) {
            return;
        }
        // The fallback detail URL uses the iid of the item given to the constructor. Tracking
        // below uses the clicked item's iid.
        if (TextUtils.isEmpty(recommendItemInfo.mTarget)) {
            HBRouter.open(MinebexApp.getApplication(), BeidianUtils.toRouterUrl("obm/product/detail") + "?iid=" + this.item.mIid);
        } else {
            HBRouter.open(MinebexApp.getApplication(), recommendItemInfo.mTarget);
        }
        // Concatenating with "" turns the iid into text whatever its type.
        GuessULikeHolder.trackClick("APP收藏_商品列表_点击猜你喜欢", "" + recommendItemInfo.mIid);
    }
}
