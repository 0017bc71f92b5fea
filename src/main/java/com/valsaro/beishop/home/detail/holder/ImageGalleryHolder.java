/*
 * Shows the product's image gallery at the top of the detail page: a square pager of images with a
 * page counter, plus promotion icons, a countdown belt and an animated community tip. inflateView
 * sizes the pager and video area to the screen width and attaches the pager adapter. bind then
 * loads the images from a PdtDetail and records the countdown flag that updateBeltCountdown later
 * passes to the belt. The nested classes are small callbacks that hold the holder and act on its
 * public views: a tip animation, an image-load listener for the bottom activity bar and a click
 * router for promotion icons.
 */
package com.valsaro.beishop.home.detail.holder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.App;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.AdsAdapter;
import com.valsaro.beishop.home.detail.callback.ResultCallback;
import com.valsaro.beishop.home.detail.model.PdtDetailIconPromotion;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.view.ObmBeltView;
import com.valsaro.beishop.home.detail.view.OwnScrollViewPager;
import com.valsaro.beishop.home.detail.view.PdtDetailBeltView;
import com.valsaro.beishop.home.detail.view.ViewPagerIndicator;

import java.util.ArrayList;

public class ImageGalleryHolder extends BaseHolder {

    @BindView
    RelativeLayout mRlImageGalleryHolderContainer;
    @BindView
    LinearLayout mToastHeadiconContainer;
    @BindView
    public LinearLayout mPdtCommunityToastContainer;
    @BindView
    TextView mTvCommunityFriendTip;
    @BindView
    public OwnScrollViewPager mViewPager;
    @BindView
    ViewPagerIndicator mIndicator;
    @BindView
    public ImageView mIvMainImgIcon;
    @BindView
    public ImageView mIvMainImgRightIcon;
    @BindView
    public FrameLayout mLayoutVideoArea;
    @BindView
    public ImageView mIvBottomActivityBar;
    @BindView
    ImageView mIvOverseaIcon;
    @BindView
    public PdtDetailBeltView mBeltView;
    @BindView
    public ObmBeltView mObmBeltView;
    private AdsAdapter adsAdapter;
    public PdtDetail detail;
    /**
     * Passed to the belt view in inflateView; stays null when the no-argument constructor is used.
     */
    private ResultCallback executor;
    /**
     * Handed to the pager adapter in inflateView, so it must be set through the constructor before
     * the view is inflated.
     */
    private AdsAdapter.BannerClickListener adListener;

