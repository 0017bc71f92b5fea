/*
 * Fills the price section of a product detail page and keeps it current as more data arrives.
 * bind(PdtDetail) sets up the product-level parts: title, commission line, guarantee tips,
 * overseas shipping, presale, hot-sell banner and summary. bindSku then redraws the price,
 * discount, shopkeeper icons, group-buy text, presale deposit, commission banner and VIP help for
 * the chosen SKU. The DetailCallback, TriConsumer and CollectionListener methods take data that
 * comes later, such as tags, text notes, icon promotions, promotion lists and favorite results.
 * The shared state is pdtDetail, which bind sets and which accept, trackEvent and the VIP dialogs
 * read, and priceWrapped, which checkPriceWrap sets and showIconPromotions reads, so bind must run
 * before those calls.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.IconPromotionHelper;
import com.valsaro.minebex.utils.ShapeBackground;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.callback.DetailCallback;
import com.valsaro.beishop.home.detail.callback.ResultCallback;
import com.valsaro.beishop.home.detail.callback.TriConsumer;
import com.valsaro.beishop.home.detail.collection.CollectionPresenter;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;
import com.valsaro.beishop.home.detail.model2.DividerMarker;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.model.PromotionActivityModel;
import com.valsaro.beishop.home.detail.model.PromotionActivityV2Model;
import com.valsaro.beishop.home.detail.promotion.model.PromotionDataWrapper;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicTagInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailTxtInfo;
import com.valsaro.beishop.home.detail.request.PdtOverseaInfo;
import com.valsaro.beishop.home.detail.view.DoubleCommissionView;
import com.valsaro.beishop.home.detail.view.ObmPdtCountDownView;
import com.valsaro.beishop.home.detail.view.ObmPromotionActivityV2View;
import com.valsaro.beishop.home.detail.view.ObmPromotionActivityView;
import com.valsaro.beishop.home.detail.view.OverseaTaxInfoDialog;
import com.valsaro.beishop.home.detail.view.PointBannerView;
import com.valsaro.beishop.home.detail.view.WeightInfoView;
import com.valsaro.beishop.home.home.dialog.VipTipsDialog;
import com.valsaro.beishop.home.home.view.TipsView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class PriceInfoHolder extends BaseHolder<PdtDetail> implements DetailCallback, TriConsumer, CollectionPresenter.CollectionListener {

    @BindView
    public TextView mTvSellPoint;
    @BindView
    LinearLayout mLlPdtSellerPriceSubsidyDesc;
    @BindView
    ImageView mIvOnlyHelp;
    @BindView
    ImageView mIvArrowSellerPriceSubsidyDesc;
    @BindView
    TextView mTvSellerPriceSubsidyDesc;
    @BindView
    public TextView tvTitle;
    @BindView
    TextView tvStock;
    @BindView
    public TextView tvEarnDesc;
    @BindView
    public TextView tvEarn;
    @BindView
    TextView tvTip;
    @BindView
    TextView tvSale;
    @BindView
    LinearLayout llPriceAndEarnArea;
    @BindView
    LinearLayout mLlpresellinfo;
    @BindView
    TextView mTvPreSellerTitle;
    @BindView
    VariableSizePriceTextView mTvShopkeeperPrice;
    @BindView
    public TipsView mTipsView;
    @BindView
    LinearLayout mShopkeeperIcon;
    @BindView
    ImageView ivCountryIcon;
    @BindView
    View containerService;
    @BindView
    View containerOverseaInfo;
    @BindView
    View mViewBottom;
    @BindView
    TextView tvTaxInfo;
    @BindView
    TextView tvShippingInfo;
    @BindView
    TextView tvCountryFrom;
    @BindView
    ImageView mIvTitleIcon;
    @BindView
    public LinearLayout llPriceIcon;
    @BindView
    TextView tvTipsTag;
    @BindView
    ImageView ivTipsTag;
    @BindView
    LinearLayout llEarnInfoAndIcons;
    @BindView
    View mPdtSummaryView;
    @BindView
    TextView mTvPdtSummary;
    @BindView
    DoubleCommissionView mDoubleCommissionView;
    @BindView
    LinearLayout mLlSalePrice;
    @BindView
    TextView mTvDiscount;
    @BindView
    TextView mTvDiscountUnit;
    @BindView
    TextView vPriceDivider;
    @BindView
    PointBannerView mPointBannerView;
    @BindView
    LinearLayout mPromotionIcons;
    @BindView
    ImageView mIvHelp;
    @BindView
    TextView mTvSaleDown;
    @BindView
    TextView mTvFightNum;
    @BindView
    ImageView mIvDirectSupply;
    @BindView
    LinearLayout mPromotionListContainer;
    @BindView
    TextView mTvpreselltime;
    @BindView
    TextView mTvpreselldesc;
    @BindView
    TextView mTvDeduction;
    @BindView
    TextView mTvPrePromotion;
    @BindView
    View mItemView;
    @BindView
    ImageView mIvCollection;
    @BindView
    TextView mTvCollection;
    @BindView
    LinearLayout mSuperGiftPriceContainer;
    @BindView
    TextView mTvSuperGiftPrice;
    @BindView
    LinearLayout mTvLogo;
    @BindView
    ImageView mIvOverseaIcon;
    @BindView
    public TextView mTvCompensate;

    @BindView
    public WeightInfoView mWeightInfoView;
    @BindView
    ObmPdtCountDownView mObmPdtCountdown;

    /**
     * Cached root view. createView inflates the layout only while this is null, so later calls
     * return the same view instance.
     */
    private View priceInfoView;

    /**
     * Built in createView with this holder as its CollectionListener, which makes this holder the
     * target of onFavorAdded and onFavorRemoved.
     */
    private CollectionPresenter collectionHelper;

    /**
     * Given to the constructor and passed on to the countdown view at the start of every bind.
     */
    private ResultCallback executor;

    /**
     * Set by bind. accept, trackEvent and both VIP help handlers read its iid, so these need bind
     * to have run first.
     */
    public PdtDetail pdtDetail;

    /**
     * One Paint kept for text measuring. checkPriceWrap sets its text size before each
     * measurement, so no size carries over between calls.
     */
    private final Paint measurePaint = new Paint();
    /**
     * Only checkPriceWrap sets this, and nothing in this class sets it back to false. Once it is
     * true, showIconPromotions does nothing for the life of the holder.
     */
    public boolean priceWrapped = false;

    public PriceInfoHolder(ResultCallback executor) {
        this.executor = executor;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // A new presenter is made on every createView call, even when the cached view is returned.
        collectionHelper = new CollectionPresenter(this); // 初始化收藏
        if (priceInfoView == null) {
            priceInfoView = inflater.inflate(R.layout.pdtdetail_price_info, container, false);
        }
        return priceInfoView;
    }

    /**
     * Shows the commission line only when it has a value. If mCommissionInfo is null, or
     * mRegionValue is empty and mValue is 0 or less, the line is hidden. Otherwise the region text
     * wins over the number. For example, with mRegionValue empty and mValue 500, the text is
     * concatPrice of 500. With mRegionValue set, that text is shown as is.
     */
    private void bindEarnInfo(PdtDetail pdtData) {
        if (pdtData == null) {
            return;
        }
        // The price has no currency sign and the original price has ¥. These strings are only
        // measured for wrapping and are never put on screen here.
        String price = BeidianUtils.concatPrice("", pdtData.price).toString();
        String originPice = BeidianUtils.concatPrice("¥", pdtData.originPrice).toString();
        if (null != pdtData.mCommissionInfo) {
            if (TextUtils.isEmpty(pdtData.mCommissionInfo.mRegionValue) &&
                    0 >= pdtData.mCommissionInfo.mValue) {
                setEarnVisible(false);
            } else {
                String earn = "";
                if (!TextUtils.isEmpty(pdtData.mCommissionInfo.mRegionValue)) {
                    earn = pdtData.mCommissionInfo.mRegionValue;
                } else {
                    earn = BeidianUtils.concatPrice("", pdtData.mCommissionInfo.mValue).toString();
                }
                setEarnVisible(true);
                tvEarnDesc.setText(pdtData.mCommissionInfo.mDesc);
                tvEarn.setText(earn);
                applyPriceStyle(pdtData.mGmtBegin);
                // Width is checked only on the visible-earn path, so a product without commission
                // never switches to the wrapped layout.
                checkPriceWrap(price, earn, originPice);
            }
        } else {
            setEarnVisible(false);
        }

    }

    /**
     * The divider, label and amount always change visibility together, so a visible amount never
     * lacks its label.
     */
    public void setEarnVisible(boolean b) {
        int visible = b ? View.VISIBLE : View.GONE;
        vPriceDivider.setVisibility(visible);
        tvEarnDesc.setVisibility(visible);
        tvEarn.setVisibility(visible);
    }

    public void bind(PdtDetail pdtData) {
        this.pdtDetail = pdtData;
        // The countdown gets the executor before anything else is bound.
        mObmPdtCountdown.setExecutor(executor);
        bindDirectSupplyIcon(pdtData);

        BeidianUtils.setTextWithIcon(tvTitle, pdtData.title, pdtData.mTitleIcon);
        bindEarnInfo(pdtData);
        // Both fields start hidden. trackExposure and trackClick later change only their text, not
        // their visibility.
        tvSale.setVisibility(View.GONE);
        tvStock.setVisibility(View.GONE);
        // Changes the gravity of the existing layout params object in place, so no new params are
        // set on the view.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvEarnDesc.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        setTips(pdtData.guaranteeTags);
        bindOverseaInfo(pdtData.overseaInfo); // 海淘信息
        bindPresellInfo(pdtData.presellInfo);
        // Copies titleCopyText when it is present. Returning false leaves the long press
        // unconsumed.
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(pdtData.titleCopyText)) {
                    CommonUtil.copyToClipboard(MinebexApp.getApplication(), pdtData.titleCopyText, "");
                    ToastUtils.showToast(R.string.msg_copy_success);
                }
                return false;
            }
        });

        // A service tap is tracked and then a DividerMarker is posted on the default EventBus for
        // whoever subscribes to it.
        containerService.setOnClickListener(v -> {
            PageTracker.getInstance().trackPageEvent(null, "服务", null);
            EventBus.getDefault().post(new DividerMarker());
        });

        // 预售
        if (!TextUtils.isEmpty(pdtData.preSaleText) && pdtData.overseaInfo != null) {
            // This runs after bindOverseaInfo, so the presale text replaces the shipment text set
            // there. It applies only when overseaInfo is present, which is when that row is
            // visible.
            tvShippingInfo.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            tvShippingInfo.setText(pdtData.preSaleText);
        }
        // 初始化收藏状态
        mItemView.setTag(false);
        // The favorite tag was just reset to false, but the favorite label and icon are left as
        // they were.
        bindHotSellBanner(pdtData);


        // An empty or null summary hides the whole summary block rather than showing a blank line.
        if (TextUtils.isEmpty(pdtData.mPdtSummary)) {
            mPdtSummaryView.setVisibility(View.GONE);
        } else {
            mPdtSummaryView.setVisibility(View.VISIBLE);
            mTvPdtSummary.setText(pdtData.mPdtSummary);
        }
    }

    /**
     * TriConsumer hands over untyped arguments in a fixed order: o is the promotion list, o2 the
     * single activity and o3 the V2 list. The container is rebuilt as a leading divider, the V2
     * views plus a divider, the activity view, then the promotion views. For example, two V2
     * items, one activity and one promotion give six children.
     */
    @Override
    public void accept(Object o, Object o2, Object o3) {
        List<PromotionsModel> promotionList = (List<PromotionsModel>) o;
        PromotionActivityModel promotionActivity = (PromotionActivityModel) o2;
        List<PromotionActivityV2Model> promotionV2List = (List<PromotionActivityV2Model>) o3;

        // Clearing first means a repeated call replaces the earlier views instead of adding to
        // them.
        mPromotionListContainer.removeAllViews();
        mPromotionListContainer.addView(createDivider());
        mPromotionListContainer.setVisibility(View.VISIBLE);

        if (promotionV2List != null) {
            for (PromotionActivityV2Model promotionV2 : promotionV2List) {
                ObmPromotionActivityV2View promotionV2View = new ObmPromotionActivityV2View(MinebexApp.getCurrentActivity());
                promotionV2View.bindPromotionActivity(promotionV2);
                mPromotionListContainer.addView(promotionV2View);
            }
            // Added whenever the V2 list is non-null, so an empty list still puts a second divider
            // right after the first.
            mPromotionListContainer.addView(createDivider());
        }

        if (promotionActivity != null) {
            ObmPromotionActivityView promotionActivityView = new ObmPromotionActivityView(MinebexApp.getCurrentActivity());
            promotionActivityView.bindData(promotionActivity);
            mPromotionListContainer.addView(promotionActivityView);
        }

        if (promotionList != null && promotionList.size() > 0) {
            for (PromotionsModel promotion : promotionList) {
                // Each wrapper needs the product iid, which is why pdtDetail must already be set
                // by bind.
                PromotionDataWrapper wrapper = PromotionDataWrapper.createWrapper(promotion, pdtDetail.iid);
                View content = wrapper.inflateView(MinebexApp.getCurrentActivity(), mPromotionListContainer);
                mPromotionListContainer.addView(content);
            }
        }
    }

    /**
     * The exposure event is tracked on every bind that has rank info, not once per page.
     */
    private void bindHotSellBanner(PdtDetail data) {
        if (data.mHotSellRankInfo != null) {
            mPointBannerView.setVisibility(View.VISIBLE);
            trackEvent("float_start", "APP商详_榜单入口曝光");
            mPointBannerView.bindHotSellRank(data);
        } else {
            mPointBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Three separate parts, each shown only when its own text is non-empty. A null presellinfo
     * hides all three. bindSku later overwrites the first two from the SKU but leaves the time
     * text alone.
     */
    private void bindPresellInfo(PdtDetail.PresellInfo presellinfo) {
        if (presellinfo == null || TextUtils.isEmpty(presellinfo.regionDepositPriceText)) {
            mTvpreselldesc.setVisibility(View.GONE);
            mLlpresellinfo.setVisibility(View.GONE);
        } else {
            mTvpreselldesc.setVisibility(View.VISIBLE);
            mLlpresellinfo.setVisibility(View.VISIBLE);
            mTvpreselldesc.setText(presellinfo.regionDepositPriceText);

        }

        if (presellinfo == null || TextUtils.isEmpty(presellinfo.mPromotionPriceDesc)) {
            mTvDeduction.setVisibility(View.GONE);
        } else {
            mTvDeduction.setVisibility(View.VISIBLE);
            mTvDeduction.setText(presellinfo.mPromotionPriceDesc);

        }

        if (presellinfo == null || TextUtils.isEmpty(presellinfo.retainageTimeText)) {
            mTvpreselltime.setVisibility(View.GONE);
        } else {
            mTvpreselltime.setVisibility(View.VISIBLE);
            mTvpreselltime.setText(presellinfo.retainageTimeText);
        }
    }


    /**
     * Returns without touching visibility when the view or icon data is missing, or when either
     * size is 0 or less. Its earlier state then stays. Height comes from scaleByScreenWidth of the
     * icon width and height. A tap is wired only when iconTarget is non-empty, and it is routed as
     * an Ads object.
     */
    private void bindDirectSupplyIcon(PdtDetail clientData) {
        if (mIvDirectSupply == null || clientData.yaofengIcon == null
                || TextUtils.isEmpty(clientData.yaofengIcon.iconUrl) || clientData.yaofengIcon.iconWidth <= 0 || clientData.yaofengIcon.iconHeight <= 0) {
            return;
        }
        final String target = clientData.yaofengIcon.iconTarget;
        mIvDirectSupply.setVisibility(View.VISIBLE);
        mIvDirectSupply.getLayoutParams().height = CommonUtil.scaleByScreenWidth(clientData.yaofengIcon.iconWidth, clientData.yaofengIcon.iconHeight);
        ImageLoader.with(MinebexApp.getApplication()).load(clientData.yaofengIcon.iconUrl).into(mIvDirectSupply);
        if (!TextUtils.isEmpty(target)) {
            mIvDirectSupply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ads = new Ads();
                    ads.target = target;
                    UrlRouter.handleAds(MinebexApp.getCurrentActivity(), ads);
                }
            });
        }
    }

    /**
     * Joins the tips with single spaces. A null list leaves tvTip unchanged. For example, the list
     * ".", "X" builds ". X ", trims to ". X", loses the dot to give " X", and the leading space is
     * removed to give "X".
     */
    public void setTips(List<String> tipList) {
        StringBuilder sb = new StringBuilder();
        if (tipList != null) {
            for (String tip : tipList) {
                sb.append(tip).append(" ");
            }
            String s = sb.toString();
            // replaceFirst takes a regex, so the dot is escaped and only the first literal "."
            // in the trimmed string is removed. A leading space left behind is dropped below.
            s = s.trim().replaceFirst("\\.", "");
            if (s.startsWith(" ")) {
                s = s.replaceFirst(" ", "");
                tvTip.setText(s);
                return;
            }
            tvTip.setText(s);
        }
    }

    /**
     * Handles only the "image" and "text" types; any other type is ignored. Both types load images
     * through a listener, and the views are shown only when a Bitmap arrives. On failure the views
     * stay hidden.
     */
    @Override
    public void showDynamicTagInfo(PdtDetailDynamicTagInfo dynamicTagInfo) {
        if (dynamicTagInfo == null || dynamicTagInfo.mServiceTag == null || TextUtils.isEmpty(dynamicTagInfo.mServiceTag.type)) {
            return;
        }
        PromotionIconsModel tag = dynamicTagInfo.mServiceTag;
        switch (tag.type) {
            case "image": {
                ImageRequest request = ImageLoader.with(MinebexApp.getApplication()).load(tag.url);
                request.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object cachedImage) {
                        if (cachedImage instanceof Bitmap) {
                            ivTipsTag.setVisibility(View.VISIBLE);
                            ivTipsTag.setImageBitmap((Bitmap) cachedImage);
                            // The given size is halved and taken as dp. For example, a tag 60 by
                            // 32 shows as 30 by 16 dp.
                            ivTipsTag.getLayoutParams().width = CommonUtil.dpToPxAppContext(tag.width / 2.0F);
                            ivTipsTag.getLayoutParams().height = CommonUtil.dpToPxAppContext(tag.height / 2.0F);
                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String reason, String url) {

                    }
                };
                request.fetch();
                break;
            }
            case "text":
                // Text tags show at once. Their optional icon goes to the title icon view, not to
                // ivTipsTag.
                tvTipsTag.setVisibility(View.VISIBLE);
                tvTipsTag.setText(tag.text);
                if (!TextUtils.isEmpty(tag.color)) {
                    tvTipsTag.setTextColor(Color.parseColor(tag.color));
                }
                if (!TextUtils.isEmpty(tag.url)) {
                    ImageRequest request = ImageLoader.with(MinebexApp.getApplication()).load(tag.url);
                    request.listener = new ImageLoadListener2() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object cachedImage) {
                            if (cachedImage instanceof Bitmap) {
                                mIvTitleIcon.setVisibility(View.VISIBLE);
                                mIvTitleIcon.setImageBitmap((Bitmap) cachedImage);
                                // 原图大小
                                mIvTitleIcon.getLayoutParams().width = CommonUtil.dpToPxAppContext(tag.width / 2.0F);
                                mIvTitleIcon.getLayoutParams().height = CommonUtil.dpToPxAppContext(tag.height / 2.0F);
                            }
                        }

                        @Override
                        public void onLoadFailed(View view, String reason, String url) {

                        }
                    };
                    request.fetch();
                } else {
                    // With no icon URL the title icon is hidden, so an icon from an earlier tag
                    // does not stay on screen.
                    mIvTitleIcon.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public void showDynamicInfo(PdtDetailDynamicInfo dynamicInfo) {
        // For a product with this flag, the service row and the bottom view are hidden together.
        // In all other cases both are shown.
        if (dynamicInfo.isShemoreProduct) {
            containerService.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
        } else {
            containerService.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null info hides the whole overseas block. Otherwise the tax text and its tap action are
     * always set.
     */
    private void bindOverseaInfo(final PdtOverseaInfo info) {
        if (info == null) {
            containerOverseaInfo.setVisibility(View.GONE);
            return;
        }

        containerOverseaInfo.setVisibility(View.VISIBLE);
        tvTaxInfo.setText(info.mTaxDesc);
        tvTaxInfo.setOnClickListener(v -> showTaxInfo(info, v));

        // Country icon, overseas badge, origin and shipment text are filled only when ship info
        // exists. Without it, those views keep their earlier values.
        if (info.mPdtShipInfo != null) {
            ImageLoader.with(MinebexApp.getApplication()).load(info.mPdtShipInfo.countryIcon).into(ivCountryIcon);
            if (!TextUtils.isEmpty(info.mOverseaIcon)) {
                mIvOverseaIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(MinebexApp.getApplication()).load(info.mOverseaIcon).into(mIvOverseaIcon);
            } else {
                mIvOverseaIcon.setVisibility(View.GONE);
            }
            tvCountryFrom.setText(info.mPdtShipInfo.buyFrom);
            tvShippingInfo.setText(info.mPdtShipInfo.shipmentDesc);
        }
    }

    /**
     * Opens the tax dialog on the current activity with the product's mTaxInfo. The clicked view
     * is accepted but not read.
     */
    private static void showTaxInfo(final PdtOverseaInfo pdtDetail, View v) {
        new OverseaTaxInfoDialog(MinebexApp.getCurrentActivity(), pdtDetail.mTaxInfo).initView().show();
    }

    /**
     * Makes a full-width bar 12 dp tall in the margin color. It uses the current activity for both
     * the view and its resources.
     */
    private static View createDivider() {
        View divider = new View(MinebexApp.getCurrentActivity());
        divider.setBackgroundColor(MinebexApp.getCurrentActivity().getResources().getColor(R.color.color_obm_pdt_margin));
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BeidianUtils.dpToPx(12.0F)));
        return divider;
    }

    /**
     * Despite its name, this only sets the given string on tvSale, when it is bound, and on
     * mTvSaleDown. It makes no tracking call.
     */
    @Override
    public void trackExposure(String s) {
        if (tvSale != null) {
            tvSale.setText(s);

        }
        mTvSaleDown.setText(s);
    }

    @Override
    public void showIconPromotions(Context context, List<IconPromotion> iconPromotions) {
        // Once the price row has wrapped, checkPriceWrap has hidden mPromotionIcons, so filling it
        // would make no difference.
        if (priceWrapped) {
            return;
        }

        if (mPromotionIcons != null) {
            IconPromotionHelper.showIconPromotions(context, iconPromotions, mPromotionIcons);
        }

    }

    /**
     * Shows the note only when it has text. The color uses -1 as a "not set" marker, so a color
     * that parses to -1 (opaque white) is treated as no color. A color string that fails to parse
     * is logged, and the text keeps its current color.
     */
    @Override
    public void showTxtInfo(PdtDetailTxtInfo txtDataModel) {
        if (txtDataModel == null || TextUtils.isEmpty(txtDataModel.text)) {
            return;
        }
        mTvPrePromotion.setVisibility(View.VISIBLE);
        mTvPrePromotion.setText(txtDataModel.text);

        int color = -1;
        try {
            if (!TextUtils.isEmpty(txtDataModel.color)) {
                color = Color.parseColor(txtDataModel.color);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (color != -1) {
            mTvPrePromotion.setTextColor(color);
        }
    }

    @Override
    public void trackClick(String s) {
        // Empty text is ignored, so tvStock keeps its earlier value.
        if (tvStock != null && !TextUtils.isEmpty(s)) {
            tvStock.setText(s);
        }
    }

    @Override
    public void onFavorAdded(CollectionProductModel model) {
        // The collected state changes only on success. The message call after it runs on failure
        // too.
        if (model.isSuccess()) {
            setCollected(true);
        }
        com.dovar.dtoast.c.a(MinebexApp.getCurrentActivity(), model.mMessage);
    }

    @Override
    public void onFavorRemoved(CollectionProductModel model) {
        if (model.isSuccess()) {
            setCollected(false);
        }
        com.dovar.dtoast.c.a(MinebexApp.getCurrentActivity(), model.mMessage);
    }

    /**
     * The boolean tag on mItemView mirrors the label and icon shown here, so code that reads the
     * tag sees the same state the user sees.
     */
    private void setCollected(boolean isCollected) {
        if (isCollected) {
            mItemView.setTag(true);
            mTvCollection.setText("已收藏");
            mIvCollection.setImageDrawable(ContextCompat.getDrawable(MinebexApp.getApplication(), R.drawable.bd_ic_collection_sel));
        } else {
            mItemView.setTag(false);
            mTvCollection.setText("收藏");
            mIvCollection.setImageDrawable(ContextCompat.getDrawable(MinebexApp.getApplication(), R.drawable.bd_ic_collection_nor));
        }
    }

    /**
     * Passes all three values straight to the countdown view.
     */
    public void setCountdown(boolean cornerActivity, long startTime, long endTime) {
        mObmPdtCountdown.updateCountDown(cornerActivity, startTime, endTime);
    }

    /**
     * The branch depends on whether the given time is still in the future. Each branch gives
     * mTvFightNum a background with 2 dp corners and sets the colors of the price, the range
     * marker and the pre-seller title.
     */
    public void applyPriceStyle(long gmtCurrent) {
        if (TimeUtils.isAfterNow(gmtCurrent)) {
            ShapeBackground.Builder builder = new ShapeBackground.Builder(mTvFightNum);
            builder.cornerRadius = CommonUtil.dpToPxAppContext(2.0F);
            builder.color = Color.parseColor("#222222");
            builder.build().apply();
            mTvShopkeeperPrice.setTextColor(Color.parseColor("#222222"));
            mTvShopkeeperMin.setTextColor(Color.parseColor("#222222"));
            mTvPreSellerTitle.setTextColor(Color.parseColor("#222222"));
        } else {
            ShapeBackground.Builder builder = new ShapeBackground.Builder(mTvFightNum);
            builder.cornerRadius = CommonUtil.dpToPxAppContext(2.0F);
            builder.color = Color.parseColor("#222222");
            builder.build().apply();
            mTvShopkeeperPrice.setTextColor(Color.parseColor("#222222"));
            mTvShopkeeperMin.setTextColor(Color.parseColor("#222222"));
            mTvPreSellerTitle.setTextColor(Color.parseColor("#222222"));
        }
    }

    /**
     * The range marker next to the shopkeeper price. bindSku shows it only when priceText
     * describes a range.
     */
    @BindView
    TextView mTvShopkeeperMin;

    public void bindSku(int price, String priceText, BdSku sku) {
        llPriceAndEarnArea.setVisibility(View.VISIBLE);
        // A price text counts as a range when it contains a hyphen. For example, "19.9-29.9" is a
        // range and "19.9" is not.
        boolean isPriceRange = !TextUtils.isEmpty(priceText) && priceText.contains("-");

        if (!TextUtils.isEmpty(sku.mPreTitleSellerText)) {
            mTvPreSellerTitle.setVisibility(View.VISIBLE);
            mTvPreSellerTitle.setText(sku.mPreTitleSellerText);
        } else {
            mTvPreSellerTitle.setVisibility(View.GONE);
        }

        // A super gift combination shows the original price in its own container and hides the
        // commission line set by bindEarnInfo.
        if ("super_gift_combine".equals(sku.mItemType)) { // 超级组合爆品
            mSuperGiftPriceContainer.setVisibility(View.VISIBLE);
            mTvSuperGiftPrice.setText(BeidianUtils.concatPrice("¥", sku.originPrice));
            setEarnVisible(false);
        } else {
            mSuperGiftPriceContainer.setVisibility(View.GONE);
        }

        // A trailing 折 character is cut off and shown by the separate unit view. For example,
        // "8.5折" shows "8.5" with the unit, and "8.5" shows without it. If the character is
        // absent, lastIndexOf returns -1, which never equals length minus 1 for a non-empty
        // string.
        String discount = sku.mDiscount;
        if (!TextUtils.isEmpty(discount)) {
            int index = discount.lastIndexOf("折");
            if (index == discount.length() - 1) {
                discount = discount.subSequence(0, discount.length() - 1).toString();
                mTvDiscountUnit.setVisibility(View.VISIBLE);
            } else {
                mTvDiscountUnit.setVisibility(View.GONE);
            }

            mTvDiscount.setText(discount);
            mTvDiscount.setVisibility(View.VISIBLE);
        } else {
            mTvDiscount.setVisibility(View.GONE);
            mTvDiscountUnit.setVisibility(View.GONE);
        }

        // The shopkeeper price is used when it is above 0; otherwise the price passed in is used.
        // In both cases the range marker follows isPriceRange.
        if (sku.mShopKeeperPrice > 0) {
            mTvShopkeeperPrice.setPrice(sku.mShopKeeperPrice);
            if (isPriceRange) {
                mTvShopkeeperMin.setVisibility(View.VISIBLE);
            } else {
                mTvShopkeeperMin.setVisibility(View.GONE);
            }
        } else {
            mTvShopkeeperPrice.setPrice(price);
            if (isPriceRange) {
                mTvShopkeeperMin.setVisibility(View.VISIBLE);
            } else {
                mTvShopkeeperMin.setVisibility(View.GONE);
            }
        }

        // Icons are rebuilt only when the list is non-empty and mVipLevel is not 10. Otherwise the
        // icons from an earlier SKU stay. Each icon shows at half its given size in dp, so a 40 by
        // 24 icon becomes 20 by 12 dp, with 4 dp of right margin and vertical centering.
        if (sku.mShopKeeperIcon != null && sku.mShopKeeperIcon.size() > 0 && sku.mVipLevel != 10) {
            mShopkeeperIcon.removeAllViews();
            for (final IconPromotion iconPromotion : sku.mShopKeeperIcon) {
                ImageView icon = new ImageView(MinebexApp.getApplication());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 原图大小转换成dp
                lp.width = CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0F);
                lp.height = CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0F);
                lp.rightMargin = CommonUtil.dpToPxAppContext(4);
                lp.gravity = Gravity.CENTER_VERTICAL;
                icon.setLayoutParams(lp);
                ImageRequest request = ImageLoader.with(MinebexApp.getApplication()).load(iconPromotion.mIcon);
                request.imageType = 2;
                request.into(icon);
                mShopkeeperIcon.addView(icon);
            }
        }

        if (sku != null && !TextUtils.isEmpty(sku.pintuanRequireText)) {
            mTvFightNum.setText(sku.pintuanRequireText);
            mTvFightNum.setVisibility(View.VISIBLE);
        } else {
            mTvFightNum.setVisibility(View.GONE);
        }

        // Same rules as bindPresellInfo, but from the SKU. This overwrites the deposit and
        // deduction text set by bind.
        if (sku.presellInfo == null || TextUtils.isEmpty(sku.presellInfo.regionDepositPriceText)) {
            mTvpreselldesc.setVisibility(View.GONE);
            mLlpresellinfo.setVisibility(View.GONE);
        } else {
            mTvpreselldesc.setVisibility(View.VISIBLE);
            mLlpresellinfo.setVisibility(View.VISIBLE);
            mTvpreselldesc.setText(sku.presellInfo.regionDepositPriceText);
        }

        if (sku.presellInfo == null || TextUtils.isEmpty(sku.presellInfo.mPromotionPriceDesc)) {
            mTvDeduction.setVisibility(View.GONE);
        } else {
            mTvDeduction.setVisibility(View.VISIBLE);
            mTvDeduction.setText(sku.presellInfo.mPromotionPriceDesc);
        }

        // Either commission banner or allowance banner shows the same view, and both may update
        // it. It is hidden only when the SKU has neither.
        if (sku.doubleCommissionInfo != null) {
            mDoubleCommissionView.setVisibility(View.VISIBLE);
            mDoubleCommissionView.bindDoubleCommission(sku.doubleCommissionInfo);
        }

        if (sku.mAllowanceBannerInfo != null) {
            mDoubleCommissionView.setVisibility(View.VISIBLE);
            mDoubleCommissionView.updateBannerInfo(sku.mAllowanceBannerInfo);
        }

        if (sku.doubleCommissionInfo == null && sku.mAllowanceBannerInfo == null) {
            mDoubleCommissionView.setVisibility(View.GONE);
        }


        // With VIP tips present, subsidy text gives a tappable row with an arrow; without that
        // text, only the help icon is shown. Both paths open the same dialog. Without tips, all
        // three views are hidden.
        if (sku.mNewShopkeeperTips != null) {
            if (!TextUtils.isEmpty(sku.mSubsidyText)) {
                mIvArrowSellerPriceSubsidyDesc.setVisibility(View.VISIBLE);
                mLlPdtSellerPriceSubsidyDesc.setVisibility(View.VISIBLE);
                mIvOnlyHelp.setVisibility(View.GONE);

                mTvSellerPriceSubsidyDesc.setText(sku.mSubsidyText);

                mLlPdtSellerPriceSubsidyDesc.setOnClickListener(v -> {
                    onSellerSubsidyClick(sku, v);
                });
            } else {
                mIvArrowSellerPriceSubsidyDesc.setVisibility(View.GONE);
                mLlPdtSellerPriceSubsidyDesc.setVisibility(View.GONE);
                mIvOnlyHelp.setVisibility(View.VISIBLE);

                mIvOnlyHelp.setOnClickListener(v -> {
                    onShopkeeperHelpClick(sku, v);
                });
            }
        } else {
            mIvArrowSellerPriceSubsidyDesc.setVisibility(View.GONE);
            mLlPdtSellerPriceSubsidyDesc.setVisibility(View.GONE);
            mIvOnlyHelp.setVisibility(View.GONE);
        }
    }

    /**
     * Uses mIvHelp's context to reach the fragment manager. It does nothing unless that context is
     * a BaseActivity. It tracks the click and then shows the dialog with the SKU tips and the
     * product iid.
     */
    private void onSellerSubsidyClick(BdSku sku, View v) {
        Context context = mIvHelp.getContext();
        if (context instanceof BaseActivity) {
            FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
            trackEvent("event_click", "VIP价说明点击");
            VipTipsDialog.newInstance().show2(fragmentManager, sku.mNewShopkeeperTips, pdtDetail.iid);
        }
    }

    /**
     * Same flow as onSellerSubsidyClick, reached from the standalone help icon.
     */
    private void onShopkeeperHelpClick(BdSku sku, View v) {
        Context context = mIvHelp.getContext();
        if (context instanceof BaseActivity) {
            FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
            trackEvent("event_click", "VIP价说明点击");
            VipTipsDialog.newInstance().show2(fragmentManager, sku.mNewShopkeeperTips, pdtDetail.iid);
        }
    }

    /**
     * Every event carries the event name, the product iid and a fixed router value, so pdtDetail
     * must already be bound.
     */
    private void trackEvent(String type, String event) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", event);
        map.put("item_id", pdtDetail.iid);
        map.put("router", "obm/product/detail");

        AnalyseManager2.getTracker().onEventWithParams(
                type, map);
    }

    /**
     * Price and earn are measured at 19 dp and the original price at 12 dp. Their total is
     * compared with 80% of the screen width less 36 dp. For example, a 1080 px screen at density 3
     * gives (1080 - 72 - 36) * 0.8 = 777.6 px. If the total is wider, the row stacks vertically,
     * the earn block gets a 5 dp top margin, and the divider, price icons and promotion icons are
     * hidden. Nothing here undoes this.
     */
    public void checkPriceWrap(String price, String earn, String originPrice) {
        measurePaint.setTextSize(CommonUtil.dpToPxAppContext(19));
        float priceLength = measurePaint.measureText(price);
        float earnLength = measurePaint.measureText(earn);

        measurePaint.setTextSize(CommonUtil.dpToPxAppContext(12));
        float originPriceLength = measurePaint.measureText(originPrice);
        float maxLength = (CommonUtil.getScreenWidth(MinebexApp.getApplication()) - 2 * CommonUtil.dpToPxAppContext(12) - CommonUtil.dpToPxAppContext(12)) * 0.8f;
        if (priceLength + earnLength + originPriceLength > maxLength) {
            priceWrapped = true;
            llPriceAndEarnArea.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llEarnInfoAndIcons.getLayoutParams();
            lp.topMargin = CommonUtil.dpToPxAppContext(5);
            vPriceDivider.setVisibility(View.GONE);

            llPriceIcon.setVisibility(View.GONE);
            mPromotionIcons.setVisibility(View.GONE);
        }
    }
}
