/*
 * Applies each page of comment results to the fragment and its header, then settles the loading
 * and empty states when the request finishes. onSuccess writes the product id, the
 * favourable-comment header and the commission. On page 1 it also writes the share info, the top
 * ad and the rating tags. On a load-more started by requestMaterialList it feeds items and images
 * to the image viewer. It then advances the strategy's page counter, merges new items into the
 * adapter, and either marks exposure or defers it. onComplete follows and uses hasData, which
 * onError clears, to choose between the no-reviews view and the network-failure view.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model.RatingTag;
import com.valsaro.beishop.home.detail.model.SocialItem;

import java.util.ArrayList;
import java.util.List;

final class CommentListResponseListener implements ResultCallback {
    final CommentListViewStrategy strategy;
    /**
     * Set true only after onSuccess has handled a non-null result, and cleared by onError. A null
     * result or an early return for a tag jump leaves it at its previous value, which onComplete
     * then reads.
     */
    private boolean hasData;

    CommentListResponseListener(CommentListViewStrategy strategy) {
        this.strategy = strategy;
        this.hasData = false;
    }


    @Override
    public final void onSuccess(Object data) {
        PdtMaterialListResult result = (PdtMaterialListResult) data;
        // A null result changes nothing here, so the following onComplete decides only from
        // hasData and the rows already present.
        if (result != null) {
            PdtCommentListFragment outer = this.strategy.outer;
            outer.productId = result.productId;
            // The header changes only when favourableComment is present. Its text and rate must
            // both be non-empty to show the block; otherwise the placeholder replaces it.
            if (result.favourableComment != null) {
                if (!TextUtils.isEmpty(result.favourableComment.text) && !TextUtils.isEmpty(result.favourableComment.rate)) {
                    outer.goodTextLayout.setVisibility(View.VISIBLE);
                    outer.goodTextPlaceholder.setVisibility(View.GONE);
                    outer.goodRateText.setVisibility(View.VISIBLE);
                    outer.goodText.setVisibility(View.VISIBLE);
                    outer.goodText.setText(result.favourableComment.text);
                    outer.goodRateText.setText(result.favourableComment.rate);
                } else {
                    outer.goodTextPlaceholder.setVisibility(View.VISIBLE);
                    outer.goodTextLayout.setVisibility(View.GONE);
                }
            }

            if (result.mCommissionInfo != null) {
                outer.commissionValue = result.mCommissionInfo.mValue;
            }

            // currentPage is still the strategy's value from before this response, because the
            // increment happens further down. So 1 means a fresh load, a refresh or a tag switch,
            // and the adapter's rows are cleared here before the new items are merged.
            if (strategy.currentPage == 1) {
                outer.shareInfo = result.mProductShareInfo;
                outer.adapter.clearItems();
                PdtCommentListFragment pdtCommentListFragment = outer;
                List<Ads> adsInfoList = result.adInfos;
                // Only the first ad is used. A null ad, a zero width or height, or an empty img
                // hides the view. An empty or missing ad list leaves the view as it was.
                if (pdtCommentListFragment.topAdImage != null && adsInfoList != null && !adsInfoList.isEmpty()) {
                    Ads ads = (Ads) adsInfoList.get(0);
                    if (ads != null && ads.width != 0 && ads.height != 0 && !TextUtils.isEmpty(ads.img)) {
                        // The height is derived from the ad's width and height through
                        // CommonUtil.scaleByScreenWidth, so the image keeps the ad's proportions
                        // at screen width.
                        pdtCommentListFragment.topAdImage.getLayoutParams().height = CommonUtil.scaleByScreenWidth(ads.width, ads.height);
                        // Urls ending in .gif go through Glide's GIF path so they animate; all
                        // others load through ImageLoader.
                        if (ads.img.endsWith(".gif")) {
                            Glide.with(pdtCommentListFragment.getActivity()).asGif().load(ads.img).into(pdtCommentListFragment.topAdImage);
                        } else {
                            ImageLoader.with(pdtCommentListFragment.getActivity()).load(ads.img).prepare().into(pdtCommentListFragment.topAdImage);
                        }

                        pdtCommentListFragment.topAdImage.setData(ads);
                        pdtCommentListFragment.topAdImage.setVisibility(View.VISIBLE);
                    } else {
                        pdtCommentListFragment.topAdImage.setVisibility(View.GONE);
                    }
                }

                // Tags are built once per fragment. Later page-1 loads, such as a refresh or the
                // reload from selectTag, keep the existing tag views and only selectTag changes
                // their highlight.
                if (outer.ratingTagsLoaded == false) {
                    outer.ratingTagsLoaded = true;
                    if (result.rateTags != null && result.rateTags.size() != 0) {
                        outer.ratingContainer.setVisibility(View.VISIBLE);
                        // A synthetic "all" tag with id -1 is put first. Its label carries the
                        // total unless that is 0, e.g. mCount 37 gives 全部(37), which selectTag
                        // later trims to 全部.
                        RatingTag allRating = new RatingTag();
                        allRating.id = -1;
                        allRating.name = result.mCount == 0 ? "全部" : "全部(" + result.mCount + ")";
                        // The copy lets the "all" tag be inserted at index 0 without changing the
                        // response's own rateTags list.
                        ArrayList<RatingTag> ratingTags = new ArrayList(result.rateTags);
                        ratingTags.add(0, allRating);
                        outer.ratingLabelLayout.setItems(ratingTags);
                        outer.ratingLabelLayout.refreshItems();
                        outer.tagIndex = 0;
                        // Children are matched to ratingTags by position, which assumes
                        // refreshItems made one child per tag in the same order. Every child gets
                        // a click listener, and the child whose tag id equals selectedTagId is
                        // highlighted.
                        while (outer.tagIndex < outer.ratingLabelLayout.getChildCount()) {
                            outer.ratingLabelLayout.getChildAt(outer.tagIndex).setOnClickListener(new CommentListTagClickListener(outer));

                            if (ratingTags.get(outer.tagIndex).id == outer.selectedTagId) {
                                View child = outer.ratingLabelLayout.getChildAt(outer.tagIndex);
                                child.setSelected(true);
                                if (child instanceof TextView) {
                                    ((TextView) child).setTextColor(Color.WHITE);
                                }
                            }
                            outer.tagIndex++;
                        }
                        // -2 is the fragment's initial value before any tag is chosen. In that
                        // case the first child, the "all" tag, is highlighted, while selectedTagId
                        // stays -2.
                        if (outer.selectedTagId == -2) {
                            View child = outer.ratingLabelLayout.getChildAt(0);
                            child.setSelected(true);
                            if (child instanceof TextView) {
                                ((TextView) child).setTextColor(Color.WHITE);
                            }
                        }
                        // A remembered tag id that is missing from the new list falls back to the
                        // "all" tag through selectTag(-1), which also reloads.
                        outer.validateSelectedTag(ratingTags);
                    } else {
                        outer.ratingContainer.setVisibility(View.GONE);
                    }
                }

                strategy.recyclerView.scrollToPosition(0);
            } else if (outer.loadingMore) {
                outer.loadingMore = false;
                PdtDisplayImageLayerModule module = outer.imageLayerModule;
                boolean hasMore = result.hasMore;
                List items = result.getList();
                List pics = new ArrayList();

                // Every item is appended to the viewer's postItems. Images are collected only from
                // the payload that matches its type: post, rate, material or material_circle. Any
                // other type adds the post but no pictures.
                for (int i = 0; i < items.size(); i++) {
                    ((List) module.postItems).add((PdtMaterialListResult.PostItem) items.get(i));
                    SocialItem socialItem = null;
                    if (TextUtils.equals(((PdtMaterialListResult.PostItem) items.get(i)).type, "post")) {
                        socialItem = ((PdtMaterialListResult.PostItem) items.get(i)).mPostInfo;
                    } else if (TextUtils.equals(((PdtMaterialListResult.PostItem) items.get(i)).type, "rate")) {
                        socialItem = ((PdtMaterialListResult.PostItem) items.get(i)).mRateInfo;
                    } else if (TextUtils.equals(((PdtMaterialListResult.PostItem) items.get(i)).type, "material")) {
                        socialItem = ((PdtMaterialListResult.PostItem) items.get(i)).mMaterialInfo;
                    } else if (TextUtils.equals(((PdtMaterialListResult.PostItem) items.get(i)).type, "material_circle")) {
                        socialItem = ((PdtMaterialListResult.PostItem) items.get(i)).mMaterialCircleInfo;
                    }

                    if (socialItem != null && socialItem.getImgs() != null && !socialItem.getImgs().isEmpty()) {
                        pics.addAll(socialItem.getImgs());
                    }
                }

                // When pictures arrived, the counter is rebuilt from currentPosition + 1 over the
                // new url total. For example, currentPosition 4 with 12 urls reads 5/12. The root
                // layout is then added to the container again.
                if (!pics.isEmpty()) {
                    module.imageAdapter.imageUrls.addAll(pics);
                    module.imageAdapter.notifyDataSetChanged();
                    module.positionText.setText(module.currentPosition + 1 + "/" + module.imageAdapter.imageUrls.size());
                    module.rootLayout.setVisibility(View.VISIBLE);
                    module.updateLayerViews();
                    if (module.container != null) {
                        module.container.addView(module.rootLayout);
                    }
                } else if (hasMore && module.fragment != null && module.fragment instanceof PdtCommentListFragment) {
                    // 当前页没有图片时继续请求下一页
                    ((PdtCommentListFragment) module.fragment).requestMaterialList();
                }
            }

            // While a tag jump from the arguments or an event is pending, the response stops here
            // after the header work. Paging, rows and exposure stay untouched, because onComplete
            // will call selectTag, and that reloads with the requested tag.
            if (outer.tagId != 0 && !outer.tagJumpDone) {
                return;
            }

            // Taken before the increment below, so exposure tracking still knows this was page 1
            // after currentPage becomes 2.
            boolean firstPage = strategy.currentPage == 1;
            // A non-empty page advances the counter and takes the server's hasMore. An empty or
            // null list stops paging, so a later page-1 response is needed before more pages can
            // load.
            if (result.getList() != null && !result.getList().isEmpty()) {
                strategy.hasMore = result.hasMore;
                ++strategy.currentPage;
            } else {
                strategy.hasMore = false;
            }

            // Copied into the fragment because the scroll listener and requestMaterialList read
            // page and hasMore there, not from the strategy.
            outer.page = strategy.currentPage;
            outer.hasMore = strategy.hasMore;
            if (result.getList() != null) {
                List<PdtMaterialListResult.PostItem> list = result.getList();
                if (list != null && !list.isEmpty()) {
                    for (int i = 0, size = list.size(); i < size; i++) {
                        // contains uses PostItem equality, so an item already in the list is not
                        // added twice when the same page arrives again, for example from both the
                        // scroll listener and requestMaterialList.
                        if (!outer.adapter.items.contains(list.get(i))) {
                            outer.adapter.items.add(list.get(i));
                        }
                    }
                }
            }

            outer.adapter.notifyDataSetChanged();
            // Marking needs the tracker that getPageListener creates. Until it exists, the work is
            // saved as pendingTask, overwriting any earlier pending task, so only the latest page
            // is marked later.
            if (outer.pageTracker == null) {
                outer.pendingTask = new CommentListDeferredExposureTask(this, result, firstPage);
            } else {
                if (outer.pageTracker != null && result != null && result.getList() != null) {
                    outer.pageTracker.markItems(firstPage, result.mPageTrackData, result.getList());
                }
            }

            this.hasData = true;
        }

    }


    /**
     * Runs after each request finishes. A pending tag jump takes priority: selectTag reloads with
     * that tag, and tagJumpDone makes the next completion take the normal path.
     */
    @Override
    public final void onComplete() {
        PdtCommentListFragment outer = this.strategy.outer;
        if (outer.tagId != 0 && !outer.tagJumpDone) {
            outer.selectTag(outer.tagId);
            outer.tagJumpDone = true;
        } else {
            // Page 1 here means the counter was not advanced, so the pull-to-refresh spinner is
            // stopped; otherwise the adapter's load-more footer is.
            if (strategy.currentPage == 1) {
                outer.refreshView.onRefreshComplete();
            } else {
                outer.adapter.onLoadComplete();
            }

            // The publish button follows productId whenever data arrived: it shows only if the
            // response gave a non-empty productId.
            if (this.hasData) {
                if (outer.adapter.items.isEmpty()) {
                    String tips = "新品暂无评价，去商详页看看吧~\n";
                    strategy.emptyView.showContent(R.drawable.ic_empty_material, tips, "", null, null);
                    outer.dismissLoadingDialog();
                    strategy.emptyView.setVisibility(View.VISIBLE);
                }

                if (outer.createMaterialView != null) {
                    if (!TextUtils.isEmpty(outer.productId)) {
                        outer.createMaterialView.setVisibility(View.VISIBLE);
                    } else {
                        outer.createMaterialView.setVisibility(View.GONE);
                    }
                }
            } else if (outer.adapter.items.isEmpty()) {
                if (outer.createMaterialView != null) {
                    outer.createMaterialView.setVisibility(View.GONE);
                }

                outer.dismissLoadingDialog();
                strategy.emptyView.showStatus(R.drawable.img_default_universal, R.string.common_tips_network_fail, -1, -1, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        strategy.refresh();
                    }
                });
                strategy.emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public final void onError(Exception e) {
        // Clearing hasData makes the following onComplete treat this request as failed. The stack
        // trace is the only other report.
        this.hasData = false;
        e.printStackTrace();
    }
}
