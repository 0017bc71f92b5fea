/*
 * Builds the comment list for PdtCommentListFragment on RecyclerViewStrategy: the header with the
 * ad, favourable-comment and rating-tag views, the paged request, the multi-type adapter, the
 * layout manager and the response listener. Each factory method stores what it builds in the
 * fragment's package-private fields. The response listener and the fragment read those fields, so
 * they must be filled before the first response arrives. createView also adds a scroll listener
 * that fetches the next page when the whole list is visible. It wraps the list in a layout that
 * holds the publish-material button.
 */
package com.valsaro.beishop.home.detail;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.superclass.ItemTransformer;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.multitype.core.ItemConverter;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.ProductRateConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model.PostInfo;
import com.valsaro.beishop.home.detail.provider.CommentMaterialCircleItemProvider;
import com.valsaro.beishop.home.detail.provider.CommentMaterialItemProvider;
import com.valsaro.beishop.home.detail.provider.CommentPostItemProvider;
import com.valsaro.beishop.home.detail.provider.CommentRateItemProvider;
import com.valsaro.beishop.home.detail.provider.PostFollowerRequest;
import com.valsaro.beishop.home.detail.provider.PostUnfollowerRequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListDynamicRequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListRequest;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

import java.util.HashMap;
import java.util.Map;

final class CommentListViewStrategy extends RecyclerViewStrategy<PdtMaterialListResult.PostItem, PdtMaterialListResult> {
    /**
     * The owning fragment. Listeners created here reach it through strategy.outer to share its
     * views, paging state and requests.
     */
    final PdtCommentListFragment outer;

    CommentListViewStrategy(PdtCommentListFragment mOuter) {
        this.outer = mOuter;
    }

    @Override
    public final View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        // The header's views are handed to the fragment, where the response listener fills them.
        // The tag layout starts limited to two lines with fixed label margins.
        View headerView = inflater.inflate(R.layout.fragment_pdtmaterial_item_header, parent, false);
        this.outer.topAdImage = (BdHotSpotImageView) headerView.findViewById(R.id.iv_ad_top);
        this.outer.goodText = (TextView) headerView.findViewById(R.id.tv_good_text);
        this.outer.goodTextLayout = headerView.findViewById(R.id.ll_good_text);
        this.outer.goodTextPlaceholder = headerView.findViewById(R.id.ll_good_text_placeholder);
        this.outer.goodRateText = (TextView) headerView.findViewById(R.id.tv_good_rate);
        this.outer.ratingContainer = (ViewGroup) headerView.findViewById(R.id.ll_rating_container);
        this.outer.ratingLabelLayout = (CustomerRatingLabelLayout) headerView.findViewById(R.id.custom_tags_layout);
        final ImageView arrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
        this.outer.ratingLabelLayout.setMaxLine(2);
        this.outer.ratingLabelLayout.setLabelMargins(0.0F, 10.0F, 8.0F, 0.0F);
        final CommentListViewStrategy strategy = this;
        // Runs when the label layout reports a collapse change. The arrow shows the "more" image
        // while children are hidden and the "up" image otherwise, and it is hidden whenever
        // isCollapsed returns true.
        this.outer.ratingLabelLayout.setCollipseListener(new CustomerRatingLabelLayout.CollapseListener() {
            @Override
            public void onCollapse() {
                arrow.setImageResource(strategy.outer.ratingLabelLayout.hasHiddenChildren() ?
                        R.drawable.iv_go_more : R.drawable.go_more_up);
                if (strategy.outer.ratingLabelLayout.isCollapsed()) {
                    arrow.setVisibility(View.GONE);
                } else {
                    arrow.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the arrow removes the line limit (-1) while tags are hidden, and restores the
        // two-line limit otherwise.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arrowIv) {
                if (strategy.outer.ratingLabelLayout.hasHiddenChildren()) {
                    strategy.outer.ratingLabelLayout.setMaxLine(-1);
                    arrow.setImageResource(R.drawable.go_more_up);
                } else {
                    strategy.outer.ratingLabelLayout.setMaxLine(2);
                    arrow.setImageResource(R.drawable.iv_go_more);
                }
            }
        });
        // The base class's emptyView is shared so the fragment can show loading in
        // onActivityCreated.
        this.outer.emptyView = this.emptyView;
        return headerView;
    }

