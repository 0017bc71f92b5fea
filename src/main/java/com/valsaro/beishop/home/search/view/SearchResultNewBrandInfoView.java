/*
 * Renders one brand result card in search results: logo with a one-time shadow, brand name with an
 * optional tag image scaled to a fixed height, the first coupon tag, on-sale count, an enter
 * button and, when a brand image exists, a banner plus a horizontal product strip. bindData fills
 * everything from a SearchBrandItem and calls setBrandImg then setProductList, and only after both
 * does it set the banner's bottom margin from whether the strip ended up visible. Clicks on the
 * button or the banner open item.mTarget through UrlRouter and log a tracker event, and each
 * bindData call also logs an exposure event. The view is built once in the constructor and may be
 * bound again, so shared pieces such as the item decoration must not be added twice.
 */
package com.valsaro.beishop.home.search.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ShadowUtils;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchResultBrandInfoPdtAdapter;
import com.valsaro.beishop.home.search.model.SearchBrandItem;
import com.valsaro.beishop.home.search.model.SearchResultBrandPdtItem;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
    - 宝贝列表：4个及以上时展示列表视图
 */
public class SearchResultNewBrandInfoView extends SearchTabView {

    @BindView
    SquareRoundedImageView mLogoImgView;//店铺LOGO
    @BindView
    View mTitleContainer;
    @BindView
    TextView mTvBrandTitle;//店铺名称
    @BindView
    ImageView mIvTitleTag;//店铺标签
    @BindView
    TextView mTvBrandSaleCount;//在售数
    @BindView
    TextView mTvIconPromotion;//优惠标签
    /**
     * Its text, click target and click event are replaced on every bind.
     */
    @BindView
    TextView mTvEnterBrand;//进入品牌
    /**
     * Wraps the banner image and caption; its bottom margin depends on whether the product strip
     * below is visible.
     */
    @BindView
    View mContainerBanner;
    @BindView
    RoundedImageView mIvBanner;
    @BindView
    TextView mTvBannerDesc;
    @BindView
    RecyclerView mRecyclerView;

    /**
     * Shared by every instance: each product after the first gets a 6.5dp left gap, so items are
     * spaced apart while the first sits flush with the strip's start. onDraw and onDrawOver only
     * pass through to the default.
     */
    private static final RecyclerView.ItemDecoration spacingDecoration
            = new RecyclerView.ItemDecoration() {
        @Override
        public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
        }