    public int itemId;
    /**
     * Taken from detail.mHiddenCountdown on each bind and passed to the belt view by
     * updateBeltCountdown.
     */
    public boolean visible;
    /**
     * Not assigned in this class; updateBeltCountdown passes it as it is, so the owner must set it
     * first.
     */
    public PdtDetailDynamicInfo dynamicInfo;
    public boolean videoAvailable;
    public int currentIndex;
    public String pageName;


    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.pdtdetail_adimages_gallery, parent, false);
    }

    @Override
    public final View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // The view fields used below must already be filled when super.inflateView returns.
        View view = super.inflateView(inflater, parent);
        int width = CommonUtil.getScreenWidth(inflater.getContext());

        // Pager and video area are made as tall as the screen is wide, giving a square area; a
        // 1080 px wide screen gives 1080 px height.
        mViewPager.getLayoutParams().height = width;
        mViewPager.setSuggestedHeight(width);
        mViewPager.setMaxHeight(width);
        mLayoutVideoArea.getLayoutParams().height = width;

        // The inflater's context is cast to Activity, so the holder must be inflated with an
        // activity context.
        adsAdapter = new AdsAdapter((Activity) inflater.getContext(), mViewPager);
        adsAdapter.listener = adListener;
        mViewPager.setAdapter(adsAdapter);
        mBeltView.setExecutor(executor);
        return view;
    }

    public ImageGalleryHolder() {
    }

    public ImageGalleryHolder(ResultCallback executor, AdsAdapter.BannerClickListener adListener) {
        this.executor = executor;
        this.adListener = adListener;
    }

    @Override
    public final void bind(Object data) {
        detail = (PdtDetail) data;
        // Set before the image check, so the flag and item id change even when the early return
        // below skips the gallery.
        visible = detail.mHiddenCountdown;
        itemId = detail.iid;
        // With no images the adapter keeps whatever it showed before.
        if (detail.detailImgs == null || detail.detailImgs.isEmpty()) {
            return;
        }
        boolean videoUrlAvailable = detail.isVideoUrlAvailable();
        // A fresh list replaces the adapter's, so images from an earlier bind do not remain.
        adsAdapter.imageUrls = new ArrayList<>();
        adsAdapter.imageUrls.addAll(detail.detailImgs);
        // When the detail has a video URL, the adapter is told to treat the first image as a
        // placeholder.
        adsAdapter.showFirstAsPlaceholder = videoUrlAvailable;
        adsAdapter.notifyDataSetChanged();
        // A single image needs no counter, so the indicator is hidden.
        if (detail.detailImgs.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);
            if (mIndicator.viewPager != null) {
                int count = mIndicator.viewPager.getAdapter().getCount();
                if (count != 1) {
                    // The counter starts at the first page, so 5 images show "1/5"; the
                    // page-change listener below receives the same count.
                    mIndicator.indicatorText.setText("1/".concat(String.valueOf(count)));
                    mIndicator.viewPager.addOnPageChangeListener(new ViewPagerIndicator.PageChangeListener(mIndicator, count));
                }
            }
        }
    }

    public final void updateBeltCountdown(long curTime, long maxCountTime) {
        mBeltView.bindDynamicInfo(dynamicInfo, visible, curTime, maxCountTime);
    }

    public static void loadPromotionIcon(IconPromotion iconPromotion, ImageView imageView) {
        // Any missing piece or non-positive size leaves the image view untouched, including its
        // visibility.
        if (iconPromotion == null || imageView == null
                || iconPromotion.mIconWidth <= 0 || iconPromotion.mIconHeight <= 0
                || TextUtils.isEmpty(iconPromotion.mIcon)) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Icon sizes are halved and read as dp, so a 60 by 40 icon shows at 30 by 20 dp.
        imageView.getLayoutParams().width = CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0f);
        imageView.getLayoutParams().height = CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0f);
        ImageLoader.with(App.getApplication())
                .load(iconPromotion.mIcon)
                .into(imageView);
    }

    public static final class ImageGalleryToastRunnable implements Runnable {
        final ImageGalleryHolder holder;

        public ImageGalleryToastRunnable(ImageGalleryHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void run() {
            // The container's width is read when the runnable runs, so it must run after layout.
            // The animation grows the container from 30 dp to that width over 500 ms.
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{CommonUtil.dpToPxAppContext(30.0F), holder.mPdtCommunityToastContainer.getWidth()}).setDuration(500L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mPdtCommunityToastContainer.getLayoutParams();
                    // Each frame writes the animated width back through setLayoutParams so the
                    // container is laid out again.
                    layoutParams.width = ((Integer) animation.getAnimatedValue()).intValue();
                    holder.mPdtCommunityToastContainer.setLayoutParams(layoutParams);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationCancel(Animator animation) {
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    // The tip text appears only once the container has reached its full width.
                    holder.mTvCommunityFriendTip.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {
                }

                @Override
                public final void onAnimationStart(Animator animation) {
                    holder.mPdtCommunityToastContainer.setVisibility(View.VISIBLE);
                    holder.mTvCommunityFriendTip.setVisibility(View.INVISIBLE);
                }
            });
            animator.start();
        }
    }

    public static final class BottomActivityBarLoadListener
      implements ImageLoadListener2
    {
      private ImageGalleryHolder holder;
      private PdtDetailIconPromotion promotion;

      public BottomActivityBarLoadListener(ImageGalleryHolder holder, PdtDetailIconPromotion promotion)
      {
        this.holder = holder;
        this.promotion = promotion;
      }

      @Override
      public final void onLoadFailed(View view, String url, String reason)
      {
      }

      @Override
      public final void onLoadStarted(View view)
      {
      }

      @Override
      public final void onLoadSuccessed(View view, String url, Object result)
      {
        Bitmap bitmap;
        // Only a Bitmap result is shown; other result types and failed loads leave the bar
        // unchanged.
        if ((result != null) && ((result instanceof Bitmap)))
        {
          holder.mIvBottomActivityBar.setVisibility(View.VISIBLE);
          ViewGroup.LayoutParams layoutParams = holder.mIvBottomActivityBar.getLayoutParams();
          bitmap = (Bitmap)result;
          if (layoutParams != null)
          {
            // icon sizes are given for a 750 px wide design
            layoutParams.width = (CommonUtil.getScreenWidth(App.getApplication()) * promotion.mIconWidth / 750);
            // Height keeps the icon's aspect ratio in integer arithmetic: on a 1080 px screen a
            // 375 by 50 icon gives width 540 and height 72.
            layoutParams.height = (layoutParams.width * promotion.mIconHeight / promotion.mIconWidth);
          }
          holder.mIvBottomActivityBar.setLayoutParams(layoutParams);
          holder.mIvBottomActivityBar.setImageBitmap(bitmap);
        }
      }
    }

    public static final class PromotionIconClickListener
      implements View.OnClickListener
    {
      private ImageGalleryHolder holder;
      private PdtDetailIconPromotion promotion;

      public PromotionIconClickListener(ImageGalleryHolder holder, PdtDetailIconPromotion promotion)
      {
        this.holder = holder;
        this.promotion = promotion;
      }

      @Override
      public final void onClick(View view)
      {
        // An icon without a target does nothing when clicked.
        if (TextUtils.isEmpty(promotion.mIconTarget))
          return;
        Ads ads = new Ads();
        ads.target = promotion.mIconTarget;
        // The target is wrapped in an Ads object so the shared router can open it from the current
        // activity.
        UrlRouter.route(App.getCurrentActivity(), ads);
      }
    }
}
