/*
 * Applies each page of material-list results to the fragment's header, adapter and paging state.
 * When the request ends, it settles the refresh or load-more indicator and the empty or error
 * view. onSuccess fills the header texts, and on the first page it clears the items and sets up
 * the top ad and subtitle. It then appends items, advances the strategy's currentPage and reports
 * exposure, either at once or through a deferred task while the tracker does not exist yet.
 * onComplete relies on hasResult, set by onSuccess and cleared by onError, to choose between the
 * empty view and the retry view.
 */
package com.valsaro.beishop.home.detail;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model.ShowMaterialGuide;
import de.greenrobot.event.EventBus;

import java.util.List;

final class MaterialListResponseListener implements ResultCallback<PdtMaterialListResult> {
    final MaterialListViewStrategy owner;
    /**
     * Only assigned true by a non-null result and false by onError. It is not reset when a new
     * request starts, so it holds the latest outcome.
     */
    private boolean hasResult;
    /**
     * Whether this response raised currentPage; used to recover the page number the delivered data
     * belongs to.
     */
    private boolean pageAdvanced;

    MaterialListResponseListener(MaterialListViewStrategy owner) {
        this.owner = owner;
        this.hasResult = false;
    }

    @Override
    public final void onSuccess(PdtMaterialListResult pdtMateResult) {
        // Cleared first so that a reply with an empty list, which does not advance the page, is
        // not treated as an advanced one.
        this.pageAdvanced = false;
        if (pdtMateResult != null) {
            owner.fragment.productId = pdtMateResult.productId;
            if (pdtMateResult.favourableComment != null) {
                owner.fragment.goodTextView.setText(pdtMateResult.favourableComment.text);
                owner.fragment.goodRateView.setText(pdtMateResult.favourableComment.rate);
            }

            // Page 1 is a fresh load or refresh. The old items are dropped before this page is
            // appended, and share info, the guide event, the top ad and the subtitle are set only
            // here.
            if (owner.currentPage == 1) {
                owner.fragment.shareInfo = pdtMateResult.mProductShareInfo;
                owner.fragment.adapter.clearItems();
                EventBus.getDefault().post(new ShowMaterialGuide());
                PdtMaterialListFragment fragment = owner.fragment;
                List<Ads> ads = pdtMateResult.adInfos;
                if (fragment.adTopImage != null) {
                    if (ads != null && !ads.isEmpty()) {

                        // Only the first ad is used, and only when it has non-zero width and
                        // height and a non-empty image URL; every other case hides the view. The
                        // height comes from scaleByScreenWidth of the ad's size. URLs ending in
                        // .gif take the Glide call chain, and others go through ImageLoader.
                        Ads ad = ads.get(0);
                        if (ad != null && ad.width != 0 && ad.height != 0 && !TextUtils.isEmpty(ad.img)) {
                            fragment.adTopImage.getLayoutParams().height = CommonUtil.scaleByScreenWidth(ad.width, ad.height);
                            if (ad.img.endsWith(".gif")) {
                                Glide.a(fragment.getActivity()).d().a(ad.img).a(fragment.adTopImage);
                            } else {
                                ImageLoader.with(fragment.getActivity()).load(ad.img).prepare().into(fragment.adTopImage);
                            }
                            fragment.adTopImage.setData(ad);
                            fragment.adTopImage.setVisibility(View.VISIBLE);
                        } else {
                            fragment.adTopImage.setVisibility(View.GONE);
                        }
                    } else {
                        fragment.adTopImage.setVisibility(View.GONE);
                    }
                }
                // An empty subtitle leaves the tip view as it was rather than hiding it.
                if (!TextUtils.isEmpty(pdtMateResult.subTitle)) {
                    owner.fragment.tipView.setText(pdtMateResult.subTitle);
                    owner.fragment.tipView.setVisibility(View.VISIBLE);
                }
            }

            // The header gets a click listener bound to this very result. When a later result
            // lacks myMaterial, the header keeps its earlier state and listener.
            if (pdtMateResult.myMaterial != null) {
                owner.fragment.containerLayout.setVisibility(View.VISIBLE);
                owner.fragment.titleView.setText(pdtMateResult.myMaterial.title);
                owner.fragment.containerLayout.setOnClickListener(new MyMaterialHeaderClickListener(this, pdtMateResult));

            }

            // An empty or missing list ends paging; otherwise the server's hasMore is kept and the
            // page advances. Example: page 1 returns 20 items with hasMore true, so currentPage
            // becomes 2 and pageAdvanced is true.
            if (pdtMateResult.getList() == null || pdtMateResult.getList().isEmpty()) {
                owner.hasMore = false;
            } else {
                owner.hasMore = pdtMateResult.hasMore;
                owner.currentPage++;
                this.pageAdvanced = true;
            }
            // The fragment's page mirrors currentPage, which is the next page to request once it
            // has advanced.
            owner.fragment.page = owner.currentPage;
            if (pdtMateResult.getList() != null)
                owner.fragment.adapter.items.addAll(pdtMateResult.getList());
            owner.fragment.adapter.notifyDataSetChanged();
            // Exposure needs the tracker, which the fragment creates in getPageListener. Until
            // then the work waits in pendingTask, and getPageListener runs it. The first-page flag
            // undoes the advance: page 2 with pageAdvanced true gives 1, so the flag is true. An
            // empty first page stays at 1 with pageAdvanced false, so it is also true.
            if (owner.fragment.pageTracker == null) {
                owner.fragment.pendingTask = new MaterialListDeferredExposureTask(this, pdtMateResult, (pageAdvanced ? owner.fragment.page - 1 : owner.fragment.page) == 1);
            } else {
                PdtMaterialListFragment fragment = owner.fragment;
                if (fragment.pageTracker != null && pdtMateResult != null && pdtMateResult.getList() != null) {
                    fragment.pageTracker.markItems((pageAdvanced ? fragment.page - 1 : fragment.page) == 1, pdtMateResult.mPageTrackData, pdtMateResult.getList());
                }
            }

            this.hasResult = true;
            // Called after the items are in the adapter, so a position stored from a Counter event
            // can be reached.
            owner.fragment.scrollToPendingPosition();
        }

    }

