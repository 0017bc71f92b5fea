package com.valsaro.beishop.home.home.view.newproductview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.bdbase.view.video.VideoModule;
import com.valsaro.beishop.bdbase.view.video.helper.VideoNetChangeHelper;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

/**
 * Holds the views of one card cell and the state of its inline video; the numbered listener
 * classes read and write these package-private fields directly.
 */
public class CardViewHolder {
    @BindView(R.id.container_video)
    ViewGroup mVideoContainer;

    @BindView(R.id.iv_product_img)
    ImageView mIvImg;

    @BindView(R.id.container_video_operate)
    ViewGroup mContainerVideoOperate;

    @BindView(R.id.iv_video)
    ImageView ivVideoBtn;

    @BindView(R.id.tv_video_duration)
    TextView tvVideoDuration;

    @BindView(R.id.tv_price_ori)
    PriceTextView tvPriceOri;

    @BindView(R.id.tv_title)
    TextView titleView;

    @BindView(R.id.tv_price)
    VariableSizePriceTextView price;

    @BindView(R.id.tv_commission_desc)
    TextView tvCommissionDesc;

    @BindView(R.id.tv_commission_value)
    TextView tvCommissionValue;

    @BindView(R.id.tv_product_tag_one)
    TextView tvProductTagOne;

    @BindView(R.id.tv_product_tag_two)
    TextView tvProductTagTwo;

    @BindView(R.id.tv_buyer_price)
    PriceTextView tvBuyerPrice;

    @BindView(R.id.ll_commission_container)
    LinearLayout llCommissionContainer;

    @BindView(R.id.iv_shop_keeper_promotion)
    ImageView ivShopKeeperPromotion;

    VideoModule videoModule;
    ViewGroup itemContainer;
    int productId;
    String videoUrl;
    String videoId;
    String imgUrl;
    AnalyseFragment analyseFragment;
    /**
     * Image height as a fraction of width: a 300px wide card gets a 140px tall image.
     */
    private final float imageRatio = 0.46666667f; // 14/30
    /**
     * Matches the 35dp that getCardImageWidth subtracts from the screen width.
     */
    private final int horizontalMarginDp = 35;
    private boolean videoStarted = false;
    private Activity activity;
    /**
     * Static, so one value is shared by every holder of this class; -1 means no card is marked as
     * playing.
     */
    static int playingPosition = -1;


    public CardViewHolder(View itemView, Context context) {
        itemContainer = (ViewGroup) itemView;
        // Fills the @BindView fields, so they stay null until this runs; itemView must contain
        // every bound id or binding fails.
        ButterKnife.bind(this, itemView);
        activity = BeidianUtils.getActivity(context);
    }

    /**
     * Binds one promoted card: image, title, tags and prices, a click to its target and, when it
     * has a video, the inline player that CardPageView then starts.
     */
    void loadData(HomeNewProductModel.MainPromoteBean bean, int position) {
        imgUrl = bean.mImg;
        videoUrl = bean.mVideoUrl;
        productId = bean.mIid;
        mIvImg.getLayoutParams().height = (int) (getCardImageWidth() * imageRatio);
        ImageLoader.with(getAppContext()).load(bean.mImg).withProductStyle().into(mIvImg);
        titleView.setText(bean.mTitle);
        TextView[] tagViews = {tvProductTagOne, tvProductTagTwo};
        for (int i = 0; i < tagViews.length; i++) {
            HomeNewProductModel.PromotionTagsBean tag = bean.mPromotionTags != null && i < bean.mPromotionTags.size() ? bean.mPromotionTags.get(i) : null;
            tagViews[i].setVisibility(tag == null ? View.GONE : View.VISIBLE);
            if (tag != null) {
                tagViews[i].setText(tag.mText);
                tagViews[i].setTextColor(BeidianUtils.parseColorOrFallback(tag.mColor, "#E31436"));
                tagViews[i].setBackground(createTagBackground(tag.mColor));
            }
        }
        boolean seller = LoginTypeManager.isBdUser();
        price.setPrice(seller ? bean.mShopKeeperPrice : bean.mPrice);
        tvPriceOri.setOrigiPrice(bean.mOriginPrice);
        tvBuyerPrice.setVisibility(seller ? View.GONE : View.VISIBLE);
        tvBuyerPrice.setPrice(bean.mPrice);
        llCommissionContainer.setVisibility(seller && bean.mCommission != null ? View.VISIBLE : View.GONE);
        if (seller && bean.mCommission != null) {
            tvCommissionDesc.setText(bean.mCommission.mDesc);
            tvCommissionValue.setText(BeidianUtils.formatPrice("", bean.mCommission.mValue));
        }
        BeidianUtils.setIconPromotionImage(seller ? bean.mShopkeeperIcons : null, ivShopKeeperPromotion);
        itemContainer.setOnClickListener(new CardViewHolder$5(this, bean, position));

        boolean hasVideo = !TextUtils.isEmpty(videoUrl) && analyseFragment != null;
        mContainerVideoOperate.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            videoModule = new VideoModule(analyseFragment, null, new CardViewHolder$2(this));
            videoModule.completionListener = new CardViewHolder$3(this);
            videoModule.mediaController.setProcessUpdateListener(new CardViewHolder$4(this));
            videoModule.attachVideoToGroup(mVideoContainer);
            VideoNetChangeHelper.addListener(new CardViewHolder$6(this));
            mVideoContainer.post(new CardViewHolder$1(this));
            ivVideoBtn.setOnClickListener(v -> videoModule.setVideoUrl(videoUrl));
        }
    }

    /**
     * White fill with a 2dp radius and a 0.5dp border in the given colour, falling back to #E31436
     * when colorStr cannot be parsed.
     */
    static GradientDrawable createTagBackground(String colorStr) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(BeidianUtils.parseColorOrDefault("#ffffff"));
        drawable.setCornerRadius(BeidianUtils.dpToPx(2.0f));
        int strokeColor = BeidianUtils.parseColorOrFallback(colorStr, "#E31436");
        drawable.setStroke(BeidianUtils.dpToPx(0.5f), strokeColor);
        return drawable;
    }

    /**
     * Screen width minus 35dp of horizontal margin; with a 1080px screen at 3x density this is
     * 1080 - 105 = 975px.
     */
    static int getCardImageWidth() {
        return BeidianUtils.getScreenWidth(getAppContext()) - BeidianUtils.dpToPx(35.0f);
    }

    static Context getAppContext() {
        return MinebexApp.getApplication();
    }
}
