/*
 * Builds one card view per promotion item for a snap-scrolling pager and sets each card's width
 * and margins. It also wires each card's video module to this pager and to an optional outer
 * scroll container. It keeps the iids of video items whose page has been shown. createChildViews
 * clears and refills both the model list and the shown-iid list. The page-change listener
 * registered in the constructor then reads the model list on each page switch to add newly shown
 * video iids, and getListShowIid returns that accumulated list.
 */
package com.valsaro.beishop.home.home.view.newproductview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.view.SnapScrollLayout;
import com.valsaro.beishop.bdbase.view.video.VideoModule;
import com.valsaro.beishop.bdbase.view.video.helper.PlayConditions;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel.MainPromoteBean;

import java.util.ArrayList;
import java.util.List;

public class CardPageView extends SnapScrollLayout {
    /**
     * Starts at 0 to match the first page; onPageSelected ignores a selection equal to this index.
     */
    private int selectedIndex = 0;//当前选择的page索引
    /**
     * Cleared by each createChildViews, so it holds only iids shown since the last rebuild.
     */
    private final ArrayList<Integer> showIids = new ArrayList<>();
    /**
     * Kept so the page listener can look up the model at a selected position.
     */
    private final ArrayList<MainPromoteBean> promoeBeans = new ArrayList<>();
    private Context context;
    public AnalyseFragment analyseFragment;
    public View extraView;

    /**
     * Returns the field itself, so later page switches keep changing the list the caller holds.
     */
    public ArrayList<Integer> getListShowIid() {
        return showIids;
    }

    @Override
    public final List<View> createChildViews(Object itemModel) {
        // Unchecked cast: itemModel must be a List of MainPromoteBean or null.
        List<MainPromoteBean> promoteBeans = (List<MainPromoteBean>) itemModel;
        showIids.clear();
        this.promoeBeans.clear();
        List<View> views = new ArrayList<>();
        // Both lists are already cleared here, so a null or empty input leaves no cards and no
        // recorded iids.
        if (promoteBeans == null || promoteBeans.size() <= 0) return views;
        this.promoeBeans.addAll(promoteBeans);
        for (int i = 0; i < promoteBeans.size(); i++) {
            MainPromoteBean promoteBean = promoteBeans.get(i);
            int size = promoteBeans.size();
            // The parent is passed only to get layout params; the view is not attached, and the
            // caller adds the returned views.
            final View child = LayoutInflater.from(MinebexApp.getApplication()).inflate(R.layout.np_item_product, this, false);
            CardViewHolder viewHolder = new CardViewHolder(child, context);
            viewHolder.analyseFragment = analyseFragment;
            viewHolder.loadData(promoteBean, i);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CardViewHolder.getCardImageWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A single card is centred. For example, with a 1080px screen and a 900px card, each
            // margin is (1080-900)/2 = 90px.
            if (size == 1) {
                layoutParams.leftMargin = (int) ((BeidianUtils.getScreenWidth(CardViewHolder.getAppContext()) - CardViewHolder.getCardImageWidth()) / 2.0);
                layoutParams.rightMargin = layoutParams.leftMargin;
            } else {
                // With several cards, the outer edges get 8dp and the inner edges get -8dp, which
                // pulls neighbouring cards 16dp closer at each shared edge.
                if (i == 0) {
                    layoutParams.leftMargin = BeidianUtils.dpToPx(8f);
                    layoutParams.rightMargin = BeidianUtils.dpToPx(-8f);
                } else if (i == --size) {
                    layoutParams.leftMargin = BeidianUtils.dpToPx(-8f);
                    layoutParams.rightMargin = BeidianUtils.dpToPx(8f);
                } else {
                    layoutParams.leftMargin = BeidianUtils.dpToPx(-8f);
                    layoutParams.rightMargin = BeidianUtils.dpToPx(-8f);
                }
            }
            viewHolder.itemContainer.setLayoutParams(layoutParams);
            // The video module is told its page index, the outer scroll container (when one is
            // set) and this pager.
            if (viewHolder.videoModule != null) {
                viewHolder.videoModule.setVideoPage(i);
            }
            if (extraView != null) {
                if (viewHolder.videoModule != null) {
                    viewHolder.videoModule.attachScrollContainer(extraView);
                }
            }
            if (viewHolder.videoModule != null) {
                viewHolder.videoModule.bindPager(this);
            }
            if (viewHolder.videoModule != null) {
                if (viewHolder.videoModule.getPlayState() != null) {
                    viewHolder.videoModule.getPlayState().setLastChangeTime(2000);
                }
            }
            // A cover shows whenever there is an image URL. The video URL loads only when autoplay
            // is allowed, the container is visible and playback is not paused; if playback already
            // finished, only the window layout is adjusted.
            if (viewHolder.videoModule != null) {
                if (!TextUtils.isEmpty(viewHolder.imgUrl)) {
                    viewHolder.videoModule.showCover(viewHolder.imgUrl);
                }
                if (!TextUtils.isEmpty(viewHolder.videoUrl)) {
                    PlayConditions playState = viewHolder.videoModule.getPlayState();
                    if (playState.canAutoPlay()) {
                        if (viewHolder.mVideoContainer.getVisibility() == View.VISIBLE && !viewHolder.videoModule.getPlayState().isPaused()) {
                            if (!playState.finished) {
                                viewHolder.videoModule.setVideoUrl(viewHolder.videoUrl);
                            } else {
                                viewHolder.videoModule.adjustWindowLayout(true);
                            }
                        }
                        viewHolder.videoModule.setStateListener(new VideoModule.VideoStateListener() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }
                        });
                    }
                }
            }
            // Page 0 is recorded here because onPageSelected skips the initially selected index 0.
            if (i == 0 && !TextUtils.isEmpty(promoteBean.mVideoUrl)) {
                showIids.add(promoteBean.mIid);
            }

            views.add(child);
        }
        return views;
    }


    public CardPageView(Context context) {
        this(context, null);
    }

    public CardPageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CardPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Field initializers run after super() and before this body, so pageChangeListener2 is
        // already non-null here.
        super.addOnPageChangeListener(pageChangeListener2);
    }


    private final ViewPager.OnPageChangeListener pageChangeListener2 = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Reselecting the current page does nothing, so each switch is handled once.
            if (position == selectedIndex) {
                return;
            }
            selectedIndex = position; //记录当前选中的页面
            // Looks up the model by page position, so the pages must be in the same order as
            // promoeBeans.
            if (!promoeBeans.isEmpty()) {
                //记录展示过视频的商品iid
                MainPromoteBean promoteBean = promoeBeans.get(selectedIndex);
                if (!TextUtils.isEmpty(promoteBean.mVideoUrl)) {
                    // The contains check keeps each iid once when a page is revisited.
                    if (!showIids.contains(promoteBean.mIid)) {
                        showIids.add(promoteBean.mIid);
                    }
                }
            }
        }
    };

}
