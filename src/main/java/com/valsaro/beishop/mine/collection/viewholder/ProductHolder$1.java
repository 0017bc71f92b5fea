package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.View;

import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.mine.collection.model.CollectionProductItem;

public final class ProductHolder$1 implements View.OnClickListener {
    private ProductHolder holder;
    private Context context;
    private CollectionProductItem product;

    public ProductHolder$1(ProductHolder holder, Context context, CollectionProductItem collectionProductItem) {
        this.holder = holder;
        this.context = context;
        this.product = collectionProductItem;
    }

    @Override
    public final void onClick(View v) {
        // Opens the product's target with no extra bundle, then logs the tap with its item id.
        UrlRouter.tryOpenUrlWithBundle(this.context, this.product.target, null);
        ProductHolder.trackClick("APP收藏_商品列表_商品点击", this.product.itemId);
    }
}
