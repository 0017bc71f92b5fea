/*
 * Builds a banner carousel from a ViewPager, an image mask laid over it, and a row of indicator
 * dots pinned to the pager's bottom edge. initViews creates the view tree, and updateIndicator
 * rebuilds the dots for a given page count. The page-change listener wraps pager positions onto
 * the ads list by modulo, moves the enabled state from the old dot to the new one, shows or hides
 * the description text and reports the ad to OnAdSelectedListener. loadMaskImage fills the mask
 * from the ad given to setMaskAds and sizes it to the pager height or to a ratio. initViews and
 * updateIndicator read the indicator fields when they run, so those setters must be called first.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.ads.BaseLoopView;
import com.valsaro.beishop.bdbase.ads.BdAdLoopAdapter;
import com.valsaro.beishop.bdbase.ads.BdBaseLoopAdapter;
import com.valsaro.beishop.home.R;

public class BdAdsHomeLoopView extends BaseLoopView {
    /**
     * Static, so it is shared by every instance, and setExtraDotBottomMargin changes it for all of
     * them; it is a dp value converted to pixels and added under each dot.
     */
    private static int extraDotBottomMargin = 4;
    private ImageView maskView;
    private Ads maskAds;
    /**
     * Used twice: as the bottom bar's gravity in initViews, and in getDotMargin, where only an
     * exact LEFT or RIGHT value changes the margins.
     */
    private int indicatorGravity = Gravity.CENTER_VERTICAL;
    /**
     * Remembered so that updateMaskHeight can apply the same background again.
     */
    private boolean maskBackgroundEnable = false;
    /**
     * Used directly as a pixel margin: before the first dot when gravity is LEFT, or after the
     * last dot when gravity is RIGHT.
     */
    private int indicatorMarginLeftRight = 0;
    private OnAdSelectedListener bdLoopListener;

    public interface OnAdSelectedListener {
        void onAdSelected(int index, Ads bdAds);
    }

    public BdAdsHomeLoopView(Context context) {
        this(context, null);
    }

    public BdAdsHomeLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BdAdsHomeLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoopLayout(int layout) {
        this.loopLayout = layout;
    }

    public void setBdLoopListener(OnAdSelectedListener loopListener) {
        this.bdLoopListener = loopListener;
    }

    @Override
    public final void initViews() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // The pager gets an id so that the bottom bar can be aligned to its bottom edge with
        // ALIGN_BOTTOM; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        viewPager = new ViewPager(getContext());
        viewPager.setId(R.id.loop_view_pager);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(-1, -2);
        addView(viewPager, pagerParams);

        // The mask is added after the pager, so it draws over the pager; FIT_XY stretches the
        // image to whatever height the mask is later given.
        maskView = new ImageView(getContext());
        maskView.setId(R.id.iv_activity_bg);
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams maskViewParams = new RelativeLayout.LayoutParams(-1, -2);
        maskView.setLayoutParams(maskViewParams);
        addView(maskView);

        RelativeLayout relativeBottom = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams mBottomLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        mBottomLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
        // A negative gravity falls back to CENTER_VERTICAL; this is read only once, so
        // setIndicatorGravity must come before initViews to affect the bar.
        relativeBottom.setGravity(indicatorGravity < 0 ? Gravity.CENTER_VERTICAL : indicatorGravity);
        addView(relativeBottom, mBottomLayoutParams);

        dotsContainer = new LinearLayout(getContext());
        dotsContainer.setId(R.id.loop_view_dots);
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(-2, -2);
        dotsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // -1 is RelativeLayout.TRUE, so the dots sit centred both ways in the bottom bar.
        dotParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        dotParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        dotParams.rightMargin = CommonUtil.dpToPxAppContext(6.0f);
        relativeBottom.addView(dotsContainer, dotParams);
        addView(relativeLayout);
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void setExtraDotBottomMargin(int margin) {
        BdAdsHomeLoopView.extraDotBottomMargin = margin;
    }

    public void setIndicatorMarginLeftRight(int indicatorMarginLeftRight) {
        this.indicatorMarginLeftRight = indicatorMarginLeftRight;
    }

    /**
     * Does nothing, and leaves the flag unchanged, until initViews has created maskView.
     */
    public void setMaskBackgroundEnable(boolean maskBackgroundEnable) {
        if (maskView != null) {
            if (maskBackgroundEnable) {
                maskView.setBackgroundResource(R.drawable.img_lunbo_white);
                this.maskBackgroundEnable = true;
            } else {
                maskView.setBackgroundResource(0);
                this.maskBackgroundEnable = false;
            }
        }
    }

    @Override
    public final void updateMaskHeight() {
        if (maskBackgroundEnable) {
            maskView.setBackgroundResource(R.drawable.img_lunbo_white);
        } else {
            maskView.setBackgroundResource(0);
        }
        maskView.getLayoutParams().height = viewPager.getLayoutParams().height;
    }

    @Override
    public final BdBaseLoopAdapter createAdapter() {
        return new BdAdLoopAdapter(getContext(), ads, viewPager);
    }

    @Override
    public final void updateIndicator(int count) {
        if (dotsContainer == null) {
            return;
        }
        dotsContainer.removeAllViews();
        if (count == 1) {
            return;
        }
        int dotMarginLeft;
        int dotMarginRight;
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setBackgroundResource(dotDrawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            dotMarginLeft = getDotMargin(i, count, true);
            dotMarginRight = getDotMargin(i, count, false);
            params.setMargins(dotMarginLeft, (int) dotSize, dotMarginRight, (int) dotSize + CommonUtil.dpToPxAppContext((float) extraDotBottomMargin));
            if (0 == i) {
                dot.setEnabled(true);
            } else {
                dot.setEnabled(false);
            }
            dotsContainer.addView(dot, params);
        }
    }

    /**
     * Does nothing without a mask ad image. A positive pager height is copied to the mask.
     * Otherwise the height comes from CommonUtil.scaleByScreenWidth with the ad's width and
     * height, or with 750 and 300 when either of those is 0.
     */
    public final void loadMaskImage() {
        if(maskView == null){
            return;
        }
        if (null != maskAds && !TextUtils.isEmpty(maskAds.img)) {
            ImageLoader.with(getContext()).load(maskAds.img).into(maskView);
            if (viewPager.getLayoutParams() != null && viewPager.getLayoutParams().height > 0) {
                ViewGroup.LayoutParams maskParam = maskView.getLayoutParams();
                if (maskParam != null) {
                    maskParam.height = viewPager.getLayoutParams().height;
                    maskView.setLayoutParams(maskParam);
                }
            } else {
                final ViewGroup.LayoutParams maskParam = maskView.getLayoutParams();
                if (maskParam != null) {
                    if (maskAds.width != 0 && maskAds.height != 0) {
                        maskParam.height = CommonUtil.scaleByScreenWidth(maskAds.width, maskAds.height);
                    } else {
                        maskParam.height = CommonUtil.scaleByScreenWidth(750, 300);
                    }
                    maskView.setLayoutParams(maskParam);
                }

            }
        }
    }

    public void setMaskAds(Ads maskAds) {
        this.maskAds = maskAds;
    }

    /**
     * Returns dotSize for both sides unless gravity is exactly LEFT or RIGHT. With LEFT, the left
     * margin is indicatorMarginLeftRight for the first dot and 0 for the rest. With RIGHT, left
     * margins are 0 and the last dot's right margin is indicatorMarginLeftRight, or dotSize if
     * that is 0. Example: RIGHT, 3 dots, dotSize 8, margin 20 gives right margins 8, 8, 20.
     */
    private int getDotMargin(int index, int count, boolean marginLeft) {
        int dotMargin = (int) dotSize;
        if (indicatorGravity == Gravity.LEFT) {
            if (marginLeft) {
                dotMargin = index == 0 ? indicatorMarginLeftRight : 0;
            }
        } else if (indicatorGravity == Gravity.RIGHT) {
            if (!marginLeft) {
                dotMargin = indicatorMarginLeftRight == 0 ? (int) dotSize : indicatorMarginLeftRight;
                dotMargin = index == count - 1 ? dotMargin : (int) dotSize;
            } else {
                dotMargin = 0;
            }
        }
        return dotMargin;
    }

    @Override
    public final void bindPageChangeListener() {
        final BdAdsHomeLoopView adsView = this;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int selectedPosition = position;
                // Pager positions can run past the ad count and are wrapped onto it, so 7 with 3
                // ads becomes 1; ads must be non-empty here. selectedPosition keeps the unwrapped
                // value.
                position = position % adsView.ads.size();
                // 所有的dots都行不要再选中状态
                if (null != adsView.dotsContainer && currentIndex != -1 && adsView.dotsContainer.getChildAt(adsView.currentIndex) != null) {
                    // currentIndex -1 means that no dot has been selected yet, so nothing is
                    // disabled.
                    adsView.dotsContainer.getChildAt(adsView.currentIndex).setEnabled(false);
                }

                // 设置当前位置的dot为选中状态
                if (null != adsView.dotsContainer && adsView.dotsContainer.getChildAt(position) != null) {
                    adsView.dotsContainer.getChildAt(position).setEnabled(true);
                }

                // Stored so that the next page change knows which dot to disable.
                adsView.currentIndex = position;

                // An ad with an empty description hides the text view rather than showing blank
                // text.
                if (adsView.descText != null) {
                    if (!TextUtils.isEmpty(adsView.ads.get(position).desc)) {
                        if (adsView.descText.getVisibility() != View.VISIBLE) {
                            adsView.descText.setVisibility(View.VISIBLE);
                        }
                        String desc = adsView.ads.get(position).desc;
                        adsView.descText.setText(desc);
                    } else {
                        if (adsView.descText.getVisibility() == View.VISIBLE) {
                            adsView.descText.setVisibility(View.GONE);
                        }
                    }
                }

                if (listener != null) {
                    if (position == 0) {
                        BaseLoopView.LoopListener loopListener = adsView.listener;
                    } else if (position == (adsView.ads.size() - 1)) {
                        BaseLoopView.LoopListener loopListener = adsView.listener;
                    }
                }

                // The listener receives the raw pager position together with the ad at the wrapped
                // index.
                if (adsView.bdLoopListener != null) {
                    adsView.bdLoopListener.onAdSelected(selectedPosition, adsView.ads.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