    @Override
    public final LoadingRequest<PdtMaterialListResult> createRequest(int currentPage) {
        // Dynamic-rate users page through the dynamic request; others use the plain request with
        // type 2.
        if (LoginTypeManager.isBdUser() && ProductRateConfig.isDynamicRateEnabled()) {
            // Stored in the fragment so the scroll listener can check isFinished before it issues
            // another request. selectedTagId is sent as it is, including -2 before any choice and
            // -1 for "all"; the page size is 20 on both paths.
            this.outer.currentRequest = new GetMaterialListDynamicRequest();
            ((GetMaterialListDynamicRequest) this.outer.currentRequest).setItemId(this.outer.iid)
                    .setPage(currentPage).setPageSize(20).setTagId(this.outer.selectedTagId);
            return this.outer.currentRequest;
        }
        this.outer.currentRequest = new GetMaterialListRequest();
        ((GetMaterialListRequest) this.outer.currentRequest).setItemId(this.outer.iid)
                .setPage(currentPage).setPageSize(20).setTagId(this.outer.selectedTagId).setType(2);
        return this.outer.currentRequest;
    }

    @Override
    public final PageRecyclerViewAdapter<PdtMaterialListResult.PostItem> createRecyclerAdapter() {
        this.outer.adapter = new MultiTypeAdapter(this.outer.getContext());
        // Four item types are registered, each with a converter that picks the matching payload
        // from a PostItem. They are the same type strings the response listener uses when it
        // collects images for the viewer.
        final CommentListViewStrategy strategy = this;
        this.outer.adapter.register("post", new CommentPostItemProvider(this.outer.iid,
                this.outer, new CommentPostItemProvider.FollowCallback() {
            @Override
            public void onFollowChanged(boolean follow, long followerId, PostInfo postInfo) {
                // Each toggle builds a new follow or unfollow request for the poster and stores it
                // in the fragment, replacing the previous one. The listener receives the row's
                // PostInfo so the reply can update that exact object.
                if (follow) {
                    strategy.outer.followerRequest = new PostFollowerRequest();
                    strategy.outer.followerRequest.setFollowUid(followerId);
                    strategy.outer.followerRequest.setRequestListener(new CommentListFollowListener(strategy.outer, postInfo));
                    strategy.outer.addRequestToQueue(strategy.outer.followerRequest);
                    return;
                }

                strategy.outer.unfollowerRequest = new PostUnfollowerRequest();
                strategy.outer.unfollowerRequest.setFollowUid(followerId);
                strategy.outer.unfollowerRequest.setRequestListener(new CommentListUnfollowListener(strategy.outer, postInfo));
                strategy.outer.addRequestToQueue(strategy.outer.unfollowerRequest);

            }
        }, "评价"), new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object bean) {
                return ((PdtMaterialListResult.PostItem) bean).mPostInfo;
            }
        });
        this.outer.adapter.register("material", new CommentMaterialItemProvider(
                this.outer.iid, this.outer, "评价"), new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object bean) {
                return ((PdtMaterialListResult.PostItem) bean).mMaterialInfo;
            }
        });
        this.outer.adapter.register("rate", new CommentRateItemProvider(
                this.outer.iid, this.outer, "评价"), new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object bean) {
                return ((PdtMaterialListResult.PostItem) bean).mRateInfo;
            }
        });
        // The material_circle provider gets an ItemCallback that overrides nothing.
        this.outer.adapter.register("material_circle", new CommentMaterialCircleItemProvider(
                this.outer.iid, this.outer, new CommentMaterialCircleItemProvider.ItemCallback() {
        }, "评价"), new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object bean) {
                return ((PdtMaterialListResult.PostItem) bean).mMaterialCircleInfo;
            }
        });
        // Gives each row its exposure tag from the tracker. Rows bound before getPageListener has
        // created the tracker get null.
        this.outer.adapter.analyseListener = new ItemTransformer() {
            @Override
            public Object transform(Object data) {
                return strategy.outer.pageTracker != null ?
                        strategy.outer.pageTracker.getItemTag(data) : null;
            }
        };
        return (PageRecyclerViewAdapter) this.outer.adapter;
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        return new WrapLinearLayoutManager(
                this.outer.getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // The base view comes first so that recyclerRefreshView, recyclerView and backToTopButton
        // exist. The back-to-top button sits 32dp above the height of the detail page's bottom
        // bar.
        View view = super.createView(inflater, container);
        backToTopButton.attachTo(this.recyclerRefreshView, 2);
        ((ViewGroup.MarginLayoutParams) backToTopButton.getLayoutParams()).bottomMargin
                = CommonUtil.dpToPxAppContext(32) + (int) this.outer.getResources()
                .getDimension(R.dimen.pdt_detail_bottom_height);
        this.recyclerRefreshView.setOnRefreshListener(new CommentListRefreshListener(this));
        this.outer.refreshView = (PullToRefreshRecyclerView) this.recyclerRefreshView;
        int statusBarHeight;
        // Inside PdtDetailActivity the list starts below a 44dp bar plus the status bar. The
        // status-bar part is 0 below Lollipop and on notch or cutout screens. For example, a 24px
        // status bar on a plain screen gives a top margin of 24px plus 44dp in pixels.
        if (this.outer.getActivity() instanceof PdtDetailActivity) {
            //添加top并适配刘海屏
            statusBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarHeight = CommonUtil.getStatusBarHeight(this.outer.getActivity());
            }
            if (NotchScreenUtils.isNotchScreen(this.outer.getActivity())
                    || NotchScreenUtils.hasCutout(this.outer.getActivity())) {
                statusBarHeight = 0;
            }

            ((FrameLayout.LayoutParams) this.outer.refreshView.getLayoutParams()).topMargin = statusBarHeight + CommonUtil.dpToPxAppContext(44);
        }

        final CommentListViewStrategy strategy = this;
        // createMaterialView is read at scroll time; it is assigned later in this method, before
        // any scrolling can happen. While visible, it fades to 0.2 when scrolling down (dy > 0)
        // and back to 0.9 otherwise. Alpha is set only when it differs.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (strategy.outer.createMaterialView.getVisibility() == View.VISIBLE) {
                    if (dy > 0) {
                        if (strategy.outer.createMaterialView.getAlpha() != 0.2f) {
                            strategy.outer.createMaterialView.setAlpha(0.2f);
                        }
                    } else {
                        if (strategy.outer.createMaterialView.getAlpha() != 0.90f) {
                            strategy.outer.createMaterialView.setAlpha(0.90f);
                        }
                    }
                }
                // The span is the last minus the first visible position. For example, positions 0
                // to 5 on screen give 5, which is compared with 5 items. A match with the first
                // position at 0 means the list fits without further scrolling.
                int dataTotal = strategy.outer.adapter.items.size();
                int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int totalItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - firstItem;
                if (strategy.outer.hasMore && firstItem == 0 && totalItemCount == dataTotal) {
                    // Scroll callbacks come often, so a new request is sent only when none exists
                    // or the previous one has finished. The page comes from the fragment's page,
                    // which the response listener keeps current.
                    if (strategy.outer.currentRequest == null || strategy.outer.currentRequest.isFinished) {
                        if (LoginTypeManager.isBdUser() && ProductRateConfig.isDynamicRateEnabled()) {
                            strategy.outer.currentRequest = new GetMaterialListDynamicRequest();
                            ((GetMaterialListDynamicRequest) strategy.outer.currentRequest).
                                    setItemId(strategy.outer.iid).
                                    setPage(strategy.outer.page).
                                    setPageSize(20).
                                    setTagId(strategy.outer.selectedTagId);
                        } else {
                            strategy.outer.currentRequest = new GetMaterialListRequest();
                            ((GetMaterialListRequest) strategy.outer.currentRequest).
                                    setItemId(strategy.outer.iid).
                                    setPage(strategy.outer.page).
                                    setPageSize(20).
                                    setTagId(strategy.outer.selectedTagId).
                                    setType(2);
                        }
                        // The shared response listener handles the reply through the normal merge
                        // path. This path does not set loadingMore, so the viewer is fed only if
                        // an earlier requestMaterialList call left it set.
                        strategy.outer.currentRequest.setRequestListener(strategy.outer.requestListener);
                        strategy.outer.addRequestToQueue(strategy.outer.currentRequest);
                    }
                }

            }
        });
        // The fragment receives the wrapper layout, not the base view: the list goes into
        // ll_content, beside the publish button.
        View createView = inflater.inflate(R.layout.fragment_mymateriallist, container, false);
        this.outer.createMaterialView = createView.findViewById(R.id.tv_create_material);
        // Opens the publish page with productId and iid as query values, then logs a page-start
        // event carrying the detail router and the iid.
        this.outer.createMaterialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(strategy.outer.getContext(), String.format(
                        "%s?product_id=%s&iid=%s", BeidianUtils.toRouterUrl("bd/material/publish"),
                        strategy.outer.productId,
                        strategy.outer.iid));
                Map<String, Object> tracks = new HashMap();
                tracks.put("router", "obm/product/detail");
                tracks.put("iid", strategy.outer.iid);
                AnalyseManager2.getTracker().onPageStartWithParams("发布素材", tracks);
            }
        });
        LinearLayout containerLayout = (LinearLayout) createView.findViewById(R.id.ll_content);
        containerLayout.addView(view);
        return createView;
    }

    @Override
    public final ResultCallback<PdtMaterialListResult> createResponseListener() {
        // Kept in the fragment because the scroll listener and requestMaterialList attach this
        // same instance to their requests, so hasData and the page logic are shared across every
        // page load.
        this.outer.requestListener = new CommentListResponseListener(this);
        return this.outer.requestListener;
    }
}