    @Override
    public final void onComplete() {
        // Page 1 ends the pull-to-refresh and later pages end load-more. currentPage is read here
        // after onSuccess had its chance to raise it.
        if (owner.currentPage == 1) {
            owner.fragment.refreshView.onRefreshComplete();
        } else {
            owner.fragment.adapter.onLoadComplete();
        }
        // With data, an empty adapter shows the empty message. The create button shows only when a
        // non-empty productId came back.
        if (this.hasResult) {
            if (owner.fragment.adapter.items.isEmpty()) {
                owner.emptyView.showEmpty(
                        R.drawable.img_default_universal,
                        "新品暂无素材，去商详页看看吧~",
                        "",
                        null, null);
                owner.fragment.dismissLoadingDialog();
                owner.emptyView.setVisibility(View.VISIBLE);
            }
            if (owner.fragment.createMaterialView != null) {
                if (!TextUtils.isEmpty(owner.fragment.productId)) {
                    owner.fragment.createMaterialView.setVisibility(View.VISIBLE);
                } else {
                    owner.fragment.createMaterialView.setVisibility(View.GONE);
                }
            }
        } else {
            // After a failure, the retry view, whose click calls refresh(), appears only when
            // nothing is listed; otherwise the items already shown stay on screen.
            if (owner.fragment.adapter.items.isEmpty()) {
                if (owner.fragment.createMaterialView != null) {
                    owner.fragment.createMaterialView.setVisibility(View.GONE);
                }
                owner.fragment.dismissLoadingDialog();
                final MaterialListResponseListener callback = this;
                owner.emptyView.showError(
                        R.drawable.img_default_universal,
                        R.string.common_tips_network_fail, -1, -1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.owner.refresh();
                            }
                        });
                owner.emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public final void onError(Exception e) {
        // Clearing the flag makes onComplete show the retry view if the list is empty.
        this.hasResult = false;
        e.printStackTrace();
    }

}
