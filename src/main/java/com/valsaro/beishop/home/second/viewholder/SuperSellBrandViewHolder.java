/*
 * Binds one list entry to a row that shows a brand header (logo, name, description, jump text)
 * above a horizontal strip of the entry's products. bindData accepts only SuperSellProductModel.
 * It fills the header when brand info is present. It hides the whole row by collapsing it to zero
 * size when the product list is null or empty. Tapping the header opens the entry's jump target
 * through UrlRouter and records a tracking event with the row position. The exposure tracker is
 * built over the product strip once, in the constructor.
 */
package com.valsaro.beishop.home.second.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeBrandItemAdapter;
import com.valsaro.beishop.home.home.model.HomeProductBrandInfo;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;
import com.valsaro.beishop.home.second.adapter.SuperSellHomeListAdapter;
import com.valsaro.beishop.home.second.model.SuperSellProductModel;

import java.util.HashMap;
import java.util.Map;

public class SuperSellBrandViewHolder extends ViewHolder {
    //商品列表
    private PullToRefreshRecyclerView refreshRecycler;
    /**
     * A new adapter is created on every bind with the current product list, so none is reused
     * across binds.
     */
    private HomeBrandItemAdapter brandItemAdapter;
    private RecyclerExposureTracker exposureTracker;

    //品牌header
    private View headerLayout;
    private SquareRoundedImageView brandLogo;
    private TextView brandName, brandDesc, jumpText;

    private SuperSellHomeListAdapter superSellAdapter;


    public SuperSellBrandViewHolder(View itemView, SuperSellHomeListAdapter superSellAdapter) {
        super(itemView);
        this.superSellAdapter = superSellAdapter;
        refreshRecycler = (PullToRefreshRecyclerView) itemView.findViewById(R.id.home_brand_item_rv);
        brandLogo = itemView.findViewById(R.id.iv_brand_logo);
        brandName = itemView.findViewById(R.id.tv_brand_name);
        brandDesc = itemView.findViewById(R.id.tv_brand_desc);
        jumpText = itemView.findViewById(R.id.tv_jump);
        headerLayout = itemView.findViewById(R.id.cl_brand_header);

        exposureTracker = new RecyclerExposureTracker(refreshRecycler);
    }


    /**
     * Data of any other type returns at once and leaves the views as the previous bind set them.
     */
    public final void bindData(final int position, final Object data) {
        if (!(data instanceof SuperSellProductModel) ) return;
        final SuperSellProductModel productModel = (SuperSellProductModel) data;

        final HomeProductBrandInfo brandInfo = productModel.mHomeBrandInfo;
        // When brand info is null nothing in the header is cleared, so a recycled row keeps the
        // text and logo of the entry it showed before.
        if (brandInfo != null) {
            brandName.setText(brandInfo.mBrandName);
            brandDesc.setText(brandInfo.mBrandDesc);
            ImageRequest logoRequest = ImageLoader.with(context).load(brandInfo.mBrandLogo).rounded();
            // Corner radius 3 is set on the rounded request before into() starts loading the logo.
            logoRequest.cornerRadius = 3;
            logoRequest.into(brandLogo);
            jumpText.setText(brandInfo.mJumpText);
        }

        // The listener is replaced on every bind so the click uses this bind's model and position,
        // not those of a previously bound entry.
        headerLayout.setOnClickListener(v -> {
            onBrandClick(productModel, position, v);
        });

        if (productModel.mProductList != null && !productModel.mProductList.isEmpty()) {
            // The row's own layout params are changed in place; restoring WRAP_CONTENT and
            // MATCH_PARENT undoes the 0x0 size that an earlier empty bind may have left on this
            // recycled view.
            RecyclerView.LayoutParams recyclerParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            recyclerParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            recyclerParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
            brandItemAdapter = new HomeBrandItemAdapter(MinebexApp.getApplication(), productModel.mProductList, 1);
            // A fresh horizontal layout manager and adapter are set on the inner RecyclerView each
            // time data is bound.
            refreshRecycler.getRefreshableView().setLayoutManager(new WrapLinearLayoutManager(MinebexApp.getApplication(), LinearLayoutManager.HORIZONTAL, false));
            refreshRecycler.getRefreshableView().setAdapter(brandItemAdapter);
        } else {
            // Visibility and size are both cleared so a row with no products takes up no space in
            // the parent list.
            itemView.setVisibility(View.GONE);
            RecyclerView.LayoutParams recyclerParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            recyclerParams.height = 0;
            recyclerParams.width = 0;
        }

    }

    /**
     * Does nothing, and sends no tracking event, when the model has no jump target. Otherwise it
     * opens the target from the current activity, then logs an event with fixed router and tab
     * values, the row position, the brand id (an empty string when bid is null or empty) and the
     * trace id.
     */
    private static void onBrandClick(SuperSellProductModel productModel, int position, View view) {
        if (!TextUtils.isEmpty(productModel.mJumpTarget)) {
            UrlRouter.open(MinebexApp.getCurrentActivity(), productModel.mJumpTarget, null);

            Map<String, Object> maps = new HashMap<>();
            maps.put("router", "bd/super_sale/home");
            maps.put("tab", "精选");
            maps.put("position", position);
            maps.put("brand_id", TextUtils.isEmpty(productModel.bid) ? "" : productModel.bid);
            maps.put("trace_id", productModel.traceId);
            PageTracker.getInstance().trackPageEvent(null, "超级卖货品牌专柜海报图", maps);
        }
    }

}
