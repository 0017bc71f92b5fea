/*
 * A self-inflating card for one super-new-product module. The constructor inflates the layout into
 * this FrameLayout and caches its child views. bind fills them from a SuperNewProductModel and
 * sets a click that routes to the model's target and logs a click event. bind may be called again
 * on the same view, and each call replaces the click listener.
 */
package com.valsaro.beishop.home.home.view.newproductview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.HashMap;
import java.util.Map;

public final class SuperNewProductView extends FrameLayout {

    /**
     * Kept for image loading and for routing on click.
     */
    private Context context;

    private ImageView productImage;

    private ImageView tagImage;

    private TextView titleView;

    private TextView titleDescView;

    private ImageView shopkeeperPromotionImage;

    private VariableSizePriceTextView priceView;

    private TextView commissionDescView;

    private TextView commissionValueView;

    private LinearLayout commissionContainer;

    public SuperNewProductView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both further constructors are private. The public one chains here with null attributes, then
     * to the three-argument form with -1 as defStyleAttr.
     */
    private SuperNewProductView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private SuperNewProductView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attaching to this makes the layout's views children of this card, and the returned view
        // is the card itself, so the lookups below search it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_module_super_product_item, this);
        productImage = view.findViewById(R.id.iv_product_img);
        tagImage = view.findViewById(R.id.iv_tag);
        titleView = view.findViewById(R.id.tv_title);
        titleDescView = view.findViewById(R.id.tv_title_desc);
        shopkeeperPromotionImage = view.findViewById(R.id.iv_shop_keeper_promotion);
        priceView = view.findViewById(R.id.tv_price);
        commissionDescView = view.findViewById(R.id.tv_commission_desc);
        commissionValueView = view.findViewById(R.id.tv_commission_value);
        commissionContainer = view.findViewById(R.id.ll_commission_container);
    }

    public void bind(HomeNewProductModel.SuperNewProductModel module) {
        titleView.setText(module.mTitle);
        titleDescView.setText(module.mDesc);
        priceView.setPrice(module.mPrice);

        // The commission row needs both a commission and a seller login. Otherwise it is hidden,
        // so a rebind does not leave an earlier module's commission showing.
        if (module.mCommission != null && LoginTypeManager.isBdUser()) {
            commissionDescView.setText(module.mCommission.mDesc);
            commissionValueView.setText(BeidianUtils.concatPrice("", module.mCommission.mValue));
            commissionContainer.setVisibility(VISIBLE);
        } else {
            commissionContainer.setVisibility(GONE);
        }
        ImageLoader.with(context).load(module.mImg).into(productImage);
        ImageRequest tagRequest = ImageLoader.with(context).load(module.mStatusImg);
        // imageType is set on the request before into hands it the target.
        tagRequest.imageType = 3;
        tagRequest.into(tagImage);
        BeidianUtils.setIconPromotionImage(module.mShopkeeperIcons, shopkeeperPromotionImage);
        setOnClickListener(view -> onProductClick(module, view));
    }

    /**
     * Unlike CardViewHolder's click, the target here is not checked for being empty. Routing
     * happens first, then the event_click global event is sent with e_name and the item id.
     */
    private void onProductClick(HomeNewProductModel.SuperNewProductModel module, View view) {
        String target = module.mTarget;
        int iid = module.mIid;
        Context ctx = this.context;
        UrlRouter.openTarget(ctx, target, null);
        Map<String, Object> params = new HashMap();
        params.put("e_name", "上新tab_主推款_商品点击");
        params.put("iid", iid);
        PageTracker.getInstance().trackGlobalEvent("event_click", params);
    }


}
