/*
 * Shows a product's full comment list with a header of rating tags that filter it, plus a
 * full-screen image viewer for comment photos. Arguments read in onCreate supply iid and
 * product_id, which CommentListStrategy puts into every GetRatingRequest along with the selected
 * tag. RatingResultCallback fills the header from the first successful page and adds each page's
 * items to the adapter. It also attaches OnScrollListener, which requests the next page when the
 * list start and end are on screen together. Tag clicks change selectedTagId and call reload(), so
 * the next request carries that filter.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.view.DisplayImageLayerModule;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.PdtAllCommentListAdapter;
import com.valsaro.beishop.home.detail.model.RatingInfo;
import com.valsaro.beishop.home.detail.model.RatingList;
import com.valsaro.beishop.home.detail.model.RatingTag;
import com.valsaro.beishop.home.detail.request.GetRatingRequest;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Exempt
public class PdtAllCommentListFragment extends FrameFragment implements View.OnClickListener, DisplayImageLayerModule.ImageClickListener, PdtAllCommentListAdapter.ImagePreviewListener {

    /**
     * Header views are assigned in CommentListStrategy.createHeaderView, so they are null until
     * the strategy has built its header.
     */
    View headerView;
    CustomerRatingLabelLayout ratingLabelLayout;
    TextView goodRateText;
    PullToRefreshRecyclerView refreshLayout;
    /**
     * -1 is the id given to the synthetic "all" tag; while it is selected, createRequest sends no
     * tag_id.
     */
    int selectedTagId = -1;
    PdtAllCommentListAdapter commentAdapter;
    int iid;
    int productId;
    /**
     * Cleared after the first page-1 success, so the tag header is built once and not rebuilt when
     * a tag filter reloads the list.
     */
    boolean firstLoad = true;

    private DisplayImageLayerModule imageLayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, iid and productId stay 0; requests then send iid 0 and leave out
        // product_id.
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        iid = bundle.getInt("iid");
        productId = bundle.getInt("product_id");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reload() runs before imageLayer exists, so the image callbacks assume preview can only
        // start after this method returns.
        reload();
        imageLayer = new DisplayImageLayerModule(getActivity(), this);
        imageLayer.actionListener = null;
        // The viewer is placed in fl_container from the fragment layout, so the view hierarchy
        // must already be built here.
        imageLayer.parentContainer = (ViewGroup) findViewById(R.id.fl_container);
        imageLayer.hideShareButton();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new CommentListStrategy(this);
    }

    @Override
    public void onClick(View v) {
        // Each tag child carries its tag id as an Integer view tag; a child with no tag would fail
        // this unboxing.
        int id = (int) v.getTag();
        // Relies on child i of the label layout matching item i of getItems(), which holds because
        // both come from the same setItems/refreshItems call.
        for (int i = 0; i < ratingLabelLayout.getChildCount(); i++) {
            View childView = ratingLabelLayout.getChildAt(i);
            if (ratingLabelLayout.getItems().get(i).id != id) {
                // Unselected tags get the fixed ARGB color and the selected one gets white, which
                // mirrors the styling applied to the "all" tag in onSuccess.
                childView.setSelected(false);
                if (childView instanceof TextView) {
                    ((TextView) childView).setTextColor(Color.parseColor("#E6DC3E3E"));
                }
            } else {
                if (childView instanceof TextView) {
                    ((TextView) childView).setTextColor(Color.WHITE);
                }
                childView.setSelected(true);
                selectedTagId = ratingLabelLayout.getItems().get(i).id;
                HashMap<String, Object> params = new HashMap<>();
                params.put("router", "obm/product/detail");
                params.put("e_name", "APP商详_评价筛选");
                // For tab, the analytics event reports the "all" label when id is -1 and the tag's
                // own name otherwise.
                params.put("tab", ratingLabelLayout.getItems().get(i).id == -1 ? "全部" : ratingLabelLayout.getItems().get(i).name);
                params.put("iid", iid);
                AnalyseManager2.getTracker().onPageStartWithParams("event_click", params);
            }
        }
        // Runs after the loop so that the request created next reads the new selectedTagId.
        reload();
    }

    /**
     * 关闭大图浏览并恢复标题栏
     */
    private void finishLoading() {
        // Only a PdtAllCommentActivity host has a top bar to restore; other hosts just hide the
        // viewer.
        if (getActivity() != null && getActivity() instanceof PdtAllCommentActivity) {
            ((PdtAllCommentActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
        }
        imageLayer.hide();
    }

    @Override
    public final void onImageClick(int pos) {
        finishLoading();
    }

    @Override
    public final void onBackClick(int pos) {
        finishLoading();
    }

    @Override
    public final void onPreviewImages(int pos, List<String> imageUrls) {
        // Hides the host's top bar before the viewer opens at image pos of imageUrls, and
        // finishLoading restores it.
        if (getActivity() != null && getActivity() instanceof PdtAllCommentActivity) {
            ((PdtAllCommentActivity) getActivity()).setTopbarVisibility(View.GONE);
        }
        imageLayer.showImages(imageUrls, pos, false);
    }

    /**
     * 评价列表的页面策略
     */
    static final class CommentListStrategy extends RecyclerViewStrategy<RatingInfo, RatingList> {
        /**
         * Set on any non-null response and never reset; onComplete uses it to tell a failed first
         * load from an empty result.
         */
        boolean hasLoaded = false;
        final PdtAllCommentListFragment fragment;

        CommentListStrategy(PdtAllCommentListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final LoadingRequest<RatingList> createRequest(int page) {
            // type is always 1; tag_id is added only when a real tag is selected, and product_id
            // only when it is nonzero. Example: selectedTagId 7, productId 0, page 2 gives type=1,
            // iid, tag_id=7, page 2, size 20.
            GetRatingRequest request = new GetRatingRequest();
            request.mUrlParams.put("type", 1);
            request.mUrlParams.put("iid", fragment.iid);
            if (fragment.selectedTagId != -1) {
                request.mUrlParams.put("tag_id", fragment.selectedTagId);
                request.hasTagId = true;
            }
            if (fragment.productId != 0) {
                request.mUrlParams.put("product_id", fragment.productId);
            }
            request.setPage(page).setPageSize(20);
            return request;
        }

        @Override
        public final PageRecyclerViewAdapter<RatingInfo> createRecyclerAdapter() {
            // The adapter is stored on the fragment because the scroll listener and result
            // callback read and fill it from there.
            fragment.commentAdapter = new PdtAllCommentListAdapter(fragment, fragment.iid);
            return fragment.commentAdapter;
        }

        @Override
        public final View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
            fragment.headerView = inflater.inflate(R.layout.pdt_all_comment_detail_header, parent, false);
            fragment.goodRateText = (TextView) fragment.headerView.findViewById(R.id.tv_good_rate);
            fragment.ratingLabelLayout = (CustomerRatingLabelLayout) fragment.headerView.findViewById(R.id.custom_tags_layout);
            final ImageView arrow = (ImageView) fragment.headerView.findViewById(R.id.iv_arrow);
            // The tag layout starts limited to two lines; the arrow below swaps between -1 and 2
            // based on hasHiddenChildren.
            fragment.ratingLabelLayout.setMaxLine(2);
            fragment.ratingLabelLayout.setCollipseListener(new CustomerRatingLabelLayout.CollapseListener() {

                @Override
                public void onCollapse() {
                    // The arrow icon depends on whether children are hidden, and the arrow is
                    // hidden entirely while the layout reports itself collapsed.
                    arrow.setImageResource(fragment.ratingLabelLayout.hasHiddenChildren() ? R.drawable.iv_go_more : R.drawable.go_more_up);
                    if (fragment.ratingLabelLayout.isCollapsed()) {
                        arrow.setVisibility(View.GONE);
                    } else {
                        arrow.setVisibility(View.VISIBLE);
                    }
                }
            });
            arrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fragment.ratingLabelLayout.hasHiddenChildren()) {
                        fragment.ratingLabelLayout.setMaxLine(-1);
                        arrow.setImageResource(R.drawable.go_more_up);
                    } else {
                        fragment.ratingLabelLayout.setMaxLine(2);
                        arrow.setImageResource(R.drawable.iv_go_more);
                    }
                }
            });
            return fragment.headerView;
        }

        @Override
        public final RecyclerView.LayoutManager createLayoutManager() {
            return new WrapLinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public final View createView(LayoutInflater inflater, ViewGroup container) {
            View contentView = super.createView(inflater, container);
            BackToTopButton backToTopButton = (BackToTopButton) contentView.findViewById(R.id.back_top);
            // The back-to-top button is bound to the base strategy's refresh view with 10 as its
            // setup value.
            backToTopButton.setup(recyclerRefreshView, 10);

            View view = inflater.inflate(R.layout.pdt_all_comment_fragment, container, false);
            LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
            // Must be set here, before any response arrives, because the result callback calls
            // onRefreshComplete on it and attaches the scroll listener to its inner RecyclerView.
            fragment.refreshLayout = recyclerRefreshView;
            // The base content view is wrapped in this fragment's own layout, and that outer
            // layout becomes the strategy's root view.
            mainLayout.addView(contentView);
            return view;
        }

        @Override
        public final ResultCallback<RatingList> createResponseListener() {

            // One listener per callback instance, so onSuccess can remove and re-add the same
            // object.
            final OnScrollListener listener = new OnScrollListener(this);

            return new RatingResultCallback(this, listener);
        }
    };

    /**
     * 滚动监听
     */
    static final class OnScrollListener extends RecyclerView.OnScrollListener {
        private CommentListStrategy strategy;

        OnScrollListener(CommentListStrategy strategy) {
            this.strategy = strategy;
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Fires only when position 0 and position getDataCount() are both on screen. Example:
            // 5 comments, dataCount 5, last fully visible position 5 with the list at its top
            // triggers loading currentPage.
            if (strategy.hasMore && layoutManager.findFirstVisibleItemPosition() == 0
                    && layoutManager.findLastCompletelyVisibleItemPosition() == strategy.fragment.commentAdapter.getDataCount()) {
                // currentPage already points at the next page, since onSuccess advances it after each
                // non-empty page.
                LoadingRequest<RatingList> loadMoreRequest = strategy.createRequest(strategy.currentPage);
                if (loadMoreRequest != null) {
                    // 加载更多
                    loadMoreRequest.setLoadingType(2);
                    loadMoreRequest.setRequestListener(strategy.requestListener);
                    strategy.requestHandler.addRequest(loadMoreRequest);
                }
            }
        }
    };

    /**
     * 响应监听
     */
    static final class RatingResultCallback implements ResultCallback<RatingList> {
        final CommentListStrategy strategy;
        private RecyclerView.OnScrollListener listener;

        RatingResultCallback(CommentListStrategy strategy, RecyclerView.OnScrollListener listener) {
            this.strategy = strategy;
            this.listener = listener;
        }

        @Override
        public final void onSuccess(RatingList result) {
            if (result == null)
                return;
            strategy.hasLoaded = true;
            // Header data is taken only from the first page of the first load; later pages and
            // filtered reloads skip it.
            if (strategy.fragment.firstLoad && strategy.currentPage == 1) {
                if (result.favourableComment == null || TextUtils.isEmpty(result.favourableComment.text) || TextUtils.isEmpty(result.favourableComment.rate)) {
                    strategy.fragment.goodRateText.setVisibility(View.GONE);
                } else {
                    // Text and rate are joined directly; for example "Positive " and "98%" become
                    // "Positive 98%".
                    strategy.fragment.goodRateText.setText(result.favourableComment.text + result.favourableComment.rate);
                    strategy.fragment.goodRateText.setVisibility(View.VISIBLE);
                }
                if (result.mTags == null || result.mTags.size() == 0) {
                    strategy.fragment.headerView.setVisibility(View.GONE);
                } else {
                    strategy.fragment.headerView.setVisibility(View.VISIBLE);
                    RatingTag allTag = new RatingTag();
                    allTag.id = -1;
                    // The synthetic "all" tag shows the total count when it is nonzero; for
                    // example, mCount 37 yields "全部(37)".
                    allTag.name = result.mCount == 0 ? "全部" : ("全部" + "(" + result.mCount + ")");
                    // Copies the server list so that prepending the "all" tag leaves result.mTags
                    // unchanged.
                    List<RatingTag> tags = new ArrayList<>(result.mTags);
                    tags.add(0, allTag);
                    strategy.fragment.ratingLabelLayout.setItems(tags);
                    strategy.fragment.ratingLabelLayout.refreshItems();
                    for (int i = 0; i < strategy.fragment.ratingLabelLayout.getChildCount(); i++) {
                        // Child views are rebuilt by refreshItems(), so listeners must be attached after it.
                        strategy.fragment.ratingLabelLayout.getChildAt(i).setOnClickListener(strategy.fragment);
                    }
                    View allView = strategy.fragment.ratingLabelLayout.getChildAt(0);
                    allView.setSelected(true);
                    if (allView instanceof TextView) {
                        ((TextView) allView).setTextColor(Color.WHITE);
                    }
                }
                strategy.fragment.firstLoad = false;
            }

            // An empty page ends paging without advancing currentPage; on page 1 it replaces the
            // list with a single isEmptyView placeholder row.
            if (result.mItems == null || result.mItems.isEmpty()) {
                strategy.hasMore = false;
                if (strategy.currentPage == 1) {
                    strategy.fragment.commentAdapter.clearItems();
                    RatingInfo ratingInfo = new RatingInfo();
                    ratingInfo.isEmptyView = true;
                    // The placeholder makes the adapter non-empty, so onComplete hides the empty
                    // view instead of showing the network error.
                    strategy.fragment.commentAdapter.getItems().add(ratingInfo);
                    strategy.fragment.commentAdapter.notifyDataSetChanged();
                }
            } else {
                strategy.hasMore = result.hasMore;
                if (strategy.currentPage == 1) {
                    strategy.fragment.commentAdapter.clearItems();
                }
                strategy.fragment.commentAdapter.getItems().addAll(result.mItems);
                strategy.fragment.commentAdapter.notifyDataSetChanged();
                // Advancing here is what lets the scroll listener request currentPage directly.
                // Example: after page 1 returns 20 items, currentPage becomes 2.
                strategy.currentPage++;
            }
            ((RecyclerView) strategy.fragment.refreshLayout.getRefreshableView()).removeOnScrollListener(listener);
            ((RecyclerView) strategy.fragment.refreshLayout.getRefreshableView()).addOnScrollListener(listener);
        }

        @Override
        public final void onComplete() {
            // Ends the pull-to-refresh indicator when on page 1, otherwise the adapter's load-more
            // footer, then dismisses the loading dialog.
            if (strategy.currentPage == 1) {
                strategy.fragment.refreshLayout.onRefreshComplete();
            } else {
                strategy.fragment.commentAdapter.onLoadComplete();
            }
            strategy.fragment.dismissLoadingDialog();
            // The retry error appears only when nothing has loaded yet and the list is empty; its
            // button calls strategy.refresh() to start over.
            if (strategy.fragment.commentAdapter.getItems().isEmpty() && !strategy.hasLoaded) {
                strategy.emptyView.showError("网络不给力，请重新加载", -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        strategy.refresh();
                    }
                });
                return;
            }
            strategy.emptyView.setVisibility(View.GONE);
        }

        @Override
        public final void onError(Exception e) {
            // Errors only dismiss the dialog; the error view, if any, is decided in onComplete.
            e.printStackTrace();
            strategy.fragment.dismissLoadingDialog();
        }
    };
}
