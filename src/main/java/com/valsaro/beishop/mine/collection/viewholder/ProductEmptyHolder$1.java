package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.mine.collection.model.CollectionEmptyPageInfo;

public final class ProductEmptyHolder$1 implements View.OnClickListener {
    private ProductEmptyHolder holder;
    private Context context;
    private CollectionEmptyPageInfo info;

    public ProductEmptyHolder$1(ProductEmptyHolder holder, Context context, CollectionEmptyPageInfo collectionEmptyPageInfo) {
        this.holder = holder;
        this.context = context;
        this.info = collectionEmptyPageInfo;
    }

    @Override
    public final void onClick(View v) {
        // Routes to the info's target first, then logs the click under the empty-list event name.
        HBRouter.open(this.context, this.info.target);
        ProductEmptyHolder.trackClick("APP收藏_商品列表为空_逛今日特卖");
    }
}
