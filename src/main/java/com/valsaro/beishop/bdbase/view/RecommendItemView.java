/*
 * Shows one recommended product card, with image, title, optional title tag, optional repurchase
 * text and prices, from a RecommendItemInfo. initViews inflates the card layout once. setData
 * fills it and sets a click listener that passes the same info object to the registered
 * OnProductClickListener. The login check picks between the shop-keeper price with commission and
 * the plain price with an original price.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

/**
 * 推荐商品展示
 */
public class RecommendItemView extends LinearLayout {

    private SquareRoundedImageView productImage;
    private TextView titleView;
    private TextView titleTagView;
    private VariableSizePriceTextView priceView;
    private TextView buyerPriceView;
    private LinearLayout vipPriceLayout;
    private TextView vipPriceView;
    private TextView cmsTitleView;
    private TextView repurchaseView;

    /**
     * Read when the card is clicked, not when setData runs, so a listener set after setData still
     * receives clicks.
     */
    OnProductClickListener clickListener;

    public RecommendItemView(Context context) {
        super(context);
        initViews();
    }

    public RecommendItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecommendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null info leaves the card showing whatever it showed before.
     */
    public void setData(RecommendItemInfo info) {
        BeidianUtils.getScreenWidth(MinebexApp.getApplication());
        CommonUtil.dpToPxAppContext(29);
        if (null != info) {
            setDataInternal(info);
        }
    }

    private void setDataInternal(final RecommendItemInfo info) {
        if (null == info) {
            return;
        }
        // The listener captures this info object, so after the next setData, clicks report the new
        // item.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onProductClick(info);
                }
            }
        });
        ImageRequest imageRequest = ImageLoader.with(getContext());
        imageRequest.imageType = 3;
        imageRequest.prepare().load(info.mImg).into(productImage);

        titleView.setText(info.mTitle);

        // INVISIBLE keeps the tag's space in the layout when there is no tag text.
        titleTagView.setVisibility(INVISIBLE);
        if(info.mTitleTag != null && !TextUtils.isEmpty(info.mTitleTag.text)){
            // If any colour fails to parse, the rest of the styling inside the try is skipped, but
            // the text is still set and the tag is still shown.
            try {
                titleTagView.setTextColor(Color.parseColor(info.mTitleTag.textColor));
                GradientDrawable gd = new GradientDrawable();//创建drawable
                if(!TextUtils.isEmpty(info.mTitleTag.bgColor)){
                    gd.setColor(Color.parseColor(info.mTitleTag.bgColor));
                }
                if (!TextUtils.isEmpty(info.mTitleTag.borderColor)) {
                    gd.setStroke(BeidianUtils.dpToPx(0.5f), Color.parseColor(info.mTitleTag.borderColor));
                }
                titleTagView.setBackground(gd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleTagView.setText(info.mTitleTag.text);
            titleTagView.setVisibility(VISIBLE);
        }

        titleView.setText(info.mTitle);

        if(!TextUtils.isEmpty(info.mRepurchaseText)) {
            repurchaseView.setVisibility(VISIBLE);
            repurchaseView.setText(info.mRepurchaseText);
        }else {
            repurchaseView.setVisibility(GONE);
        }

        // Logged-in shop users see the shop-keeper price and commission, and the buyer price is
        // hidden; everyone else sees the normal price and, when it is above zero, the original
        // price.
        if (LoginTypeManager.checkBdUser()) {
            buyerPriceView.setVisibility(GONE);
            priceView.setPrice(info.mShopKeeperPrice);
            if (info.mCommissionInfo != null) {
                // A commission of zero or less hides the commission row. An empty description
                // leaves cmsTitleView with whatever text it already had.
                if (info.mCommissionInfo.mValue <= 0) {
                    vipPriceLayout.setVisibility(GONE);
                } else {
                    vipPriceLayout.setVisibility(VISIBLE);
                    vipPriceView.setText(BeidianUtils.concatPrice("", info.mCommissionInfo.mValue));
                }
                if (!TextUtils.isEmpty(info.mCommissionInfo.mDesc)) {
                    cmsTitleView.setText(info.mCommissionInfo.mDesc);
                }
            } else {
                vipPriceLayout.setVisibility(GONE);
            }
        } else {
            buyerPriceView.setVisibility(VISIBLE);
            vipPriceLayout.setVisibility(GONE);
            priceView.setPrice(info.mPrice);
            // An original price of zero or less hides the original-price view.
            if (info.mOriginPrice <= 0) {
                buyerPriceView.setVisibility(GONE);
            } else {
                buyerPriceView.setVisibility(VISIBLE);
                BeidianUtils.setOriginalPrice(buyerPriceView, "", info.mOriginPrice);
            }
        }
    }


    private void initViews() {
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.drawable.bd_recommend_product_bg);
        // Attaching to this LinearLayout makes the layout's views children of the card, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_recommend, this, true);
        productImage = (SquareRoundedImageView) findViewById(R.id.iv_product);
        titleTagView = (TextView) findViewById(R.id.tv_title_tag);
        titleView = (TextView) findViewById(R.id.tv_title);
        repurchaseView = (TextView) findViewById(R.id.tv_repurchase);
        priceView = (VariableSizePriceTextView) findViewById(R.id.tv_price);
        buyerPriceView = (TextView) findViewById(R.id.tv_price_buyer);
        vipPriceLayout = (LinearLayout) findViewById(R.id.ll_price_vip);
        vipPriceView = (TextView) findViewById(R.id.tv_price_vip);
        cmsTitleView = (TextView) findViewById(R.id.tv_cms_title);
    }

    public interface OnProductClickListener {
        void onProductClick(RecommendItemInfo info);
    }
}