        @Override
        public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(canvas, parent, state);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The first item is at 0, and a view no longer tied to the adapter reports
            // RecyclerView.NO_POSITION (-1); both fail the position > 0 test and get no left gap.
            int position = parent.getChildAdapterPosition(view);
            int spacing = DisplayUtils.dpToPxAppContext(6.5f);
            if (position > 0) {
                outRect.left = spacing;
            }
        }
    };

    private Context mContext;
    /**
     * Activity found from the context; used as the host when UrlRouter.open runs on clicks.
     */
    Activity mActivity;
    private ViewGroup mRootView;
    /**
     * Set on the first bind so the logo shadow is applied once per view instance, not on every
     * rebind.
     */
    private boolean logoRounded;

    public SearchResultNewBrandInfoView(Context context) {
        this(context, null);
    }

    private SearchResultNewBrandInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, binds the annotated fields against that inflated tree, then makes it
     * the only child of this view.
     */
    private SearchResultNewBrandInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mActivity = BdUtils.getActivity(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing this as root with attachToRoot false returns the inflated root itself, with
        // layout params built by this view, so it can be added explicitly below.
        mRootView = (ViewGroup) inflater.inflate(
                R.layout.search_result_new_brand_info_view,
                this, false);
        // Fields are looked up inside mRootView because it is not yet a child of this; binding
        // fails if any required id is missing from the layout.
        ButterKnife.bind(this, mRootView);
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(mRootView);
    }

    @Override
    public final void bindData(MineBexBaseModel model) {
        // The model must be a SearchBrandItem; a null model returns at once and leaves the
        // previous contents on screen.
        final SearchBrandItem item = (SearchBrandItem) model;
        if (item == null) {
            return;
        }

        if (item != null) {
            final int margin = DisplayUtils.dpToPxAppContext(6f);
            final int tagHeight = DisplayUtils.dpToPxAppContext(14f);

            mTvBrandTitle.setText(item.mBrandName);

            // Full pixel width of the brand name at the current text size, kept for the tag sizing
            // callback; it measures the whole string, not an ellipsized one.
            final int titleWidth = (int) mTvBrandTitle.getPaint().measureText(item.mBrandName);

            if (TextUtils.isEmpty(item.mTitleTagImg)) {
                mIvTitleTag.setVisibility(View.GONE);
            } else {
                mIvTitleTag.setVisibility(View.VISIBLE);

                // The tag is fetched as a raw Bitmap with a listener instead of loaded straight
                // into the view, so its size can be read once it arrives and the title narrowed to
                // fit. The start and failure callbacks do nothing, so on failure the tag view
                // stays visible.
                ImageRequest request = ImageLoader.with(this.mContext)
                        .load(item.mTitleTagImg)
                        .asBitmap();
                request.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String uri, String reason) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String uri, Object result) {
                        // Posting queues the sizing to run later, after setImageBitmap below has
                        // given the view its drawable.
                        mIvTitleTag.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null == mIvTitleTag.getDrawable()) {
                                    return;
                                }
                                int width = mIvTitleTag.getDrawable().getIntrinsicWidth();
                                int height = mIvTitleTag.getDrawable().getIntrinsicHeight();
                                // Example at density 2 (tagHeight 28px, margin 12px): a 60x20 tag
                                // gives finalWidth 60/20*28 = 84; a 300px title in a 350px
                                // container needs 300+12+84 = 396, which exceeds 350, so the title
                                // is set to 350-84-12 = 254.
                                if (width > 0 && height > 0) {
                                    // 按标签高度等比缩放宽度，标题放不下时压缩标题宽度
                                    int finalWidth = (int) ((float) width / height * tagHeight);
                                    // The title is narrowed only when title, margin and tag
                                    // together overflow the container; otherwise its layout width
                                    // is left as it is.
                                    if (titleWidth + margin + finalWidth > mTitleContainer.getWidth()) {
                                        mTvBrandTitle.getLayoutParams().width = mTitleContainer.getWidth() - finalWidth - margin;
                                    }
                                    mIvTitleTag.getLayoutParams().width = finalWidth;
                                    mIvTitleTag.getLayoutParams().height = tagHeight;
                                    mIvTitleTag.requestLayout();
                                }
                            }
                        });
                        // A null or non-Bitmap result sets nothing, so the view keeps whatever
                        // drawable it had and the posted sizing acts on that or returns.
                        if (null != result && result instanceof Bitmap) {
                            mIvTitleTag.setImageBitmap((Bitmap) result);
                        }
                    }
                };
                request.fetch();
            }
        }

        // Only the first coupon tag is shown; an empty list, a null first entry or blank text
        // hides it.
        if (item.couponTagInfos == null || item.couponTagInfos.size() == 0) {
            mTvIconPromotion.setVisibility(GONE);
        } else {
            SearchBrandItem.CouponTagInfo couponTagInfo = item.couponTagInfos.get(0);
            if (couponTagInfo == null || TextUtils.isEmpty(couponTagInfo.text)) {
                mTvIconPromotion.setVisibility(GONE);
            } else {
                mTvIconPromotion.setVisibility(VISIBLE);
                mTvIconPromotion.setText(couponTagInfo.text);
                if (!TextUtils.isEmpty(couponTagInfo.color)) {
                    // A color without a leading '#' gets one, e.g. "FF5000" becomes "#FF5000". The
                    // item is changed in place, so binding it again finds the '#' and does not add
                    // a second.
                    if (couponTagInfo.color.charAt(0) != '#') {
                        couponTagInfo.color = "#" + couponTagInfo.color;
                    }

                    // Color.parseColor throws IllegalArgumentException for a string it does not
                    // recognise; that is swallowed and the text keeps its current color.
                    try {
                        mTvIconPromotion.setTextColor(Color.parseColor(couponTagInfo.color));
                    } catch (Exception e) {

                    }
                }
            }
        }

        mTvBrandSaleCount.setText(item.mSellerCount);

        // A blank button text falls back to the default label.
        mTvEnterBrand.setText(TextUtils.isEmpty(item.mBtnDesc) ? "进入品牌" : item.mBtnDesc);

        ImageLoader.with(mContext)
                .load(item.mLogo)
                .withoutPlaceholder()
                .into(mLogoImgView);
        // Runs once per view, together with the logoRounded field above.
        if (!logoRounded) {
            logoRounded = true;
            ShadowUtils.applyShadow(mLogoImgView, 4.0f);
        }

        // Without a brand image, neither the banner nor the product strip is shown, even when
        // products exist.
        if (TextUtils.isEmpty(item.mBrandImg)) {
            mContainerBanner.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            // Both calls set the visibilities that the margin check below reads, so they must run
            // first.
            setBrandImg(item);
            setProductList(item);

            // The banner's bottom margin is 12dp when it is the last block and 6dp when the
            // product strip follows it.
            if (mContainerBanner.getVisibility() != View.GONE) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContainerBanner.getLayoutParams();
                if (mRecyclerView.getVisibility() == View.GONE) {
                    layoutParams.bottomMargin = DisplayUtils.dpToPxAppContext(12f);
                } else {
                    layoutParams.bottomMargin = DisplayUtils.dpToPxAppContext(6f);
                }
            }
        }

        // A new listener replaces the old one on each bind, so a click always uses the current
        // item's target and brand id.
        mTvEnterBrand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.open(mActivity, item.mTarget, null);

                //统计
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("router", "bd/search/result");
                // The tab is added only when an analyser is attached; otherwise the event is sent
                // without it.
                if (null != getAnalyser()) {
                    eventMap.put("tab", getAnalyser().getTab());
                }
                eventMap.put("id", item.mBrandId);

                AnalyseManager2.getTracker()
                        .onPageStartWithParams("品专>进入品牌>点击", eventMap);
            }
        });

        // Exposure event, sent on every bindData call, including a rebind of the same item.
        Map<String, Object> event = new HashMap<>();
        event.put("router", "bd/search/result");
        if (null != getAnalyser()) {
            event.put("tab", getAnalyser().getTab());
        }
        event.put("id", item.mBrandId);
        event.put("其它", item.mBrandName);
        event.put("e_name", "品专>入口曝光");
        AnalyseManager2.getTracker().onEventWithParams("target_show", event);
    }

    /**
     * Shows the banner at screen width minus 12dp on each side with a fixed 3.5:1 ratio, its
     * optional caption, and a click that routes to the same target as the enter button. The empty
     * check repeats the caller's, so the banner is also hidden when this is called on its own.
     */
    private void setBrandImg(final SearchBrandItem item) {
        if (TextUtils.isEmpty(item.mBrandImg)) {
            mContainerBanner.setVisibility(View.GONE);
            return;
        }
        mContainerBanner.setVisibility(View.VISIBLE);

        final int imageWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPxAppContext(12f) * 2;
        mIvBanner.getLayoutParams().width = imageWidth;
        // Example: a 1080px screen at density 3 gives a width of 1080 - 36*2 = 1008px and a height
        // of 1008/3.5 = 288px.
        mIvBanner.getLayoutParams().height = (int) (imageWidth / 3.5f);
        ImageLoader.with(mContext)
                .withoutPlaceholder()
                .load(item.mBrandImg)
                .into(mIvBanner);

        if (TextUtils.isEmpty(item.mBrandImgInfo)) {
            mTvBannerDesc.setVisibility(GONE);
        } else {
            mTvBannerDesc.setVisibility(VISIBLE);
            mTvBannerDesc.setText(item.mBrandImgInfo);
        }

        // This click event also carries the brand name, which the enter button's click event does
        // not.
        mIvBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.open(mActivity, item.mTarget, null);

                //统计
                Map<String, Object> event = new HashMap<>();
                event.put("router", "bd/search/result");
                if (null != getAnalyser()) {
                    event.put("tab", getAnalyser().getTab());
                }
                event.put("id", item.mBrandId);
                event.put("其它", item.mBrandName);

                AnalyseManager2.getTracker().onPageStartWithParams("品专>海报图>点击", event);
            }
        });
    }

    /**
     * The strip appears only with at least four products; a null list or fewer than four hides it.
     * Each call builds a new adapter and layout manager over the item's list and gives the adapter
     * the brand id, name and analyser.
     */
    private void setProductList(SearchBrandItem item) {
        List<SearchResultBrandPdtItem> pdtItemList = item.mBrandPdts;
        if (pdtItemList == null || pdtItemList.size() < 4) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);

            // The adapter gets the application context, not this view's context.
            SearchResultBrandInfoPdtAdapter adapter
                    = new SearchResultBrandInfoPdtAdapter(BaseApplication.getApplication(), pdtItemList);
            adapter.brandId = item.mBrandId;
            adapter.other = item.mBrandName;
            adapter.tabSource = getAnalyser();

            mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Removing first stops a rebind from adding the shared decoration twice, which would
            // apply its offsets twice and double the gaps.
            mRecyclerView.removeItemDecoration(spacingDecoration);
            mRecyclerView.addItemDecoration(spacingDecoration);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * This card applies no background.
     */
    @Override
    public final void applyBackground() {

    }
}
