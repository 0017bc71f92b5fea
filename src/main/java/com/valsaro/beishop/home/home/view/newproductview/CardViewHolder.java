/*
 * Fills one promoted product card from a MainPromoteBean and, when the bean has a video URL and
 * analyseFragment was assigned beforehand, builds an inline VideoModule inside the card. loadData
 * sets the image, tags and prices for either the seller or the buyer view, installs the card
 * click, then creates the player and hooks one instance of each nested listener to it. Each nested
 * class keeps a back-reference to the holder and works on its fields. Prepare hides the cover and
 * shows a countdown, and progress updates rewrite that countdown. Completion releases the player
 * and restores the cover, and network changes pause or resume playback.
 */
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

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.android.hbvideoplayer.media.ProgressUpdateListener;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.bdbase.view.video.NetChangeListener;
import com.valsaro.beishop.bdbase.view.video.VideoModule;
import com.valsaro.beishop.bdbase.view.video.helper.VideoNetChangeHelper;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.MediaInfo;

/**
 * Holds the views of one card cell and the state of its inline video; the nested listener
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
    private final float imageRatio = 0.46666667f; // 14/30
    private final int horizontalMarginDp = 35;
    private boolean videoStarted = false;
    private Activity activity;
    static int playingPosition = -1;


    public CardViewHolder(View itemView, Context context) {
        itemContainer = (ViewGroup) itemView;
        ButterKnife.bind(this, itemView);
        activity = BeidianUtils.getActivity(context);
    }

    /**
     * Binds one promoted card: image, title, tags and prices, a click to its target and, when it
     * has a video, the inline player that CardPageView then starts.
     */
    void loadData(HomeNewProductModel.MainPromoteBean bean, int position) {
        // These fields outlive the call: productId is read by VideoPreparedListener for tracking,
        // and videoUrl is read by the play button's click.
        imgUrl = bean.mImg;
        videoUrl = bean.mVideoUrl;
        productId = bean.mIid;
        // Image height is the card width times imageRatio. For a 1080px screen at density 3, 35dp
        // is 105px, so 975 × 0.46666667 gives 455px.
        mIvImg.getLayoutParams().height = (int) (getCardImageWidth() * imageRatio);
        ImageLoader.with(getAppContext()).load(bean.mImg).withProductStyle().into(mIvImg);
        titleView.setText(bean.mTitle);
        TextView[] tagViews = {tvProductTagOne, tvProductTagTwo};
        // Tag slot i shows the i-th promotion tag or is hidden. A null list hides both slots, and
        // a one-tag list shows the first and hides the second. Text colour and border both use the
        // tag colour, with #E31436 passed as the fallback.
        for (int i = 0; i < tagViews.length; i++) {
            HomeNewProductModel.PromotionTagsBean tag = bean.mPromotionTags != null && i < bean.mPromotionTags.size() ? bean.mPromotionTags.get(i) : null;
            tagViews[i].setVisibility(tag == null ? View.GONE : View.VISIBLE);
            if (tag != null) {
                tagViews[i].setText(tag.mText);
                tagViews[i].setTextColor(BeidianUtils.parseColorOrFallback(tag.mColor, "#E31436"));
                tagViews[i].setBackground(createTagBackground(tag.mColor));
            }
        }
        // Sellers see the shopkeeper price and no buyer price row, and see the commission row only
        // when the bean has a commission. Everyone else sees mPrice in both price views and no
        // commission.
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
        // Non-sellers get null icons passed here.
        BeidianUtils.setIconPromotionImage(seller ? bean.mShopkeeperIcons : null, ivShopKeeperPromotion);
        itemContainer.setOnClickListener(new CardClickListener(this, bean, position));

        // Video needs both a non-empty URL and a non-null analyseFragment. Otherwise the play
        // overlay is hidden and no VideoModule is made in this call.
        boolean hasVideo = !TextUtils.isEmpty(videoUrl) && analyseFragment != null;
        mContainerVideoOperate.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            // The module is created with the prepared listener. The completion and progress
            // listeners are then set before the player is attached to mVideoContainer.
            videoModule = new VideoModule(analyseFragment, null, new VideoPreparedListener(this));
            videoModule.completionListener = new VideoCompletionListener(this);
            videoModule.mediaController.setProcessUpdateListener(new RemainingTimeListener(this));
            videoModule.attachVideoToGroup(mVideoContainer);
            // Each bind that has a video registers another net-change listener.
            VideoNetChangeHelper.addListener(new VideoNetChangeListener(this));
            // The task is posted so the width is copied after layout, when mIvImg has a measured
            // width rather than 0.
            mVideoContainer.post(new VideoWidthTask(this));
            // The lambda reads videoModule and videoUrl from the holder at click time, not at bind
            // time, so a later loadData on this holder changes what it plays.
            ivVideoBtn.setOnClickListener(v -> videoModule.setVideoUrl(videoUrl));
        }
    }

    /**
     * Builds a white rounded rectangle with 2dp corners and a 0.5dp border in the tag colour. It
     * falls back to #E31436 just as the tag text does, so border and text match.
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
     * Gives the card width in pixels: the screen width minus 35dp of horizontal margin converted
     * to pixels.
     */
    static int getCardImageWidth() {
        return BeidianUtils.getScreenWidth(getAppContext()) - BeidianUtils.dpToPx(35.0f);
    }

    /**
     * Image loading and size lookups use the application object rather than the card's activity.
     */
    static Context getAppContext() {
        return MinebexApp.getApplication();
    }

    /**
     * Sets the video container's width to the cover image's laid-out width and leaves its height
     * to the layout.
     */
    static final class VideoWidthTask implements Runnable {

        private CardViewHolder holder;

        VideoWidthTask(CardViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void run() {
            holder.mVideoContainer.getLayoutParams().width = holder.mIvImg.getWidth();
        }
    }

    static final class VideoPreparedListener implements IMediaPlayer.OnPreparedListener {

        private CardViewHolder holder;

        VideoPreparedListener(CardViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onPrepared(IMediaPlayer iMediaPlayer) {
            // Any link of the metadata chain may be null. If one is, or a dimension is not
            // positive, the ratio is left unset and the UI switch below still happens. For
            // example, 1280×720 gives 0 and 720×1280 gives 1.
            MediaInfo mediaInfo = iMediaPlayer.getMediaInfo();
            IjkMediaMeta.IjkStreamMeta videoStreamMeta;

            if (mediaInfo != null && mediaInfo.mMeta != null && mediaInfo.mMeta.mVideoStream != null) {
                videoStreamMeta = mediaInfo.mMeta.mVideoStream;

                if (videoStreamMeta.mWidth > 0 && videoStreamMeta.mHeight > 0) {
                    // 0 for landscape or square video, 1 for portrait video
                    int videoRatio = (videoStreamMeta.mWidth >= videoStreamMeta.mHeight) ? 0 : 1;
                    holder.videoModule.setVideoRatio(videoRatio);
                }
            }

            // Hides the cover image and the play button and shows the countdown that
            // RemainingTimeListener fills in.
            holder.mIvImg.setVisibility(View.GONE);
            holder.ivVideoBtn.setVisibility(View.GONE);
            holder.tvVideoDuration.setVisibility(View.VISIBLE);

            // Clears the finished flag that VideoCompletionListener sets when a playback ends.
            holder.videoModule.playState.finished = false;

            // A video_play event is logged on every prepare, replays included, with the current
            // page's router and this card's productId.
            Map<String, Object> trackParams = new HashMap();
            trackParams.put("router", PageSessionManager.getInstance().currentPage.router);
            trackParams.put("e_name", "上新tab_主推款视频播放");
            trackParams.put("item_id", this.holder.productId);
            trackParams.put("tab", "新品");
            AnalyseManager2.getTracker().onEventWithParams("video_play", trackParams);
        }
    }

    static final class VideoCompletionListener implements IMediaPlayer.OnCompletionListener {
        private CardViewHolder holder;

        VideoCompletionListener(CardViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onCompletion(IMediaPlayer iMediaPlayer) {
            // Releases the player before marking it finished, then hides the video container and
            // countdown and shows the cover and play button again. A later tap on the play button
            // calls setVideoUrl again.
            this.holder.videoModule.release();
            this.holder.videoModule.playState.finished = true;

            this.holder.mVideoContainer.setVisibility(View.GONE);
            this.holder.mIvImg.setVisibility(View.VISIBLE);
            this.holder.tvVideoDuration.setVisibility(View.GONE);
            this.holder.ivVideoBtn.setVisibility(View.VISIBLE);
        }
    }

    static final class RemainingTimeListener implements ProgressUpdateListener {
        private CardViewHolder holder;

        RemainingTimeListener(CardViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onProgressUpdate(int currentPosition, int totalDuration) {
            // A position past the duration would give a negative remainder, so such updates are
            // skipped and the last shown text stays.
            if (totalDuration < currentPosition) {
                return;
            }

            // Remaining milliseconds become whole seconds, truncated. Total 3,725,000 with current
            // 0 gives 3725s, so hours 1, minutes 2 and seconds 5 make "01:02:05". 95s gives
            // "01:35" and 42s gives "00:42". Locale.US keeps the digits ASCII.
            int remainSeconds = (totalDuration - currentPosition) / 1000;
            String showTime = "00:";
            int seconds = remainSeconds % 60;
            int minutes = remainSeconds / 60 % 60;
            int hours = remainSeconds / 3600;

            if (hours > 0) {
                showTime = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
            } else if (minutes > 0) {
                showTime = String.format(Locale.US, "%02d:%02d", minutes, seconds);
            } else {
                showTime = String.format(Locale.US, "%s%02d", showTime, seconds);
            }

            // Text is only written while the countdown is shown. VideoPreparedListener turns the
            // countdown on and completion turns it off.
            if (this.holder.tvVideoDuration.getVisibility() == View.VISIBLE) {
                this.holder.tvVideoDuration.setText(showTime);
            }
        }
    }

    static final class CardClickListener implements View.OnClickListener {
        private CardViewHolder holder;
        private HomeNewProductModel.MainPromoteBean promoteBean;
        private int position;

        CardClickListener(CardViewHolder holder, HomeNewProductModel.MainPromoteBean promoteBean, int position) {
            this.holder = holder;
            this.promoteBean = promoteBean;
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            // An empty target makes the click do nothing, with no navigation and no tracking.
            if (!TextUtils.isEmpty(promoteBean.mTarget)) {
                Ads adsBean = new Ads();
                adsBean.target = promoteBean.mTarget;
                UrlRouter.openAds(MinebexApp.getCurrentActivity(), adsBean);
                String eventName = promoteBean.isBrand() ? "新品_主推款_新品牌入驻点击" : "新品_主推款商品";
                Map<String, Object> params = new HashMap();
                params.put("router", "obm/mart/home");
                // type is 1 when mType is "today_main" and 2 for anything else, null included.
                params.put("type", "today_main".equals(promoteBean.mType) ? 1 : 2);
                params.put("tab", "新品");
                params.put("id", promoteBean.mIid);
                // A position of -1 leaves the key out of the event.
                if (position != -1) {
                    params.put("position", position);
                }

                PageTracker.getInstance().trackPageEvent(null, eventName, params);
            }
        }
    }

    static final class VideoNetChangeListener implements NetChangeListener {

        private CardViewHolder holder;

        VideoNetChangeListener(CardViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onNetChanged(final int netType) {
            // netType 2 pauses playback and sets paused. netType 1 clears paused and resumes, but
            // only if the module has started. Any other value changes nothing.
            if (netType == 2) {
                holder.videoModule.pausePlayback();
                holder.videoModule.playState.paused = true;
            } else if (netType == 1) {
                if (holder.videoModule.started) {
                    holder.videoModule.playState.paused = false;
                    holder.videoModule.resumePlayback();
                }
            }
        }
    }
}
