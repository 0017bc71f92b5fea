/*
 * Renders the compact brand result card: logo with a one-time shadow, brand name with an optional
 * tag image scaled to a fixed height, an on-sale count that may start with an icon, and an enter
 * button that routes to item.mTarget and logs a click. The constructor inflates the layout, binds
 * the annotated fields and also looks up the brand container by id. applyBackground later paints
 * that container with a configured atmosphere background, so it needs that lookup to have run.
 * Unlike the banner card, bindData sends no exposure event.
 */
package com.valsaro.beishop.home.search.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ShadowUtils;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchBrandItem;

import java.util.HashMap;
import java.util.Map;

/*
    - LOGO+店铺名称+在售数+进入品牌
 */
public class SearchResultOldBrandInfoView extends SearchTabView {

    @BindView
    SquareRoundedImageView mLogoImgView;
    /**
     * Its width caps the title when the tag image would not fit beside it.
     */
    @BindView
    View mTitleContainer;
    @BindView
    TextView mTvBrandTitle;
    @BindView
    ImageView mIvTitleTag;
    @BindView
    TextView mTvBrandSaleCount;
    @BindView
    TextView mTvEnterBrand;

    private Context mContext;
    Activity mActivity;
    private ViewGroup mRootView;
    /**
     * Set on the first bind so the logo shadow is applied once per view instance.
     */
    private boolean logoRounded;
    /**
     * Found by id rather than bound; applyBackground paints this view.
     */
    private View brandContainer;

    public SearchResultOldBrandInfoView(Context context) {
        this(context, null);
    }

    private SearchResultOldBrandInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates without attaching, binds the fields against the inflated tree, then makes that tree
     * the only child of this view.
     */
    private SearchResultOldBrandInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mActivity = BdUtils.getActivity(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = (ViewGroup) inflater.inflate(
                R.layout.search_result_old_brand_info_view,
                this, false);
        ButterKnife.bind(this, mRootView);
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(mRootView);
        // Looked up inside mRootView; findViewById gives null if the layout has no ll_brand.
        brandContainer = mRootView.findViewById(R.id.ll_brand);
    }

    @Override
    public final void bindData(MineBexBaseModel model) {
        // A null model returns at once and leaves the previous contents on screen.
        final SearchBrandItem item = (SearchBrandItem) model;
        if (item == null) {
            return;
        }

        ImageLoader.with(mContext)
                .load(item.mLogo).withoutPlaceholder()
                .into(mLogoImgView);

        if (item != null) {
            final int margin = DisplayUtils.dpToPxAppContext(6f);
            final int tagHeight = DisplayUtils.dpToPxAppContext(14f);

            mTvBrandTitle.setText(item.mBrandName);

            // Full pixel width of the brand name, kept for the tag sizing callback.
            final int titleWidth = (int) mTvBrandTitle.getPaint().measureText(item.mBrandName);

            if (TextUtils.isEmpty(item.mTitleTagImg)) {
                mIvTitleTag.setVisibility(View.GONE);
            } else {
                mIvTitleTag.setVisibility(View.VISIBLE);

                // The tag is fetched as a Bitmap with a listener so its size can be read after it
                // arrives; failure does nothing and the tag view stays visible.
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
                        // Queued to run after setImageBitmap below has set the drawable.
                        mIvTitleTag.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null == mIvTitleTag.getDrawable()) {
                                    return;
                                }
                                int width = mIvTitleTag.getDrawable().getIntrinsicWidth();
                                int height = mIvTitleTag.getDrawable().getIntrinsicHeight();
                                // Example at density 3 (tagHeight 42px, margin 18px): an 80x40 tag
                                // gives finalWidth 84; a 400px title in a 480px container needs
                                // 400+18+84 = 502, so the title is set to 480-84-18 = 378 and laid
                                // out again.
                                if (width > 0 && height > 0) {
                                    // 按标签高度等比缩放宽度，标题放不下时压缩标题宽度
                                    int finalWidth = (int) ((float) width / height * tagHeight);
                                    mIvTitleTag.getLayoutParams().width = finalWidth;
                                    mIvTitleTag.getLayoutParams().height = tagHeight;
                                    mIvTitleTag.requestLayout();

                                    // The tag is sized first; the title gets its own requestLayout
                                    // only when it has to shrink.
                                    if (titleWidth + margin + finalWidth > mTitleContainer.getWidth()) {
                                        mTvBrandTitle.getLayoutParams().width = mTitleContainer.getWidth() - finalWidth - margin;
                                        mTvBrandTitle.requestLayout();
                                    }
                                }
                            }
                        });
                        if (null != result && result instanceof Bitmap) {
                            mIvTitleTag.setImageBitmap((Bitmap) result);
                        }
                    }
                };
                request.fetch();
            }
        }

        // With an icon URL, BdUtils.setTextWithIcon draws the count together with that icon;
        // otherwise a null or empty count is shown as an empty string.
        if (null != item.mIcon && !TextUtils.isEmpty(item.mIcon.mIcon)) {
            //带图标
            BdUtils.setTextWithIcon(mTvBrandSaleCount, item.mProductsOnself, item.mIcon);
        } else {
            mTvBrandSaleCount.setText(TextUtils.isEmpty(item.mProductsOnself) ? ""
                    : item.mProductsOnself);
        }

        mTvEnterBrand.setText(TextUtils.isEmpty(item.mBtnDesc) ? "进入品牌" : item.mBtnDesc);
        if (!logoRounded) {
            logoRounded = true;
            ShadowUtils.applyShadow(mLogoImgView, 4.0f);
        }

        // Replaced on each bind so a click uses the current item's target and brand id.
        mTvEnterBrand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.open(mActivity, item.mTarget, null);

                //统计
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("router", "bd/search/result");
                eventMap.put("brand_id", item.mBrandId);
                // Keyword and category are sent only when an analyser is attached.
                if (null != getAnalyser()) {
                    eventMap.put("keyword", getAnalyser().getKeyword());
                    eventMap.put("cat", getAnalyser().getCategory());
                }

                AnalyseManager2.getTracker().onPageStartWithParams("点击进入品牌_进入品牌主页点击", eventMap);
            }
        });
    }

    @Override
    public final void applyBackground() {
        // Reads the URL configured for the search brand background key. Nothing happens when it is
        // empty or when no Activity was found for the context, so the container keeps its layout
        // background.
        String url = BaseAtmosphereConfig.getBackgroundUrl("scene_search_brand_background");
        if (!TextUtils.isEmpty(url)) {
            if (null != mActivity) {
                BaseAtmosphereConfig.setBackground(brandContainer, url, mActivity);
            }
        }
    }
}
